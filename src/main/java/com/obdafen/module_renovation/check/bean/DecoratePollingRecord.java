/*
 * Holds one inspection record of a renovation polling entry, with identifiers and status codes as
 * ints and text, time and image data as strings. The detail fragment turns pollingStatus and
 * pollingType into labels, splits pollingImgUrl into images and shows getPollingPeople as is. The
 * getters return fields unchanged except getPollingPeople, which adds a label.
 */
package com.obdafen.module_renovation.check.bean;

public class DecoratePollingRecord {
    public int decoratePollingId;
    public int decoratePollingRecordId;
    public int decorateStatus;
    public String pollingExplain;
    /**
     * Holds image addresses joined by commas; the detail fragment splits it on commas and treats
     * null or empty as no images.
     */
    public String pollingImgUrl;
    public String pollingPeople;
    public String pollingSpPost;
    public String pollingSpRoleCode;
    public int pollingSpStatus;
    /**
     * The detail fragment maps 1 to the normal label and 2 to the abnormal label; other values
     * show as blank.
     */
    public int pollingStatus;
    public String pollingTime;
    /**
     * The detail fragment maps 1 to general inspection and 2 to acceptance inspection; other
     * values show as blank.
     */
    public int pollingType;

    public String getPollingSpRoleCode() {
        return pollingSpRoleCode;
    }

    public void setPollingSpRoleCode(String pollingSpRoleCode) {
        this.pollingSpRoleCode = pollingSpRoleCode;
    }

    public int getDecoratePollingId() {
        return decoratePollingId;
    }

    public void setDecoratePollingId(int decoratePollingId) {
        this.decoratePollingId = decoratePollingId;
    }

    public int getDecoratePollingRecordId() {
        return decoratePollingRecordId;
    }

    public void setDecoratePollingRecordId(int decoratePollingRecordId) {
        this.decoratePollingRecordId = decoratePollingRecordId;
    }

    public int getDecorateStatus() {
        return decorateStatus;
    }

    public void setDecorateStatus(int decorateStatus) {
        this.decorateStatus = decorateStatus;
    }

    public String getPollingExplain() {
        return pollingExplain;
    }

    public void setPollingExplain(String pollingExplain) {
        this.pollingExplain = pollingExplain;
    }

    public String getPollingImgUrl() {
        return pollingImgUrl;
    }

    public void setPollingImgUrl(String pollingImgUrl) {
        this.pollingImgUrl = pollingImgUrl;
    }

    public String getPollingPeople() {
        // Returns the inspector label joined to the name, so callers get display text, not the raw
        // name; a null name becomes the label followed by "null".
        return "巡检人:"+pollingPeople;
    }

    public void setPollingPeople(String pollingPeople) {
        this.pollingPeople = pollingPeople;
    }

    public String getPollingSpPost() {
        return pollingSpPost;
    }

    public void setPollingSpPost(String pollingSpPost) {
        this.pollingSpPost = pollingSpPost;
    }

    public int getPollingSpStatus() {
        return pollingSpStatus;
    }

    public void setPollingSpStatus(int pollingSpStatus) {
        this.pollingSpStatus = pollingSpStatus;
    }

    public int getPollingStatus() {
        return pollingStatus;
    }

    public void setPollingStatus(int pollingStatus) {
        this.pollingStatus = pollingStatus;
    }

    public String getPollingTime() {
        return pollingTime;
    }

    public void setPollingTime(String pollingTime) {
        this.pollingTime = pollingTime;
    }

    public int getPollingType() {
        return pollingType;
    }

    public void setPollingType(int pollingType) {
        this.pollingType = pollingType;
    }
}
