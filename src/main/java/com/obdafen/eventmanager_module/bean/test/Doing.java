/*
 * Implements EventStatusJudge; firstStatusJudge with any buttonStatus has no effect.
 */
package com.obdafen.eventmanager_module.bean.test;

/**
 * Doing
 * 开工撤维
 */
public class Doing implements EventStatusJudge {
    public void firstStatusJudge(int buttonStatus){

    }
}
