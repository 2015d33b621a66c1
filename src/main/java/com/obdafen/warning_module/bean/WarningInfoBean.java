/*
 * An alarm's detail record, with a getter and a setter for every field so screens can fill it in
 * or change it. Every field is a primitive or a String, so the whole object serializes as an
 * intent extra without extra work. Two ids live side by side: id names the alarm itself, and
 * warningId names the event made from it.
 */
package com.obdafen.warning_module.bean;

import java.io.Serializable;

/**
 * 设备报警详情（alarm/getAlarmInfo），也随 intent 交给上报、误报页面
 */
public class WarningInfoBean implements Serializable {

    /**
     * The alarm's own id, distinct from warningId further down.
     */
    private int id;
    /**
     * An int code; nothing here maps it to a name.
     */
    private int deviceType;
    /**
     * 传感器产生的报警状态，上报时原样送回
     */
    private String warningType;
    private String alarmType;
    private String address;
    private String content;
    private String imageUrl;
    private String startTime;
    private String endTime;
    /**
     * A plain flag, false unless set.
     */
    private boolean urgency;
    private String typeLine;
    private String doSomebody;
    private String remarks;
    /**
     * Text kept with the record; nothing here reads it.
     */
    private String falseUrl;
    /**
     * 1 未处理，2 系统误报，3 已上报，4 已输出
     */
    private int status;
    /**
     * 上报后生成的事件 id
     */
    private int warningId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getWarningType() {
        return warningType;
    }

    public void setWarningType(String warningType) {
        this.warningType = warningType;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Boolean getter in the is- form, unlike the int and String getters.
     */
    public boolean isUrgency() {
        return urgency;
    }

    public void setUrgency(boolean urgency) {
        this.urgency = urgency;
    }

    public String getTypeLine() {
        return typeLine;
    }

    public void setTypeLine(String typeLine) {
        this.typeLine = typeLine;
    }

    public String getDoSomebody() {
        return doSomebody;
    }

    public void setDoSomebody(String doSomebody) {
        this.doSomebody = doSomebody;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getFalseUrl() {
        return falseUrl;
    }

    public void setFalseUrl(String falseUrl) {
        this.falseUrl = falseUrl;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Written by whatever screen changes the state.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getWarningId() {
        return warningId;
    }

    /**
     * Stays 0 until set.
     */
    public void setWarningId(int warningId) {
        this.warningId = warningId;
    }
}
