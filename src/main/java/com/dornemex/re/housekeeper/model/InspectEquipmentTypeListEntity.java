/*
 * Turns a download answer into the inspection's device types and fault types. parse reads the
 * result part first, then a "data" object holding a "rows" array of types and an
 * "equHitchTypeList" array of fault types. Any missing part leaves its list empty instead of
 * failing.
 */
package com.dornemex.re.housekeeper.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The device types of the equipment inspection and the fault types a device can be reported
 * with, as downloaded.
 */
public class InspectEquipmentTypeListEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    public BaseEntity.ResultEntity resultEntity = new BaseEntity.ResultEntity();
    public ArrayList<InspectEquipmentTypeEntity> dataList = new ArrayList<>();
    public ArrayList<InspectionEquipmentTypeListEntity.EquHitchTypeEntity> equHitchTypeList = new ArrayList<>();

    public static InspectEquipmentTypeListEntity parse(JSONObject json) throws JSONException {
        InspectEquipmentTypeListEntity entity = new InspectEquipmentTypeListEntity();
        // The result is read before the data check, so even an answer without "data" returns its
        // result fields.
        entity.resultEntity = BaseEntity.ResultEntity.parse(json);
        JSONObject data = json.optJSONObject("data");
        // No "data" object, or a non-object value there, returns both lists empty.
        if (data == null) {
            return entity;
        }
        JSONArray rows = data.optJSONArray("rows");
        // The null check sits in the loop condition, so a missing "rows" skips the loop.
        // getJSONObject throws JSONException if an element is not an object, and parse passes it
        // on.
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            InspectEquipmentTypeEntity type = new InspectEquipmentTypeEntity();
            // Only these three fields come from the row. For {"equTypeID":"7"} the type gets
            // equTypeID "7", empty name and count, and 0 for status, progress and total.
            type.equTypeID = row.optString("equTypeID");
            type.equTypeName = row.optString("equTypeName");
            type.equNum = row.optString("equNum");
            entity.dataList.add(type);
        }
        JSONArray hitchTypes = data.optJSONArray("equHitchTypeList");
        for (int i = 0; hitchTypes != null && i < hitchTypes.length(); i++) {
            // Each element is handed whole to that nested type's own parse.
            entity.equHitchTypeList.add(InspectionEquipmentTypeListEntity.EquHitchTypeEntity.parse(hitchTypes.getJSONObject(i)));
        }
        return entity;
    }
}
