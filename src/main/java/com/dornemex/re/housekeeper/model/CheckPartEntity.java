package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * A check part (检查部位) marked on a room plan picture: where it sits on the picture (x, y in
 * the picture's own pixels) and how many problems are recorded on it. _id is checkBatchID + "_" +
 * buildingId + "_" + roomId + "_" + roomModelImageID + "_" + checkPartID + "_" + id + "_" + type.
 */
public class CheckPartEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    public String _id = "";
    @DatabaseField
    public String id = "";
    @DatabaseField
    public String checkPartID = "";
    @DatabaseField
    public String name = "";
    @DatabaseField
    public String x = "0";
    @DatabaseField
    public String y = "0";
    @DatabaseField
    public String problemCount = "0";
    @DatabaseField
    public String roomModelImageID = "";
    @DatabaseField
    public String checkBatchID = "";
    @DatabaseField
    public String checkBuildingId = "";
    @DatabaseField
    public String buildingId = "";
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
}
