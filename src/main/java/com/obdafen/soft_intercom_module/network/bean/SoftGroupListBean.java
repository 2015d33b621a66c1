package com.obdafen.soft_intercom_module.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the intercom groups the user belongs to, each with its latest talk records (newest
 * first). A group travels between screens as an extra, so it is Serializable.
 */
public class SoftGroupListBean {

    private List<GroupListBean> groupList;

    public List<GroupListBean> getGroupList() {
        return groupList;
    }

    public static class GroupListBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private int id;
        /** The number others join the group with (shown and put in the QR card). */
        private int code;
        private String name;
        private String img;
        private String ownerId;
        private String ownerName;
        private long createTime;
        private List<RecordListBean> recordList;

        public int getId() {
            return id;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        public void setRecordList(List<RecordListBean> recordList) {
            this.recordList = recordList;
        }

        /** One voice message sent to the group: who spoke ("name-role") and when. */
        public static class RecordListBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private String name;
            private long createTime;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }
        }
    }
}
