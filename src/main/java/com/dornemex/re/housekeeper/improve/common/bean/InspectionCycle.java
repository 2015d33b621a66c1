package com.dornemex.re.housekeeper.improve.common.bean;

/**
 * The cycles an inspection task comes in: mCycle is the code the server sends in a task's cycle,
 * mName what the user reads. ALL matches every task.
 */
public enum InspectionCycle {
    ALL("", "全部"),
    DAY("1", "日检"),
    WEEK("2", "周检"),
    MONTH("3", "月检"),
    QUARTER("4", "季检"),
    HALF_YEAR("5", "半年检"),
    YEAR("6", "年检");

    public final String mCycle;
    public final String mName;

    InspectionCycle(String cycle, String name) {
        mCycle = cycle;
        mName = name;
    }
}
