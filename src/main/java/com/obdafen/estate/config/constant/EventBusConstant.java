/*
 * Integer codes shared by event senders and receivers.
 */
package com.obdafen.estate.config.constant;

public class EventBusConstant {

    /**
     * 通知切换项目
     */
    public static int CHANGE_PROJECT = 1000;
}
