/*
 * A stored meter-reading row kept by ORMLite: which room, building, unit and meter it belongs to,
 * the previous and current readings, and the login scope (ecId, userId, projectId). Every column
 * is a String that defaults to "", so an unset value is stored as empty text rather than null.
 * RoomSubmitEntity extends this class and so has the same columns.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * A meter of a room for meter reading, and the reading entered for it.
 */
public class RoomEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /** roomId + "_" + headId + "_" + meterType */
    @DatabaseField(id = true)
    public String roomIdAddMeterType = "";
    /**
     * The key joins roomId, headId and meterType, so a room has one row per head and meter type,
     * and saving a row with the same three values replaces the earlier one.
     */
    @DatabaseField
    public String roomId = "";
    @DatabaseField
    public String roomName = "";
    @DatabaseField
    public String headId = "";
    @DatabaseField
    public String number = "";
    @DatabaseField
    public String floor = "";
    @DatabaseField
    public String buildingId = "";
    @DatabaseField
    public String buildingName = "";
    @DatabaseField
    public String unitId = "";
    @DatabaseField
    public String unitName = "";
    @DatabaseField
    public String customerID = "";
    @DatabaseField
    public String meterId = "";
    @DatabaseField
    public String meterDetailId = "";
    @DatabaseField
    public String meterName = "";
    @DatabaseField
    public String meterType = "";
    @DatabaseField
    public String meterLocType = "";
    @DatabaseField
    public String meterMark = "";
    @DatabaseField
    public String range = "";
    @DatabaseField
    public String ratio = "";
    @DatabaseField
    public String isBack = "";
    /**
     * Readings are stored as text, so any arithmetic on them has to parse them first and cope with
     * the "" default.
     */
    @DatabaseField
    public String lastReading = "";
    @DatabaseField
    public String thisReading = "";
    @DatabaseField
    public String beforeReadDate = "";
    @DatabaseField
    public String etText = "";
    @DatabaseField
    public String ecId = "";
    @DatabaseField
    public String userId = "";
    @DatabaseField
    public String userName = "";
    @DatabaseField
    public String projectId = "";
    public boolean bChecked;
}
