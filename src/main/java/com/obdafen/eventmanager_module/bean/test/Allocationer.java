/*
 * Implements EventStatusJudge; firstStatusJudge with any buttonStatus has no effect.
 */
package com.obdafen.eventmanager_module.bean.test;

/**
 * Allocationer
 * 分配订单，平台确认撤维通过
 */
public class Allocationer implements EventStatusJudge {
    public void firstStatusJudge(int buttonStatus){

    }
}
