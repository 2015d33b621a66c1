/*
 * Holds one device type's latest alarm (time, kind and place) and its unhandled count, each in a
 * plain field with one getter and one setter. Nothing is checked, so any value, null included, is
 * stored and returned as given.
 */
package com.obdafen.warning_module.bean;

/**
 * 首页报警栏的一项：一类设备（deviceType 1 云台 … 6 消防）的最新报警与未处理条数（alarm/getAlarmBar）
 */
public class WarningMainBean {

    private int deviceType;
    private String time;
    private String alarmType;
    private String address;
    private int total;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
