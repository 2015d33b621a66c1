package com.dornemex.re.housekeeper.improve.patrol.bean;

/**
 * A project a report can be made for, with its position.
 */
public class ProjectBean {
    private String id;
    private String name;
    private double longitude;
    private double latitude;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
