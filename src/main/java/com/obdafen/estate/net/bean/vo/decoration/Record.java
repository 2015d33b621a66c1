/*
 * Describes one renovation record as a Serializable bean, with names, phone numbers, room, times
 * and states kept as strings and ints. Most fields are public and written directly. Only pictures
 * and attachments are private with both getter and setter, and four public fields also have
 * getters but no setters.
 */
package com.obdafen.estate.net.bean.vo.decoration;

import java.io.Serializable;
import java.util.List;

public class Record implements Serializable {

    /**
     * Null until set; Java serialization needs the list object assigned here to be serializable
     * too, or writing a Record fails.
     */
    private List<String> pictures;
    private List<String> attachments;

    public int id;
    public String renovationHeadName;
    public String renovationHeadPhoneNO;
    public String renovationUnity;
    public int personCount;
    public String ownerName;
    public String ownerPhoneNO;
    public String licenseNO;
    public String expectEndTime;
    public String renovationContent;
    public String unitHead;
    public String unitHeadPhoneNO;
    public String personInCharge;
    public String remark;
    public int qualityLevel;
    public String roomID;
    public String roomPath;
    public String renovationLicenseNO;
    public int renovationType;
    public int tabIndex;
    public int lastPatrolState;
    /**
     * Times such as startTime and expectEndTime are plain strings, so no date parsing happens
     * here.
     */
    public String startTime;
    public int renovationState;

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public List<String> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<String> attachments) {
        this.attachments = attachments;
    }

    public int getLastPatrolState() {
        return lastPatrolState;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getRenovationState() {
        return renovationState;
    }

    public String getRoomPath() {
        return roomPath;
    }
}
