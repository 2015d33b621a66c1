/*
 * Holds one room-check action as a single table row, with a column for every field that any kind
 * of action can carry. Every field defaults to an empty string, so a field a save leaves unset is
 * stored as "" rather than null. The problem, return, cancel, hand-over and refused hand-over
 * details all sit side by side in the same row.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * A room-check action stored on the phone until it is uploaded: a new problem, a return, a
 * cancel, a hand-over or a refused hand-over (submitType tells which). idAddSubmitType keys the
 * row, so each save is its own record.
 */
public class DealRoomSubmitEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * This is the only primary key. _id below is an ordinary column here, unlike the other check
     * entities, where _id is the key.
     */
    @DatabaseField(id = true)
    public String idAddSubmitType = "";
    @DatabaseField
    public String _id = "";
    @DatabaseField
    public String id = "";
    @DatabaseField
    public String submitType = "";
    @DatabaseField
    public String submitTime = "";
    @DatabaseField
    public String checkBatchID = "";
    @DatabaseField
    public String checkBuildingId = "";
    @DatabaseField
    public String buildingId = "";
    @DatabaseField
    public String roomId = "";
    @DatabaseField
    public String roomName = "";
    @DatabaseField
    public String type = "";
    @DatabaseField
    public String checkRoomId = "";
    @DatabaseField
    public String checkProblemId = "";
    /**
     * The number is kept as text, so a number of the form parent + "." + n is stored unchanged.
     */
    @DatabaseField
    public String number = "";
    @DatabaseField
    public String status = "";
    @DatabaseField
    public String creator = "";
    @DatabaseField
    public String checkDate = "";
    @DatabaseField
    public String createTime = "";
    @DatabaseField
    public String roomModelID = "";
    @DatabaseField
    public String roomModelName = "";
    @DatabaseField
    public String roomModelImageID = "";
    @DatabaseField
    public String roomModelImageName = "";
    @DatabaseField
    public String checkRoomPartID = "";
    @DatabaseField
    public String checkRoomPartName = "";
    @DatabaseField
    public String checkPartId = "";
    @DatabaseField
    public String checkItemId = "";
    @DatabaseField
    public String checkItemName = "";
    @DatabaseField
    public String checkItemDescriptionID = "";
    @DatabaseField
    public String checkItemDescriptionName = "";
    @DatabaseField
    public String supplierID = "";
    @DatabaseField
    public String supplierName = "";
    @DatabaseField
    public String responsibilityUnitID = "";
    @DatabaseField
    public String responsibilityUnitName = "";
    /**
     * urgency and checkProblemType are plain text, and no range of values is enforced here.
     */
    @DatabaseField
    public String urgency = "";
    @DatabaseField
    public String checkProblemType = "";
    @DatabaseField
    public String description = "";
    @DatabaseField
    public String returnReason = "";
    @DatabaseField
    public String cancelReason = "";
    /**
     * Each of these is a single text column, so all of a record's pictures must be packed into one
     * string per column.
     */
    @DatabaseField
    public String imgPathList = "";
    @DatabaseField
    public String imgDataList = "";
    /**
     * Any nested list is likewise stored as one JSON text rather than as rows of its own.
     */
    @DatabaseField
    public String childJsonList = "";
    @DatabaseField
    public String possessionOrderRecordId = "";
    @DatabaseField
    public String keyNumber = "";
    @DatabaseField
    public String customerID = "";
    @DatabaseField
    public String customerName = "";
    @DatabaseField
    public String customerPhone = "";
    /**
     * Meter numbers and readings are strings, so a reading is kept as entered and is never checked
     * as a number.
     */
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
    /** The customer's signature picture of a hand-over. */
    @DatabaseField
    public String signaturePath = "";
    @DatabaseField
    public String unDeliveryReason = "";
    @DatabaseField
    public String unDeliveryDescription = "";
    /**
     * userId and projectId, as in the other stored entities, record whose login and which project
     * the row belongs to.
     */
    @DatabaseField
    public String ecId = "";
    @DatabaseField
    public String userId = "";
    @DatabaseField
    public String projectId = "";
}
