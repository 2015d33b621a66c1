/*
 * Implements EventStatusJudge; firstStatusJudge with any buttonStatus has no effect.
 */
package com.obdafen.eventmanager_module.bean.test;

/**
 * DealWith
 * 处理按钮
 */
public class DealWith implements EventStatusJudge {
    public void firstStatusJudge(int buttonStatus){

    }
}
