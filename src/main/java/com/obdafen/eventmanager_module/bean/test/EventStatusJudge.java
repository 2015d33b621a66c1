/*
 * Contract for the status-judge classes: one method taking an int button status.
 */
package com.obdafen.eventmanager_module.bean.test;

public interface EventStatusJudge {

    /**
     * 第一个状态判断
     */
    void firstStatusJudge(int buttonStatus);

}
