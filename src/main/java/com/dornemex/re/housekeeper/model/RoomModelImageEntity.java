package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

/**
 * A plan picture of a room model (户型图) with the check parts marked on it. width and height
 * are the picture's own size in pixels, as decimal text. _id is checkBatchID + "_" + buildingId +
 * "_" + roomId + "_" + id + "_" + type.
 */
public class RoomModelImageEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    public String _id = "";
    @DatabaseField
    public long _index;
    @DatabaseField
    public String id = "";
    @DatabaseField
    public String name = "";
    @DatabaseField
    public String url = "";
    @DatabaseField
    public String width = "0";
    @DatabaseField
    public String height = "0";
    @DatabaseField
    public String roomModelId = "";
    @DatabaseField
    public String roomModelName = "";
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

    public ArrayList<CheckPartEntity> roomPartList = new ArrayList<>();
}
