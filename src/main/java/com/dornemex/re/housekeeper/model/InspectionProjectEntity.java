/*
 * Keeps one inspection task of a device on a plan date as an ORMLite row: what to check, the
 * schedule dates, the outcome, the fault and handler, the photos and the submission marks.
 * InspectionProjectSubmitEntity extends it, and ORMLite includes inherited fields, so every column
 * here is also a column of the submit table. Changing a field therefore changes both tables. The
 * last three fields are runtime links to check parameters and to the owning device and are not
 * stored.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;
import java.util.List;

/**
 * An inspection task of a device on a plan date, as downloaded; the result entered for it goes to
 * InspectionProjectSubmitEntity until it is uploaded. idAddPlanDate keys the row.
 */
public class InspectionProjectEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /** id + "_" + planDate */
    @DatabaseField(id = true)
    public String idAddPlanDate = "";
    /**
     * The task id, without the plan date. The same task planned on two dates shares this id but
     * gets two keys.
     */
    @DatabaseField
    public String id = "";
    @DatabaseField
    public String equId = "";
    @DatabaseField
    public String equName = "";
    @DatabaseField
    public String checkName = "";
    @DatabaseField
    public String cycle = "";
    @DatabaseField
    public String methods = "";
    @DatabaseField
    public String requirements = "";
    @DatabaseField
    public String planDate = "";
    @DatabaseField
    public String planDateTime = "";
    @DatabaseField
    public String performDate = "";
    @DatabaseField
    public String delayDate = "";
    @DatabaseField
    public String planDelayDate = "";
    @DatabaseField
    public String endDate = "";
    @DatabaseField
    public String status = "";
    @DatabaseField
    public String save_status = "";
    @DatabaseField
    public String isMai = "";
    @DatabaseField
    public String level = "";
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
    @DatabaseField
    public String devicesCode = "";
    @DatabaseField
    public String installAddress = "";
    @DatabaseField
    public String maiNumber = "";
    /**
     * Photo paths, photo data and uploaded addresses are each one text column, so any list must be
     * packed into and unpacked from a single string.
     */
    @DatabaseField
    public String imgPathList = "";
    @DatabaseField
    public String imgDataList = "";
    @DatabaseField
    public String urlList = "";
    @DatabaseField
    public String scanSucImgPath = "";
    @DatabaseField
    public String isSubmitSuc = "";
    @DatabaseField
    public String isSafeEqu = "";
    @DatabaseField
    public String ecId = "";
    @DatabaseField
    public String userId = "";
    @DatabaseField
    public String userName = "";
    @DatabaseField
    public String projectId = "";
    public boolean isCheck;
    public List<InsCheckParamsEntity> checkParams;
    /**
     * A back-reference to the owning device, set in memory only.
     */
    public InspectionEquipmentListEntity.InspectionEquipmentEntity equipmentEnity;
}
