/*
 * A plain mutable holder: each field has one getter and one setter and no checks, so every value
 * starts null and is whatever was last set. Being Serializable, it writes roomList along with
 * itself, so the list and each room in it must be serializable too; RoomListBean is, and the List
 * given must be a serializable implementation, or writing the object fails with
 * NotSerializableException.
 */
package com.obdafen.household_management_module.network;

import java.io.Serializable;
import java.util.List;

/**
 * What the resident screen hands to the edit screen: the resident's details as shown and the rooms
 * they hold.
 */
public class HouseInfoShowBean implements Serializable {

    private String userId;
    private String name;
    private String appAccount;
    private String type;
    private String emergencyContact;
    private String faceUrl;
    private String idCode;
    private String project;
    private String phone;
    /**
     * Uses the room type of the getUserById reply, so a room list read from that reply can be set
     * here without converting it.
     */
    private List<HouseUserInfoBean.ResultBean.RoomListBean> roomList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppAccount() {
        return appAccount;
    }

    public void setAppAccount(String appAccount) {
        this.appAccount = appAccount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEmergencyContact() {
        return emergencyContact;
    }

    public void setEmergencyContact(String emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<HouseUserInfoBean.ResultBean.RoomListBean> getRoomList() {
        return roomList;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to that list are seen through
     * getRoomList.
     */
    public void setRoomList(List<HouseUserInfoBean.ResultBean.RoomListBean> roomList) {
        this.roomList = roomList;
    }
}
