/*
 * Keeps one maintenance task of a device part on a plan date as an ORMLite row: part, cycle and
 * schedule, the work done, the cost fields, fault and handler, and photos taken before and after.
 * MaintenanceProjectSubmitEntity extends it, and ORMLite maps inherited fields, so these columns
 * exist in both tables. The last two fields are in-memory only.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * A maintenance task of a device part on a plan date, as downloaded; the result entered for it goes
 * to MaintenanceProjectSubmitEntity until it is uploaded. equPartIdAddPlanDate keys the row.
 */
public class MaintenanceProjectEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /** equPartId + "_" + planDate */
    @DatabaseField(id = true)
    public String equPartIdAddPlanDate = "";
    /**
     * The task's own id is not part of the key. The key is built from equPartId and planDate, so
     * two tasks of the same part on the same plan date map to one row.
     */
    @DatabaseField
    public String id = "";
    @DatabaseField
    public String equId = "";
    @DatabaseField
    public String equPartId = "";
    @DatabaseField
    public String equName = "";
    @DatabaseField
    public String equPartName = "";
    @DatabaseField
    public String partParam = "";
    @DatabaseField
    public String cycle = "";
    @DatabaseField
    public String planDate = "";
    @DatabaseField
    public String planDateTime = "";
    @DatabaseField
    public String performDate = "";
    @DatabaseField
    public String workTimeRange = "";
    @DatabaseField
    public String delayMaiDay = "";
    @DatabaseField
    public String status = "";
    @DatabaseField
    public String isMai = "";
    @DatabaseField
    public String maiNo = "";
    @DatabaseField
    public String maiClass = "";
    @DatabaseField
    public String maiType = "";
    @DatabaseField
    public String manHaur = "";
    @DatabaseField
    public String money = "";
    @DatabaseField
    public String description = "";
    @DatabaseField
    public String equipHitchTypeID = "";
    @DatabaseField
    public String equipHitchTypeName = "";
    @DatabaseField
    public String handlerID = "";
    @DatabaseField
    public String handlerName = "";
    /**
     * Photos are kept as separate before and after sets. Each set has its paths, data and uploaded
     * address packed into single text columns.
     */
    @DatabaseField
    public String beforeImgPathList = "";
    @DatabaseField
    public String beforeImgDataList = "";
    @DatabaseField
    public String beforeImgUrl = "";
    @DatabaseField
    public String afterImgPathList = "";
    @DatabaseField
    public String afterImgDataList = "";
    @DatabaseField
    public String afterImgUrl = "";
    /**
     * Both are plain text columns; nothing in this class sets or checks them.
     */
    @DatabaseField
    public String scanSucImgPath = "";
    @DatabaseField
    public String isSubmitSuc = "";
    @DatabaseField
    public String ecId = "";
    @DatabaseField
    public String userId = "";
    @DatabaseField
    public String userName = "";
    @DatabaseField
    public String projectId = "";
    public boolean isCheck;
    public MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity equipmentEnity;
}
