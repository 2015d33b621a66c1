package com.obdafen.module_renovation.check.bean;

import java.util.List;

/**
 * One page of a polling's records (decorate/wy/app/getPollingRecordList): the records, and how
 * many pages there are in all, which tells the pager when to stop.
 */
public class PollingRecordListResult {

    public Page page;

    public static class Page {
        public int pages;
        public List<DecoratePollingRecord> records;

        public List<DecoratePollingRecord> getRecords() {
            return records;
        }
    }
}
