/*
 * Plain data holder for one inspection detail, with public fields and a getter/setter pair for
 * each. RenovationCheckDetailManage receives one as its HTTP result and keeps it as a cache.
 * Nothing here validates or converts values. Each accessor only reads or writes its field, so code
 * that touches the public fields directly sees the same state.
 */
package com.obdafen.module_renovation.network.bean;

public class RenovationCheckDetail {

    /**
     * createAt and updateAt stay as raw strings; no date parsing happens in this class.
     */
    public String createAt;
    /**
     * Int fields left unassigned read as 0 and String fields read as null, so 0 cannot be told
     * apart from a missing value.
     */
    public int decorateId;
    public int decoratePollingId;
    public int decorateStatus;
    public int itemCode;
    public String newPollingPeople;
    /**
     * newPollingStatus is a String while decorateStatus and newPollingType are ints, so compare
     * this one with equals() and those with ==.
     */
    public String newPollingStatus;
    public String newPollingTime;
    public int newPollingType;
    /**
     * recordNum is a plain int that nothing here derives or checks against other fields.
     */
    public int recordNum;
    public String roomName;
    public String updateAt;
    public String yzName;
    public String yzTel;

    /**
     * Getters return the field as stored, so a null createAt comes back as null.
     */
    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public int getDecorateId() {
        return decorateId;
    }

    public void setDecorateId(int decorateId) {
        this.decorateId = decorateId;
    }

    public int getDecoratePollingId() {
        return decoratePollingId;
    }

    public void setDecoratePollingId(int decoratePollingId) {
        this.decoratePollingId = decoratePollingId;
    }

    public int getDecorateStatus() {
        return decorateStatus;
    }

    public void setDecorateStatus(int decorateStatus) {
        this.decorateStatus = decorateStatus;
    }

    public int getItemCode() {
        return itemCode;
    }

    public void setItemCode(int itemCode) {
        this.itemCode = itemCode;
    }

    public String getNewPollingPeople() {
        return newPollingPeople;
    }

    public void setNewPollingPeople(String newPollingPeople) {
        this.newPollingPeople = newPollingPeople;
    }

    public String getNewPollingStatus() {
        return newPollingStatus;
    }

    public void setNewPollingStatus(String newPollingStatus) {
        this.newPollingStatus = newPollingStatus;
    }

    public String getNewPollingTime() {
        return newPollingTime;
    }

    public void setNewPollingTime(String newPollingTime) {
        this.newPollingTime = newPollingTime;
    }

    public int getNewPollingType() {
        return newPollingType;
    }

    public void setNewPollingType(int newPollingType) {
        this.newPollingType = newPollingType;
    }

    public int getRecordNum() {
        return recordNum;
    }

    public void setRecordNum(int recordNum) {
        this.recordNum = recordNum;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public String getYzName() {
        return yzName;
    }

    public void setYzName(String yzName) {
        this.yzName = yzName;
    }

    public String getYzTel() {
        return yzTel;
    }

    public void setYzTel(String yzTel) {
        this.yzTel = yzTel;
    }
}
