/*
 * Defines a response value object that holds a list of door records, each a Door with identifiers,
 * names, brand, device details and two integer fields. The outer holder carries only the list,
 * while Door implements Android's Parcelable so single records can be passed between components in
 * a Parcel. Door's setters return the same instance, so a record can be built with chained calls
 * after the no-argument constructor. Its Parcel constructor and writeToParcel must keep the same
 * field order and types, because the CREATOR rebuilds each record by reading values back in
 * sequence.
 */
package com.obdafen.qcloudsdk.net.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OuterDoors {

    /**
     * Stays null until setList is called, so callers of getList must allow for null as well as an
     * empty list.
     */
    private List<Door> list;

    public List<Door> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getList; returns this so it can be chained.
     */
    public OuterDoors setList(List<Door> list) {
        this.list = list;
        return this;
    }

    /**
     * One door record; all String fields may be null and the int fields default to 0 when built
     * with the empty constructor.
     */
    public static class Door implements Parcelable {
        private String uid;
        private int id;
        private String pathId;
        private String projectCode;
        private String machineName;
        private String doorID;
        private String pathName;
        private String brand;
        private int isLogin;
        private int type;
        private String deviceName;
        private String deviceSerialNo;
        private String deviceID;
        private String yunDeviceId;

        /**
         * Leaves every field at its default, for filling in through the chained setters.
         */
        public Door() {
        }

        /**
         * Takes the values in the same sequence as the fields are declared, which is also the
         * order they are parcelled in.
         */
        public Door(String uid, int id, String pathId, String projectCode, String machineName,
                    String doorID, String pathName, String brand, int isLogin, int type, String deviceName, String deviceSerialNo, String deviceID, String yunDeviceId) {
            this.uid = uid;
            this.id = id;
            this.pathId = pathId;
            this.projectCode = projectCode;
            this.machineName = machineName;
            this.doorID = doorID;
            this.pathName = pathName;
            this.brand = brand;
            this.isLogin = isLogin;
            this.type = type;
            this.deviceName = deviceName;
            this.deviceSerialNo = deviceSerialNo;
            this.deviceID = deviceID;
            this.yunDeviceId = yunDeviceId;
        }

        /**
         * Reads each value in exactly the order writeToParcel writes it, string or int, for all
         * fourteen fields; if one read is moved or its type changed, every later field picks up
         * the wrong slot.
         */
        protected Door(Parcel in) {
            uid = in.readString();
            id = in.readInt();
            pathId = in.readString();
            projectCode = in.readString();
            machineName = in.readString();
            doorID = in.readString();
            pathName = in.readString();
            brand = in.readString();
            isLogin = in.readInt();
            type = in.readInt();
            deviceName = in.readString();
            deviceSerialNo = in.readString();
            deviceID = in.readString();
            yunDeviceId = in.readString();
        }

        /**
         * Android looks up this public static field by the name CREATOR to rebuild a Door from a
         * Parcel, so it must keep that name and stay static and final.
         */
        public static final Creator<Door> CREATOR = new Creator<Door>() {
            @Override
            public Door createFromParcel(Parcel in) {
                return new Door(in);
            }

            @Override
            public Door[] newArray(int size) {
                // The returned array holds size null entries; the framework fills them.
                return new Door[size];
            }
        };

        public String getUid() {
            return uid;
        }

        public Door setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public int getId() {
            return id;
        }

        public Door setId(int id) {
            this.id = id;
            return this;
        }

        public String getPathId() {
            return pathId;
        }

        public Door setPathId(String pathId) {
            this.pathId = pathId;
            return this;
        }

        public String getProjectCode() {
            return projectCode;
        }

        public Door setProjectCode(String projectCode) {
            this.projectCode = projectCode;
            return this;
        }

        public String getMachineName() {
            return machineName;
        }

        public Door setMachineName(String machineName) {
            this.machineName = machineName;
            return this;
        }

        public String getDoorID() {
            return doorID;
        }

        public Door setDoorID(String doorID) {
            this.doorID = doorID;
            return this;
        }

        public String getPathName() {
            return pathName;
        }

        public Door setPathName(String pathName) {
            this.pathName = pathName;
            return this;
        }

        public String getBrand() {
            return brand;
        }

        public Door setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        public int getIsLogin() {
            return isLogin;
        }

        public Door setIsLogin(int isLogin) {
            this.isLogin = isLogin;
            return this;
        }

        public int getType() {
            return type;
        }

        public Door setType(int type) {
            this.type = type;
            return this;
        }

        public Door setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public Door setDeviceSerialNo(String deviceSerialNo) {
            this.deviceSerialNo = deviceSerialNo;
            return this;
        }

        public String getDeviceSerialNo() {
            return deviceSerialNo;
        }

        public Door setDeviceID(String deviceID) {
            this.deviceID = deviceID;
            return this;
        }

        public String getDeviceID() {
            return deviceID;
        }

        public Door setYunDeviceId(String yunDeviceId) {
            this.yunDeviceId = yunDeviceId;
            return this;
        }

        public String getYunDeviceId() {
            return yunDeviceId;
        }

        @Override
        public int describeContents() {
            // Zero means the parcelled contents hold no file descriptors, which fits since only
            // strings and ints are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the same fourteen values in declaration order; writeString keeps null, and
            // the Parcel constructor's readString gives it back as null.
            dest.writeString(uid);
            dest.writeInt(id);
            dest.writeString(pathId);
            dest.writeString(projectCode);
            dest.writeString(machineName);
            dest.writeString(doorID);
            dest.writeString(pathName);
            dest.writeString(brand);
            dest.writeInt(isLogin);
            dest.writeInt(type);
            dest.writeString(deviceName);
            dest.writeString(deviceSerialNo);
            dest.writeString(deviceID);
            dest.writeString(yunDeviceId);
        }
    }

}
