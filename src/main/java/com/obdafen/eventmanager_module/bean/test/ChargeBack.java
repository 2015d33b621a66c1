/*
 * Implements EventStatusJudge; firstStatusJudge with any buttonStatus has no effect.
 */
package com.obdafen.eventmanager_module.bean.test;

/**
 * ChargeBack
 * 退单
 */
public class ChargeBack implements EventStatusJudge {
    public void firstStatusJudge(int buttonStatus){

    }
}
