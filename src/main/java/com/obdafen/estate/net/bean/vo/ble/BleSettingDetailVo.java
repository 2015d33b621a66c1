/*
 * Wraps a single Detail record in the public data field. Detail holds a password, codes, counters
 * and names for one entry, and it can pass between Android components as a Parcelable. Its Parcel
 * constructor and writeToParcel handle the same ten fields in the same order: four ints and six
 * strings. The static CREATOR passes each parcel to that constructor. Any field added to Detail
 * must go into both methods at the same position, or every value after it is read into the wrong
 * field.
 */
package com.obdafen.estate.net.bean.vo.ble;

import android.os.Parcel;
import android.os.Parcelable;

public class BleSettingDetailVo {

    /**
     * Null until assigned; the outer class is not Parcelable, so only the Detail itself can go
     * through a Parcel.
     */
    public Detail data;

    public static class Detail implements Parcelable {

        private String password;
        private int resultCode;
        private int areaID;
        private int authorizationNumber;
        private String verificationCode;
        private String areaIdentification;
        /**
         * Starts as an empty string rather than null, but the Parcel constructor overwrites it
         * with whatever string was written, and that may be null.
         */
        private String deviceName = "";
        private String msg;
        private int activeTime;
        private String section;

        public Detail() {
        }

        /**
         * Reads fields in exactly the order writeToParcel wrote them; a Parcel stores no field
         * names, so the order alone ties each value to its field.
         */
        protected Detail(Parcel in) {
            password = in.readString();
            resultCode = in.readInt();
            areaID = in.readInt();
            authorizationNumber = in.readInt();
            verificationCode = in.readString();
            areaIdentification = in.readString();
            deviceName = in.readString();
            msg = in.readString();
            activeTime = in.readInt();
            section = in.readString();
        }

        public String getPassword() {
            return password;
        }

        public Detail setPassword(String password) {
            this.password = password;
            return this;
        }

        public int getResultCode() {
            return resultCode;
        }

        public Detail setResultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public int getAreaID() {
            return areaID;
        }

        public Detail setAreaID(int areaID) {
            this.areaID = areaID;
            return this;
        }

        public int getAuthorizationNumber() {
            return authorizationNumber;
        }

        public Detail setAuthorizationNumber(int authorizationNumber) {
            this.authorizationNumber = authorizationNumber;
            return this;
        }

        public String getVerificationCode() {
            return verificationCode;
        }

        public Detail setVerificationCode(String verificationCode) {
            this.verificationCode = verificationCode;
            return this;
        }

        public String getAreaIdentification() {
            return areaIdentification;
        }

        public Detail setAreaIdentification(String areaIdentification) {
            this.areaIdentification = areaIdentification;
            return this;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public Detail setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public String getMsg() {
            return msg;
        }

        public Detail setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public int getActiveTime() {
            return activeTime;
        }

        public Detail setActiveTime(int activeTime) {
            this.activeTime = activeTime;
            return this;
        }

        public String getSection() {
            return section;
        }

        public Detail setSection(String section) {
            this.section = section;
            return this;
        }

        /**
         * The flags argument is ignored; these ten writes must stay aligned with the Parcel
         * constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(password);
            dest.writeInt(resultCode);
            dest.writeInt(areaID);
            dest.writeInt(authorizationNumber);
            dest.writeString(verificationCode);
            dest.writeString(areaIdentification);
            dest.writeString(deviceName);
            dest.writeString(msg);
            dest.writeInt(activeTime);
            dest.writeString(section);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no special content flags are reported.
            return 0;
        }

        /**
         * Lets Android rebuild a Detail from a Parcel and allocate arrays when typed arrays are
         * read.
         */
        public static final Creator<Detail> CREATOR = new Creator<Detail>() {
            @Override
            public Detail createFromParcel(Parcel in) {
                return new Detail(in);
            }

            @Override
            public Detail[] newArray(int size) {
                return new Detail[size];
            }
        };
    }
}
