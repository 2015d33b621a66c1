/*
 * Plain data holder for one reported safety record: type, status, urgency, media links, people
 * involved, and creation time as a long.
 */
package com.obdafen.safetyevent_module.vo;

public class SafetyMachineVo {
    public int reportType;
    public String image;
    public boolean urgency;
    public int status;
    public String code;
    public String remarks;
    public String lastValue;
    public String address;
    public String peopleName;
    public String handlerName;
    public String roleName;
    public String video;
    public long createTime;

}
