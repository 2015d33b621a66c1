/*
 * Records one int value per action a user may take on a complaint event: delay, complete,
 * transfer, charge back, repeal request, and allocation or rejection. Each field is public and can
 * also be reached through a matching getter and setter. Fields that are never set stay 0. Because
 * the class is Serializable, an Auth can travel inside the list and detail beans.
 */
package com.obdafen.eventmanager_module.bean;

import java.io.Serializable;

/**
 * Auth
 * 投诉事件权限
 */
public class Auth implements Serializable {

    public int delayRole;  //延迟

    public int handler;    //完成

    public int trans;      //转移

    public int chargeBack; //赔偿

    public int repealer;   //撤维请求

    public int allocationer;   //平台确认撤维通过/订单分配&拒绝

    public int getDelayRole() {
        return delayRole;
    }

    public void setDelayRole(int delayRole) {
        this.delayRole = delayRole;
    }

    public int getHandler() {
        return handler;
    }

    public void setHandler(int handler) {
        this.handler = handler;
    }

    public int getTrans() {
        return trans;
    }

    public void setTrans(int trans) {
        this.trans = trans;
    }

    public int getChargeBack() {
        return chargeBack;
    }

    public void setChargeBack(int chargeBack) {
        this.chargeBack = chargeBack;
    }

    public int getRepealer() {
        return repealer;
    }

    public void setRepealer(int repealer) {
        this.repealer = repealer;
    }

    public int getAllocationer() {
        return allocationer;
    }

    public void setAllocationer(int allocationer) {
        this.allocationer = allocationer;
    }

}
