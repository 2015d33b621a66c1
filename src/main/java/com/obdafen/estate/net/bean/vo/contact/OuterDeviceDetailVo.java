/*
 * Carries one door machine's name, id, IP, version and address, all as strings; the class has no
 * setters or constructor, and each getter returns its field unchanged.
 */
package com.obdafen.estate.net.bean.vo.contact;

/**
 * One door machine as the intercom server describes it.
 */
public class OuterDeviceDetailVo {

    private String machineName;
    private String machineId;
    private String ip;
    private String version;
    private String address;

    public String getMachineName() {
        return machineName;
    }

    public String getMachineId() {
        return machineId;
    }

    public String getIp() {
        return ip;
    }

    public String getVersion() {
        return version;
    }

    public String getAddress() {
        return address;
    }
}
