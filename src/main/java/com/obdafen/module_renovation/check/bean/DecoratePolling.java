/*
 * Holds one inspection entry for a renovation as a plain data object. Every field is public and
 * also has a getter and setter that only read or assign it, with no validation or conversion.
 * decorateStatus is the only numeric field; identifiers, times and contact details are all kept as
 * strings. The list fragment reads decoratePollingId from it to request that entry's inspection
 * records.
 */
package com.obdafen.module_renovation.check.bean;

public class DecoratePolling {
    /**
     * A primitive int, so it reads 0 until set; every other field defaults to null.
     */
    public int decorateStatus;
    /**
     * Timestamps here, such as createAt, updateAt and newPollingTime, are stored exactly as given;
     * nothing parses or checks their format.
     */
    public String createAt;
    public String decorateId;
    /**
     * Read by the list fragment for every record-list request: first load, refresh and load more.
     */
    public String decoratePollingId;
    public String itemCode;
    public String newPollingExplain;
    public String newPollingPeople;
    public String newPollingStatus;
    public String newPollingTime;
    public String recordNum;
    public String roomCode;
    public String roomName;
    public String updateAt;
    /**
     * Used under its own name; its getter and setter, like the rest, pass the value through
     * unchanged.
     */
    public String yzName;
    public String yzTel;

    public String getDecorateId() {
        return decorateId;
    }

    public void setDecorateId(String decorateId) {
        this.decorateId = decorateId;
    }

    public String getNewPollingTime() {
        return newPollingTime;
    }

    public void setNewPollingTime(String newPollingTime) {
        this.newPollingTime = newPollingTime;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public String getDecoratePollingId() {
        return decoratePollingId;
    }

    public void setDecoratePollingId(String decoratePollingId) {
        this.decoratePollingId = decoratePollingId;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public String getRecordNum() {
        return recordNum;
    }

    public void setRecordNum(String recordNum) {
        this.recordNum = recordNum;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getNewPollingExplain() {
        return newPollingExplain;
    }

    public void setNewPollingExplain(String newPollingExplain) {
        this.newPollingExplain = newPollingExplain;
    }

    public String getNewPollingPeople() {
        return newPollingPeople;
    }

    public void setNewPollingPeople(String newPollingPeople) {
        this.newPollingPeople = newPollingPeople;
    }

    public String getYzName() {
        return yzName;
    }

    public void setYzName(String yzName) {
        this.yzName = yzName;
    }

    public String getNewPollingStatus() {
        return newPollingStatus;
    }

    public void setNewPollingStatus(String newPollingStatus) {
        this.newPollingStatus = newPollingStatus;
    }

    public String getYzTel() {
        return yzTel;
    }

    public void setYzTel(String yzTel) {
        this.yzTel = yzTel;
    }

    /**
     * Unlike the string getters, this can never return null.
     */
    public int getDecorateStatus() {
        return decorateStatus;
    }

    public void setDecorateStatus(int decorateStatus) {
        this.decorateStatus = decorateStatus;
    }
}
