/*
 * Serializable page of decoration records. PageInfo holds the paging numbers, and each Records is
 * one renovation job with owner, unit, staff, dates, patrol state, pictures and attachments. Most
 * fields are public; pictures and attachments are private and are reached only through their
 * getters and setters.
 */
package com.obdafen.commonlib.bean.vo;

import java.io.Serializable;
import java.util.List;

public class DecorationListVo implements Serializable {

    public PageInfo pageInfo;

    public List<Records> records;

    /**
     * Inner (non-static), unlike Records, so creating one in code needs a DecorationListVo
     * instance.
     */
    public class PageInfo implements Serializable {

        public int pageNumber;
        public int pageSize;
        public int total;
    }

    /**
     * Static nested, so a record can be created on its own without an enclosing list.
     */
    public static class Records implements Serializable {
        public int id;
        public int tabIndex;
        public String ownerName;
        public String ownerPhoneNO;
        public String renovationContent;
        public String unitHead;
        public String unitHeadPhoneNO;
        public int renovationType;//装修类型
        public int renovationState;//装修状态
        public String renovationUnity;
        public String renovationHeadName;
        public String renovationHeadPhoneNO;
        public String renovationLicenseNO;
        public int personCount;
        public int qualityLevel;//工作质量等级
        public String personInCharge;
        public String licenseNO;
        public String remark;
        public String roomPath;
        public String roomID;
        /**
         * Dates are kept as plain strings, and no parsing or format check is applied here.
         */
        public String startTime;//开工时间
        public String expectEndTime;//竣工时间
        public int lastPatrolState;//最近巡检状态
        /**
         * Starts as the text 暂无 (none yet), so a record whose field is never assigned shows that
         * text instead of null.
         */
        public String lastPatrolTime = "暂无";//最近巡检时间
        private List<String> pictures;
        private List<String> attachments;

        public List<String> getPictures() {
            return pictures;
        }

        public String getLastPatrolTime() {
            return lastPatrolTime;
        }

        public void setLastPatrolTime(String lastPatrolTime) {
            this.lastPatrolTime = lastPatrolTime;
        }

        public void setPictures(List<String> pictures) {
            this.pictures = pictures;
        }

        public List<String> getAttachments() {
            return attachments;
        }

        public void setAttachments(List<String> attachments) {
            this.attachments = attachments;
        }

        public int getLastPatrolState() {
            return lastPatrolState;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getRenovationState() {
            return renovationState;
        }

        public String getRoomPath() {
            return roomPath;
        }
    }
}
