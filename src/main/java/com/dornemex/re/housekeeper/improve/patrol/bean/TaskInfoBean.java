package com.dornemex.re.housekeeper.improve.patrol.bean;

/**
 * A patrol task of today with its time window ("HH:mm-HH:mm"), for the GPS track upload.
 */
public class TaskInfoBean {
    private String id;
    private String time;

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }
}
