/*
 * Plain mutable holders: getList gives the page's reports, and each ListBean has a getter and
 * setter per field with no checks. Both classes are Serializable so a page or a single report can
 * be serialized, which also needs the List given to setList to be a serializable implementation.
 * Fields left unfilled keep Java defaults: strings null, numbers 0, booleans false.
 */
package com.obdafen.module_property_report.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of SysWarning/getWarningRecord: one page of the reports a phone made, of one kind (1
 * waiting, 2 in hand, 3 done).
 */
public class RecordBean implements Serializable {

    /**
     * Has no initializer, so it is null, not empty, until set; a caller must check it before
     * iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A report: where, what, how urgent, its line (type) and way (warningType), its pictures and
     * video, its contact, and once done the owner's evaluation.
     */
    public static class ListBean implements Serializable {
        /**
         * The report's identifier as an int; nothing here checks that it is unique or positive.
         */
        private int id;
        private String image;
        private String video;
        /**
         * False both when the report is not urgent and when the reply left the flag out; the two
         * cannot be told apart here.
         */
        private boolean urgency;
        /**
         * type and warningType are bare ints with no constants or checks here, so any value the
         * reply holds is kept as is.
         */
        private int type;
        private int warningType;
        /**
         * Also a bare int; this class does not check it against the kind of page it came in.
         */
        private int status;
        private String address;
        private String contactPerson;
        private String contactPhone;
        private String labelName;
        private String remarks;
        /**
         * Kept as the long number given; turning it into a date is left to whoever reads it.
         */
        private long createTime;
        /**
         * Read through isEvaluateStatus; when false, the evaluation fields below hold whatever the
         * reply gave, by default null and 0.
         */
        private boolean evaluateStatus;
        private String comment;
        /**
         * The four scores default to 0, so a score of 0 cannot be told from one that was never
         * sent.
         */
        private int etiquette;
        private int attitude;
        private int skill;
        private int timely;
        /**
         * A single string like image and video; this class does not split or check it.
         */
        private String evaluateImage;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public boolean isUrgency() {
            return urgency;
        }

        public void setUrgency(boolean urgency) {
            this.urgency = urgency;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getWarningType() {
            return warningType;
        }

        public void setWarningType(int warningType) {
            this.warningType = warningType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getContactPerson() {
            return contactPerson;
        }

        public void setContactPerson(String contactPerson) {
            this.contactPerson = contactPerson;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getLabelName() {
            return labelName;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public boolean isEvaluateStatus() {
            return evaluateStatus;
        }

        public void setEvaluateStatus(boolean evaluateStatus) {
            this.evaluateStatus = evaluateStatus;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public int getEtiquette() {
            return etiquette;
        }

        public void setEtiquette(int etiquette) {
            this.etiquette = etiquette;
        }

        public int getAttitude() {
            return attitude;
        }

        public void setAttitude(int attitude) {
            this.attitude = attitude;
        }

        public int getSkill() {
            return skill;
        }

        public void setSkill(int skill) {
            this.skill = skill;
        }

        public int getTimely() {
            return timely;
        }

        public void setTimely(int timely) {
            this.timely = timely;
        }

        public String getEvaluateImage() {
            return evaluateImage;
        }

        public void setEvaluateImage(String evaluateImage) {
            this.evaluateImage = evaluateImage;
        }
    }
}
