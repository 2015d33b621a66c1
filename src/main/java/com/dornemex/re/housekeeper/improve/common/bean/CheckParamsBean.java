package com.dornemex.re.housekeeper.improve.common.bean;

/**
 * A check parameter of a device as the server lists it: its name, the inspection standard and
 * value, the rules and troubleshooting guide, and the lower/upper limits with their signs.
 */
public class CheckParamsBean {
    public String id;
    public String name;
    public String inspectionStandard;
    public String standardValue;
    public String inspectionRules;
    public String troubleshootingGuidelines;
    public String lowerLimitSign;
    public String lowerLimitValue;
    public String upperLimitSign;
    public String upperLimitValue;
    public String type;
}
