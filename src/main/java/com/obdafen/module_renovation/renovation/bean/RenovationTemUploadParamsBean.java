/*
 * Holds the parameters for uploading inspection entries: a work code, a polling id and a list of
 * per-room entries. addBean prepends entries and caps the list length. remove deletes by index.
 * Each entry is a non-static inner RenovationTempBean, so it must be created through an enclosing
 * instance, as in outer.new RenovationTempBean().
 */
package com.obdafen.module_renovation.renovation.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 装修巡检
 * 上传参数Bean
 */

public class RenovationTemUploadParamsBean {

    /**
     * Plain public string fields with no accessors; callers set them directly.
     */
    public String workCode;
    public String decoratePollingId;
    /**
     * Stays null until addBean first runs or a caller assigns it, and since it is public it can be
     * replaced with any list.
     */
    public List<RenovationTempBean> datas;


    /**
     * Every field is a String, including status, type and time, so values are passed on exactly as
     * the caller formats them.
     */
    public class RenovationTempBean {
        public String roomName;
        public String roomOwnerName;
        public String roomTel;
        public String decorateStatus;
        public String pollingTime;
        public String decoratePollingId;
        public String pollingType;
        public String pollingStatus;
        public String pollingPeople;
        public String pollingExplain;
        /**
         * Images attached to this entry; null unless setImageData is called.
         */
        public ArrayList<RenovationUploadImgBean> imageData;

        public ArrayList<RenovationUploadImgBean> getImageData() {
            return imageData;
        }

        public void setImageData(ArrayList<RenovationUploadImgBean> imageData) {
            this.imageData = imageData;
        }

        public String getRoomTel() {
            return roomTel;
        }

        public void setRoomTel(String roomTel) {
            this.roomTel = roomTel;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getDecorateStatus() {
            return decorateStatus;
        }

        public void setDecorateStatus(String decorateStatus) {
            this.decorateStatus = decorateStatus;
        }

        public String getRoomOwnerName() {
            return roomOwnerName;
        }

        public void setRoomOwnerName(String roomOwnerName) {
            this.roomOwnerName = roomOwnerName;
        }

        public String getDecoratePollingId() {
            return decoratePollingId;
        }

        public void setDecoratePollingId(String decoratePollingId) {
            this.decoratePollingId = decoratePollingId;
        }

        public String getPollingExplain() {
            return pollingExplain;
        }

        public void setPollingExplain(String pollingExplain) {
            this.pollingExplain = pollingExplain;
        }

        public String getPollingPeople() {
            return pollingPeople;
        }

        public void setPollingPeople(String pollingPeople) {
            this.pollingPeople = pollingPeople;
        }

        public String getPollingStatus() {
            return pollingStatus;
        }

        public void setPollingStatus(String pollingStatus) {
            this.pollingStatus = pollingStatus;
        }

        public String getPollingTime() {
            return pollingTime;
        }

        public void setPollingTime(String pollingTime) {
            this.pollingTime = pollingTime;
        }

        public String getPollingType() {
            return pollingType;
        }

        public void setPollingType(String pollingType) {
            this.pollingType = pollingType;
        }
    }

    // Newest entry first; keeps at most five entries
    public void addBean(RenovationTempBean renovationTempBean) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        // Inserting at index 0 shifts existing entries down, so index 0 always holds the most
        // recent addition.
        datas.add(0, renovationTempBean);
        // Only one element is dropped per call: with A..E stored (A newest), adding F gives F, A,
        // B, C, D. A list assigned from outside with more than five entries therefore stays over
        // the cap.
        if (datas.size()>5) {
            datas.remove(datas.size()-1);
        }
    }

    /**
     * Requires datas to be non-null and 0 <= pos < size; otherwise Java throws
     * NullPointerException or IndexOutOfBoundsException.
     */
    public void remove(int pos) {
        datas.remove(pos);
    }
}
