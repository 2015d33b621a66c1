/*
 * Implements EventStatusJudge; firstStatusJudge with any buttonStatus has no effect.
 */
package com.obdafen.eventmanager_module.bean.test;

/**
 * Suspended
 * 审修挂起
 */
public class Suspended implements EventStatusJudge {
    public void firstStatusJudge(int buttonStatus){

    }
}
