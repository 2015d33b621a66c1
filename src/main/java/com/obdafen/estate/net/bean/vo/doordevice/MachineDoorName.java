package com.obdafen.estate.net.bean.vo.doordevice;

/**
 * The project's name and the city it lies in.
 */
public class MachineDoorName {

    private String projectName;
    private String city;

    public String getProjectName() {
        return projectName;
    }

    public String getCity() {
        return city;
    }
}
