package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * A past inspection of a device's inspection item: who did it when, with which result
 * (status 0 abnormal, 1 normal, 2 not done) and remark.
 */
public class InspectionRecordEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    public String id = "";
    @DatabaseField
    public String equID = "";
    @DatabaseField
    public String equProID = "";
    @DatabaseField
    public String equProName = "";
    @DatabaseField
    public String insCycle = "";
    @DatabaseField
    public String status = "";
    @DatabaseField
    public String insEmpName = "";
    @DatabaseField
    public String performDate = "";
    @DatabaseField
    public String description = "";
    @DatabaseField
    public String userId = "";
    @DatabaseField
    public String projectId = "";
}
