/*
 * Parses a room-check batch from JSON and stores it as a table row. parse fills only id, name,
 * planTimeStr, projectName, type and the building list, so _id, ecId, userId and projectId stay
 * empty until the caller sets them.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A room-check batch (验房批次) of one type with the buildings it covers. _id is id + "_" + type.
 */
public class CheckBatchEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * This is the primary key, and parse leaves it empty. Rows saved without setting it all carry
     * the same empty key.
     */
    @DatabaseField(id = true)
    public String _id = "";
    @DatabaseField
    public String id = "";
    @DatabaseField
    public String name = "";
    @DatabaseField
    public String planTimeStr = "";
    @DatabaseField
    public String projectName = "";
    @DatabaseField
    public String type = "";
    @DatabaseField
    public String ecId = "";
    @DatabaseField
    public String userId = "";
    @DatabaseField
    public String projectId = "";

    /**
     * This list is not a DatabaseField, so it is never stored, and a batch read back from the
     * table has an empty list.
     */
    public ArrayList<CheckBuildingEntity> checkBuildingList = new ArrayList<>();

    public static CheckBatchEntity parse(JSONObject json) throws JSONException {
        CheckBatchEntity entity = new CheckBatchEntity();
        // optString gives an empty string for an absent key, so missing fields do not fail. Only
        // getJSONObject in the loop throws, when an element is not an object.
        entity.id = json.optString("id");
        entity.name = json.optString("name");
        entity.planTimeStr = json.optString("planTimeStr");
        entity.projectName = json.optString("projectName");
        entity.type = json.optString("type");
        JSONArray buildings = json.optJSONArray("checkBuildingList");
        if (buildings != null) {
            for (int i = 0; i < buildings.length(); i++) {
                entity.checkBuildingList.add(CheckBuildingEntity.parse(buildings.getJSONObject(i)));
            }
        }
        return entity;
    }
}
