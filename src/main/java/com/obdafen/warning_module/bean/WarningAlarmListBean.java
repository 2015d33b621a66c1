/*
 * An alarm list: a single list of entries, each an alarm with its title, start time, status,
 * device type, address, image, alarm value and a local selection flag. Every field has a getter
 * and a setter.
 */
package com.obdafen.warning_module.bean;

import java.util.List;

/**
 * 设备报警列表（alarm/getAlarmList）
 */
public class WarningAlarmListBean {

    /**
     * Stays null until set or filled, so callers check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One alarm row. All fields are plain values with setters. Only selected belongs to the client
     * and goes in neither direction of the server exchange.
     */
    public static class ListBean {
        private int id;
        private String title;
        /**
         * Kept as the text it arrives as; nothing here parses it into a time.
         */
        private String startTime;
        /**
         * The status the list was asked for: 1 未处理，2 系统误报，3 已上报，4 已输出
         */
        private int status;
        /**
         * Text alongside the numeric status; nothing here ties the two together.
         */
        private String warningStatus;
        private int deviceType;
        private String address;
        private String imageUrl;
        private String alarmValue;
        /**
         * Batch selection on the list; not part of the server's data.
         */
        private transient boolean selected;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getWarningStatus() {
            return warningStatus;
        }

        public void setWarningStatus(String warningStatus) {
            this.warningStatus = warningStatus;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getAlarmValue() {
            return alarmValue;
        }

        public void setAlarmValue(String alarmValue) {
            this.alarmValue = alarmValue;
        }

        /**
         * The field is transient, so Java serialization skips it, and so does Gson under its
         * default settings; it starts false on every newly built row.
         */
        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
