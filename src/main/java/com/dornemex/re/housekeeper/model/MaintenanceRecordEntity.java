package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * A past maintenance of a device part: who did it when, with which result (status 0 to 4) and
 * remark.
 */
public class MaintenanceRecordEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    public String id = "";
    @DatabaseField
    public String equID = "";
    @DatabaseField
    public String equPartsID = "";
    @DatabaseField
    public String equPartsName = "";
    @DatabaseField
    public String maiCycle = "";
    @DatabaseField
    public String status = "";
    @DatabaseField
    public String maiEmpName = "";
    @DatabaseField
    public String performDate = "";
    @DatabaseField
    public String description = "";
    @DatabaseField
    public String userId = "";
    @DatabaseField
    public String projectId = "";
}
