/*
 * Parses the list of patrol routes of a plan date. Unlike the equipment type answer, "data" here
 * is the array itself, and each element gives only a route's id and name.
 */
package com.dornemex.re.housekeeper.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The patrol routes (id, name) of a plan date, as listed before each route is downloaded.
 */
public class PatrolTaskLineListEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    public BaseEntity.ResultEntity resultEntity = new BaseEntity.ResultEntity();
    public ArrayList<PatrolTaskLineEntity> dataList = new ArrayList<>();

    public static PatrolTaskLineListEntity parse(JSONObject json) throws JSONException {
        PatrolTaskLineListEntity entity = new PatrolTaskLineListEntity();
        // The result is parsed before the array, so an answer without "data" still carries its
        // result and an empty list.
        entity.resultEntity = BaseEntity.ResultEntity.parse(json);
        JSONArray rows = json.optJSONArray("data");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            // Throws JSONException, passed to the caller, if an element is not an object.
            JSONObject row = rows.getJSONObject(i);
            PatrolTaskLineEntity line = new PatrolTaskLineEntity();
            // Only id and name are filled. idAddPlanDate, planDate and every other column stay at
            // their empty defaults, and dataList stays empty.
            line.id = row.optString("id");
            line.name = row.optString("name");
            entity.dataList.add(line);
        }
        return entity;
    }
}
