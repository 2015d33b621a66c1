/*
 * Implements EventStatusJudge; firstStatusJudge with any buttonStatus has no effect.
 */
package com.obdafen.eventmanager_module.bean.test;

/**
 * Repealer
 * 添加撤维（订单撤维）
 */
public class Repealer implements EventStatusJudge {
    public void firstStatusJudge(int buttonStatus){

    }
}
