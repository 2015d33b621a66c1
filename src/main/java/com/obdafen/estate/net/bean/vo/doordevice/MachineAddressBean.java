package com.obdafen.estate.net.bean.vo.doordevice;

/**
 * Where a unit lies: its project's name and the unit's full name within it.
 */
public class MachineAddressBean {

    private String projectName;
    private String fullName;

    public String getProjectName() {
        return projectName;
    }

    public String getFullName() {
        return fullName;
    }
}
