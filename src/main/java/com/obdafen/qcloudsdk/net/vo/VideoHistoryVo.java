package com.obdafen.qcloudsdk.net.vo;

import java.util.List;

/**
 * One page of the user's call history. callType is "calling" for calls the user made; for calls
 * received, type "1" was answered and "0"/"2" were missed or hung up. contactTime in milliseconds.
 */
public class VideoHistoryVo {

    private List<Item> rows;

    public List<Item> getRows() {
        return rows;
    }

    public static class Item {
        private String id;
        private String name;
        private String uid;
        private String type;
        private String callType;
        private long contactTime;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUid() {
            return uid;
        }

        public String getType() {
            return type;
        }

        public String getCallType() {
            return callType;
        }

        public long getContactTime() {
            return contactTime;
        }
    }
}
