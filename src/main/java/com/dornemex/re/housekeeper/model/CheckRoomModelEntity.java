package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

/**
 * The room model (户型) of a room in a check batch, with its plan pictures (roomModelImage) and
 * the room's hand-over state isPos (0 not handed over, 1 refused, 2 handed over). _id is
 * checkBatchID + "_" + buildingId + "_" + roomId + "_" + type.
 */
public class CheckRoomModelEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    public String _id = "";
    @DatabaseField
    public String id = "";
    @DatabaseField
    public String name = "";
    @DatabaseField
    public String status = "";
    @DatabaseField
    public String isPos = "";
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

    public ArrayList<RoomModelImageEntity> roomModelImage = new ArrayList<>();
}
