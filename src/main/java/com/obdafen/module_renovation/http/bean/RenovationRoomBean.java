package com.obdafen.module_renovation.http.bean;

import java.util.List;

/**
 * One page of renovations to inspect (decorate/wy/app/getPollingList).
 */
public class RenovationRoomBean {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One renovation: its room, its latest inspection, how many inspections it has, its status
     * decorateStatus ("1" waiting to sign in ... "7" stopped) and wyAccount, the work code of the
     * staff member who looks after it.
     */
    public static class RecordsBean {
        private int decorateId;
        private int decoratePollingId;
        private String roomName;
        private String newPollingTime;
        private String newPollingPeople;
        private int recordNum;
        private String decorateStatus;
        private String wyAccount;

        public int getDecorateId() {
            return decorateId;
        }

        public int getDecoratePollingId() {
            return decoratePollingId;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getNewPollingTime() {
            return newPollingTime;
        }

        public String getNewPollingPeople() {
            return newPollingPeople;
        }

        public int getRecordNum() {
            return recordNum;
        }

        public String getDecorateStatus() {
            return decorateStatus;
        }

        public String getWyAccount() {
            return wyAccount;
        }
    }
}
