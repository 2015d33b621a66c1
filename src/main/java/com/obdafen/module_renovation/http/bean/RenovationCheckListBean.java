package com.obdafen.module_renovation.http.bean;

import java.util.List;

/**
 * One page of inspection records waiting for, or done with, approval
 * (decorate/wy/app/getPollingCheckList).
 */
public class RenovationCheckListBean {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One inspection record: the room, its owner, who inspected it and when, and its approval
     * status pollingSpStatus ("1" waiting, "2" passed, "3" not passed).
     */
    public static class RecordsBean {
        private int decoratePollingRecordId;
        private String roomName;
        private String yzName;
        private String pollingTime;
        private String pollingPeople;
        private String pollingSpStatus;

        public int getDecoratePollingRecordId() {
            return decoratePollingRecordId;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getYzName() {
            return yzName;
        }

        public String getPollingTime() {
            return pollingTime;
        }

        public String getPollingPeople() {
            return pollingPeople;
        }

        public String getPollingSpStatus() {
            return pollingSpStatus;
        }
    }
}
