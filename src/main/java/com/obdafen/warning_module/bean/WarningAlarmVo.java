/*
 * Machine-room alarms: the public list field holds the entries, and each entry doubles as the
 * detail record. pointValue and list are public fields, while the rest are private with only
 * getters, so nothing here changes them after they are filled.
 */
package com.obdafen.warning_module.bean;

import java.util.List;

/**
 * 设备（机房）报警列表（v1/wyBusiness/getMachineAlarm），一项也是报警详情（getMachineAlarmInfo）
 */
public class WarningAlarmVo {

    /**
     * A public field with no getter; it stays null when no list was filled.
     */
    public List<AlarmVo> list;

    public static class AlarmVo {
        private int id;
        private String title;
        /**
         * 点位当前值，详情里跟在标题后标红
         */
        public String pointValue;
        /**
         * Text here, unlike the numeric status below.
         */
        private String type;
        /**
         * 1 未处理，2 已消除，3 已上报
         */
        private int status;
        /**
         * Text alongside the numeric status; nothing here derives one from the other.
         */
        private String warningStatus;
        private String system;
        private String areaName;
        private String deviceName;
        private String pointName;
        /**
         * Both times stay as the text they arrive as; nothing here parses or compares them.
         */
        private String startTime;
        private String endTime;
        /**
         * Kept apart from pointValue, so the current value and this one can differ.
         */
        private String lastValue;
        private String remarks;
        private String imgUrl;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPointValue() {
            return pointValue;
        }

        public String getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public String getWarningStatus() {
            return warningStatus;
        }

        public String getSystem() {
            return system;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getPointName() {
            return pointName;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getLastValue() {
            return lastValue;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
