package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * A patrol sign-in or patrol record waiting to be uploaded. The key, idAddSubmitType, is the point or
 * task id followed by the submit type, so each submission is a row of its own.
 */
public class DealPatrolSubmitEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /** taskId/pointId + submitType */
    @DatabaseField(id = true)
    public String idAddSubmitType = "";
    @DatabaseField
    public String idAddPlanDate = "";
    @DatabaseField
    public String submitType = "";
    @DatabaseField
    public String taskId = "";
    @DatabaseField
    public String pointId = "";
    @DatabaseField
    public String pointName = "";
    @DatabaseField
    public String lineName = "";
    @DatabaseField
    public String planDate = "";
    @DatabaseField
    public String time = "";
    @DatabaseField
    public String submitTime = "";
    @DatabaseField
    public String status = "";
    @DatabaseField
    public String result = "";
    @DatabaseField
    public String content = "";
    @DatabaseField
    public String possition = "";
    @DatabaseField
    public String creator = "";
    @DatabaseField
    public String useTime = "";
    @DatabaseField
    public String pointSvg = "";
    @DatabaseField
    public String isBlueTooth = "";
    @DatabaseField
    public String blueToothAddress = "";
    @DatabaseField
    public String isNeedPatrolPhoto = "";
    @DatabaseField
    public String imgPathList = "";
    @DatabaseField
    public String imgDataList = "";
    @DatabaseField
    public String userId = "";
    @DatabaseField
    public String projectId = "";
}
