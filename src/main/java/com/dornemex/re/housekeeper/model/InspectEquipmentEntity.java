/*
 * Holds one device of the equipment inspection as an ORMLite row, with its identity, location,
 * people and dates as text columns. Two lists hang off it for the device's past inspections and
 * maintenances. Those lists travel with the object in memory but are not columns, so a device read
 * back from the database has both lists empty until the caller fills them.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;
import java.util.ArrayList;

/**
 * A device of the equipment inspection, with its last inspection and maintenance records.
 */
public class InspectEquipmentEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * The ORMLite id column, so storing a second device with the same id addresses the same row
     * rather than adding one.
     */
    @DatabaseField(id = true)
    public String id = "";
    @DatabaseField
    public String equID = "";
    @DatabaseField
    public String equTypeID = "";
    @DatabaseField
    public String equName = "";
    @DatabaseField
    public String equNumber = "";
    @DatabaseField
    public String equSubareaName = "";
    @DatabaseField
    public String customer = "";
    @DatabaseField
    public String devicePicUrls = "";
    @DatabaseField
    public String factoryTime = "";
    @DatabaseField
    public String insEmpName = "";
    @DatabaseField
    public String maiEmpName = "";
    @DatabaseField
    public String installAddress = "";
    @DatabaseField
    public String installDate = "";
    @DatabaseField
    public String isLockStr = "";
    @DatabaseField
    public String level = "";
    @DatabaseField
    public String maiUnit = "";
    @DatabaseField
    public String pID = "";
    @DatabaseField
    public String purDate = "";
    @DatabaseField
    public String specification = "";
    @DatabaseField
    public String typeStr = "";
    @DatabaseField
    public String planDate = "";
    @DatabaseField
    public String status = "";
    @DatabaseField
    public String ecId = "";
    @DatabaseField
    public String userId = "";
    @DatabaseField
    public String userName = "";
    @DatabaseField
    public String projectId = "";
    public ArrayList<InspectionRecordEntity> insList = new ArrayList<>();
    public ArrayList<MaintenanceRecordEntity> maiList = new ArrayList<>();
}
