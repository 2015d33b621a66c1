/*
 * Implements EventStatusJudge; firstStatusJudge with any buttonStatus has no effect.
 */
package com.obdafen.eventmanager_module.bean.test;

/**
 * ItemsSold
 * 缺货新创建的订单，停售
 */
public class ItemsSold implements EventStatusJudge {
    public void firstStatusJudge(int buttonStatus){

    }
}
