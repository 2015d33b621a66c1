/*
 * Groups Device entries into three separate lists: door machines, wall machines and an offline
 * list. The lists are independent fields, and nothing here stops a device from appearing in more
 * than one of them or moves it between them. Unlike the neighbouring beans, these setters return
 * void, so calls can't be chained. On Device the only exception is setTypeName, which returns the
 * device.
 */
package com.obdafen.estate.net.bean.vo.contact;

import java.util.List;

public class OuterDeviceVo {

    private List<Device> doorMachineList;
    private List<Device> wallMachineList;
    private List<Device> offlineList;

    public List<Device> getOfflineList() {
        return offlineList;
    }

    public void setOfflineList(List<Device> offlineList) {
        this.offlineList = offlineList;
    }

    public List<Device> getDoorMachineList() {
        return doorMachineList;
    }

    public void setDoorMachineList(List<Device> doorMachineList) {
        this.doorMachineList = doorMachineList;
    }

    public List<Device> getWallMachineList() {
        return wallMachineList;
    }

    public void setWallMachineList(List<Device> wallMachineList) {
        this.wallMachineList = wallMachineList;
    }

    /**
     * One device record: identifiers as strings and ints, plus brand, machineName and typeName
     * labels.
     */
    public static class Device {

        private String uid;
        /**
         * Held as an int rather than a boolean, so any numeric value is kept as is; it starts at
         * 0.
         */
        private int isLogin;
        private String projectCode;
        private int id;
        private String pathId;
        /**
         * Starts at -1 rather than 0, so a Device whose type was never set can be told apart from
         * one set to 0.
         */
        private int type = -1;
        private int doorID;
        private String brand;
        private String machineName;
        private String typeName;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getIsLogin() {
            return isLogin;
        }

        public void setIsLogin(int isLogin) {
            this.isLogin = isLogin;
        }

        public String getProjectCode() {
            return projectCode;
        }

        public void setProjectCode(String projectCode) {
            this.projectCode = projectCode;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPathId() {
            return pathId;
        }

        public void setPathId(String pathId) {
            this.pathId = pathId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getDoorID() {
            return doorID;
        }

        public void setDoorID(int doorID) {
            this.doorID = doorID;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getMachineName() {
            return machineName;
        }

        public void setMachineName(String machineName) {
            this.machineName = machineName;
        }

        public String getTypeName() {
            return typeName;
        }

        /**
         * The only Device setter that returns the device, so this is the only call whose result
         * can be chained from.
         */
        public Device setTypeName(String typeName) {
            this.typeName = typeName;
            return this;
        }
    }
}
