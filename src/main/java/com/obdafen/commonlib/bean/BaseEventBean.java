package com.obdafen.commonlib.bean;

/**
 * A plain EventBus event that carries a code telling the subscribers what changed.
 */
public class BaseEventBean {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
