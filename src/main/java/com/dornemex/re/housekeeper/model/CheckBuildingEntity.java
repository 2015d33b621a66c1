package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A building of a room-check batch, with the state of its offline download (bookZipState,
 * processInfo). _id is checkBatchId + "_" + buildingId + "_" + type.
 */
public class CheckBuildingEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    public String _id = "";
    @DatabaseField
    public String id = "";
    @DatabaseField
    public String buildingId = "";
    @DatabaseField
    public String buildingName = "";
    @DatabaseField
    public String checkBatchId = "";
    @DatabaseField
    public String checkBatchName = "";
    @DatabaseField
    public String type = "";
    @DatabaseField
    public String bookZipState = "";
    @DatabaseField
    public String processInfo = "";
    @DatabaseField
    public String ecId = "";
    @DatabaseField
    public String userId = "";
    @DatabaseField
    public String projectId = "";

    /** Set while merging a fresh server list with the stored one: this stored row is still listed. */
    public boolean bHasSelf = false;
    /** The batch this building is shown under, its place in that batch and the batch's size. */
    public CheckBatchEntity fromBatchEntity;
    public int fromBatchIndex;
    public int fromBatchSize;

    public static CheckBuildingEntity parse(JSONObject json) throws JSONException {
        CheckBuildingEntity entity = new CheckBuildingEntity();
        entity.id = json.optString("id");
        entity.buildingId = json.optString("buildingId");
        entity.buildingName = json.optString("buildingName");
        return entity;
    }
}
