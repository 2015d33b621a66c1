package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * A room of a check batch with its check status (0 not checked, 1 checking, 2 problems found,
 * 3 finished) and hand-over state isPos (0 not handed over, 1 refused, 2 handed over). The floor
 * and unit it lies on let the floor's and unit's status be worked out from their rooms. _id is
 * checkBatchID + "_" + buildingId + "_" + id + "_" + type.
 */
public class CheckRoomEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    public String _id = "";
    @DatabaseField
    public String id = "";
    @DatabaseField
    public String roomName = "";
    @DatabaseField
    public String status = "0";
    @DatabaseField
    public String isPos = "0";
    @DatabaseField
    public String floor = "";
    @DatabaseField
    public String unitId = "";
    @DatabaseField
    public String unitName = "";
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
