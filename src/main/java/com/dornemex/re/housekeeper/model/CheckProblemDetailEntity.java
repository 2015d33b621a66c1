package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * A problem found in a room check: where (room part, check part), what (check item and its
 * question), its status (0 new, 1 assigned, 2 being fixed, 9 solved, 10 returned, 11 solved on
 * re-check, -1 cancelled), the supplier it went to and its pictures. _id is checkBatchID + "_" +
 * roomId + "_" + id + "_" + type.
 */
public class CheckProblemDetailEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    public String _id = "";
    @DatabaseField
    public String id = "";
    @DatabaseField
    public String number = "";
    @DatabaseField
    public String status = "";
    @DatabaseField
    public String checkRoomPartName = "";
    @DatabaseField
    public String checkPartName = "";
    @DatabaseField
    public String checkItemName = "";
    @DatabaseField
    public String checkItemDescriptionName = "";
    @DatabaseField
    public String description = "";
    @DatabaseField
    public String supplierName = "";
    @DatabaseField
    public String remade = "";
    @DatabaseField
    public String cancelExplain = "";
    @DatabaseField
    public String imgPathList = "";
    @DatabaseField
    public String urlList = "";
    @DatabaseField
    public String checkBatchID = "";
    @DatabaseField
    public String roomId = "";
    @DatabaseField
    public String type = "";
    @DatabaseField
    public String ecId = "";
    @DatabaseField
    public String userId = "";
    @DatabaseField
    public String projectId = "";

    /** How many problems fall in the group this entity stands for in a filter menu. */
    public int categoryCount;
}
