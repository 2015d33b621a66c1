package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * The value entered for one check parameter of an inspection task. valueID is taskID + "_" +
 * paramID.
 */
public class InsCheckValuesEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    public String valueID = "";
    @DatabaseField
    public String taskID = "";
    @DatabaseField
    public String paramID = "";
    @DatabaseField
    public String name = "";
    @DatabaseField
    public String inspectionStandard = "";
    @DatabaseField
    public String status = "";
    @DatabaseField
    public String score = "";
}
