/*
 * Stores one device inspection (check-in) as an ORMLite row: the device, the finding, the fault
 * type, the handler, the inspector and the photos. InspectProjectSubmitEntity extends it, and
 * ORMLite picks up inherited fields, so a column added here also appears in the table of pending
 * uploads.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * An item of a device inspection (check-in): what was found, by whom and when. idAddPlanDate keys
 * the row.
 */
public class InspectProjectEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * The primary key, which is not the same as id. Two rows may share id as long as this key
     * differs.
     */
    @DatabaseField(id = true)
    public String idAddPlanDate = "";
    @DatabaseField
    public String id = "";
    @DatabaseField
    public String equipmentId = "";
    @DatabaseField
    public String equName = "";
    @DatabaseField
    public String status = "";
    @DatabaseField
    public String isMai = "";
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
    public String inspectDate = "";
    @DatabaseField
    public String inspectorName = "";
    /**
     * The three photo fields are single text columns. Whatever list they hold has to be joined
     * into one string before storing and split again after reading.
     */
    @DatabaseField
    public String imgPathList = "";
    @DatabaseField
    public String imgDataList = "";
    @DatabaseField
    public String urlList = "";
    @DatabaseField
    public String projectID = "";
    @DatabaseField
    public String userId = "";
}
