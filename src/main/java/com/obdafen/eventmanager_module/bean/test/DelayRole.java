/*
 * Implements EventStatusJudge; firstStatusJudge with any buttonStatus has no effect.
 */
package com.obdafen.eventmanager_module.bean.test;

/**
 * DelayRole
 * 延迟单
 */
public class DelayRole implements EventStatusJudge {
    public void firstStatusJudge(int buttonStatus){

    }
}
