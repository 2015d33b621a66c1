/*
 * Holds the outcome of a single bind call in one mutable bean: a boolean state, three strings
 * (flag, message, result) and an int error code. Every setter returns the same instance, so a
 * caller can fill all five fields in one chained expression.
 */
package com.obdafen.estate.net.bean.vo.ble;

public class BleSettingBind {

    private boolean state;
    private String flag;
    private String message;
    private String result;
    /**
     * Starts at 0, and state at false, until a setter runs.
     */
    private int errorCode;

    public boolean isState() {
        return state;
    }

    public BleSettingBind setState(boolean state) {
        this.state = state;
        return this;
    }

    public String getFlag() {
        return flag;
    }

    public BleSettingBind setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public BleSettingBind setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getResult() {
        return result;
    }

    public BleSettingBind setResult(String result) {
        this.result = result;
        return this;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public BleSettingBind setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }
}
