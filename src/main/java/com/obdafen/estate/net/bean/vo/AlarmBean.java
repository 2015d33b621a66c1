package com.obdafen.estate.net.bean.vo;

/**
 * The "msg" payload of an ALARM push: the alarm record it tells of.
 */
public class AlarmBean {

    private String recordID;

    public String getRecordID() {
        return recordID;
    }
}
