package com.dornemex.re.housekeeper.improve.common.bean;

/**
 * The cycles a maintenance task comes in: mCycle is the code the server sends in a task's cycle,
 * mName what the user reads. ALL matches every task.
 */
public enum MaintenanceCycle {
    ALL("", "全部"),
    MONTH("1", "月保"),
    QUARTER("2", "季保"),
    HALF_YEAR("3", "半年保"),
    YEAR("4", "年保");

    public final String mCycle;
    public final String mName;

    MaintenanceCycle(String cycle, String name) {
        mCycle = cycle;
        mName = name;
    }
}
