package com.obdafen.estate.net.bean.vo.doordevice;

/**
 * A door machine found by its machine id.
 */
public class MachineInfoByIdBean {

    private String machineName;

    public String getMachineName() {
        return machineName;
    }
}
