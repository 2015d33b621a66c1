/*
 * Keeps a room's hand-over order as an ORMLite row: the customer, the staff member, the key count,
 * water, electricity and gas meter numbers and readings, the remark and the photos. The row key is
 * built from batch, building, room and type, so one room has a separate row for each batch and
 * each order type.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * A hand-over order (收楼单) of a room: the customer, the meter readings, the number of keys
 * handed over, the remark and the photos taken. _id is checkBatchID + "_" + buildingId + "_" +
 * roomID + "__" + type.
 */
public class PossessionOrderEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * The composite key. For checkBatchID "b", buildingId "k", roomID "r" and type "t" it is
     * "b_k_r__t", with two underscores before the type. buildingId, not checkBuildingId, goes into
     * it.
     */
    @DatabaseField(id = true)
    public String _id = "";
    /**
     * The order's own id, kept apart from the key.
     */
    @DatabaseField
    public String id = "";
    @DatabaseField
    public String roomID = "";
    @DatabaseField
    public String roomName = "";
    @DatabaseField
    public String buildingName = "";
    @DatabaseField
    public String buildUnitName = "";
    @DatabaseField
    public String customerID = "";
    @DatabaseField
    public String customerName = "";
    @DatabaseField
    public String customerPhone = "";
    @DatabaseField
    public String employeeName = "";
    @DatabaseField
    public String orderDate = "";
    /**
     * Counts and readings are stored as text; any arithmetic needs parsing first.
     */
    @DatabaseField
    public String keyNumber = "";
    @DatabaseField
    public String waterNumber = "";
    @DatabaseField
    public String waterDegree = "";
    @DatabaseField
    public String electricNumber = "";
    @DatabaseField
    public String electricDegree = "";
    @DatabaseField
    public String gasNumber = "";
    @DatabaseField
    public String gasDegree = "";
    @DatabaseField
    public String description = "";
    /**
     * imgUrl and imgPathList are each a single text column, so any list of photos has to be packed
     * into one string.
     */
    @DatabaseField
    public String imgUrl = "";
    @DatabaseField
    public String imgPathList = "";
    @DatabaseField
    public String checkBatchID = "";
    @DatabaseField
    public String checkBuildingId = "";
    @DatabaseField
    public String buildingId = "";
    @DatabaseField
    public String type = "";
    @DatabaseField
    public String ecId = "";
    @DatabaseField
    public String userId = "";
    @DatabaseField
    public String projectId = "";
}
