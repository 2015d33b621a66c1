/*
 * One row per device type, keyed by equTypeID. It carries the type's name and device count, and
 * three int counters (status, progress, total) that start at 0 and are kept in the database
 * alongside the type.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * A device type of the equipment inspection, with the state of its download.
 */
public class InspectEquipmentTypeEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    public String equTypeID = "";
    @DatabaseField
    public String equTypeName = "";
    @DatabaseField
    public String equNum = "";
    /**
     * Ints default to 0, and parse in InspectEquipmentTypeListEntity never sets these three.
     */
    @DatabaseField
    public int status;
    @DatabaseField
    public int progress;
    @DatabaseField
    public int total;
    @DatabaseField
    public String ecId = "";
    @DatabaseField
    public String userId = "";
    @DatabaseField
    public String userName = "";
    @DatabaseField
    public String projectID = "";
}
