package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * A check parameter of a device (检查参数): what to check (content), against which standard and
 * limits, and, once entered, its status and score. id is paramsID + "_" + equipID.
 */
public class InsCheckParamsEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    public String id = "";
    @DatabaseField
    public String paramsID = "";
    @DatabaseField
    public String equipID = "";
    @DatabaseField
    public String content = "";
    @DatabaseField
    public String checkStand = "";
    @DatabaseField
    public String checkStandValue = "";
    @DatabaseField
    public String checkRules = "";
    @DatabaseField
    public String checkGuide = "";
    @DatabaseField
    public String lowerLimitSign = "";
    @DatabaseField
    public String lowerLimitValue = "";
    @DatabaseField
    public String upperLimitSign = "";
    @DatabaseField
    public String upperLimitValue = "";
    @DatabaseField
    public String type = "";
    @DatabaseField
    public String status = "";
    @DatabaseField
    public String score = "";
}
