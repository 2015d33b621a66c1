/*
 * Parses an inspection-equipment response into a list of equipment types and a list of fault
 * types, then puts two fixed entries at the front of the type list. parse reads the result header
 * and, when a data object is present, hands it to parseData. parseData reads the shared insIsPhoto
 * flag once and passes it into InspectionEquipmentTypeEntity.parse for each row. It then fills
 * equHitchTypeList through EquHitchTypeEntity.parse and finally inserts the group and delay
 * entries. The two nested types are also ORMLite-mapped records, keyed by equTypeID and id.
 */
package com.dornemex.re.housekeeper.model;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.dornemex.re.housekeeper.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 巡检设备主界面
 *
 */
public class BACKUP_InspectionEquipmentTypeListEntity extends BaseEntity {
    private static final long serialVersionUID = 124739354433357429L;

    /**
     * Set by parse from the whole response, whether or not a data object is present.
     */
    public BaseEntity.ResultEntity resultEntity;

    /**
     * Stays null when the response has no data key, because parseData is the only place that fills
     * it. After parseData it is never null and starts with the two fixed entries.
     */
    public ArrayList<InspectionEquipmentTypeEntity> dataList = null;

    public ArrayList<EquHitchTypeEntity> equHitchTypeList = null;

    /**
     * context must be non-null whenever data is present, since parseData resolves two string
     * resources from it. A data value that is not a JSON object makes getJSONObject throw
     * JSONException out of this method.
     */
    public static BACKUP_InspectionEquipmentTypeListEntity parse(JSONObject json, Context context) throws JSONException {
        BACKUP_InspectionEquipmentTypeListEntity entity = new BACKUP_InspectionEquipmentTypeListEntity();
        entity.resultEntity = ResultEntity.parse(json);

        if (json.has("data")) {
            parseData(entity, json.getJSONObject("data"), context);
        }
        return entity;
    }

    private static void parseData(BACKUP_InspectionEquipmentTypeListEntity entity, JSONObject json, Context context) throws JSONException {
        // Read once at the top level and copied into each parsed row and into both fixed entries,
        // so all entries carry the same photo flag; a missing key gives an empty string
        // everywhere.
        String insIsPhoto = "";
        if (json.has("insIsPhoto")) {
            insIsPhoto = json.getString("insIsPhoto");
        }

        if (json.has("rows")) {
            JSONArray array = json.getJSONArray("rows");
            entity.dataList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                InspectionEquipmentTypeEntity typeEntity = InspectionEquipmentTypeEntity.parse(object, insIsPhoto);
                entity.dataList.add(typeEntity);
            }
        }
        // Covers a missing rows key, so the inserts at indices 0 and 1 below have a list to work
        // on.
        if (entity.dataList == null) {
            entity.dataList = new ArrayList<>();
        }

        if (json.has("equHitchTypeList")) {
            JSONArray array = json.getJSONArray("equHitchTypeList");
            entity.equHitchTypeList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                EquHitchTypeEntity hitchType = EquHitchTypeEntity.parse(object);
                entity.equHitchTypeList.add(hitchType);
            }
        }
        if (entity.equHitchTypeList == null) {
            entity.equHitchTypeList = new ArrayList<>();
        }

        // Example: three parsed rows give five entries, with the group entry at 0, the delay entry
        // at 1 and the rows at 2 to 4. With no rows the list holds only these two. The group entry
        // must go in first, because add at index 1 throws IndexOutOfBoundsException on an empty
        // list.
        InspectionEquipmentTypeEntity groupEntity = new InspectionEquipmentTypeEntity();
        // A fixed marker string rather than a server value. Because equTypeID is the ORMLite id
        // column, this string would be the key if the entry is stored.
        groupEntity.equTypeID = "InspectionEquGroupListEntity";
        groupEntity.name = context.getString(R.string.equ_group_info_hint);
        groupEntity.insIsPhoto = insIsPhoto;
        entity.dataList.add(0, groupEntity);

        InspectionEquipmentTypeEntity delayEntity = new InspectionEquipmentTypeEntity();
        delayEntity.equTypeID = "DelayInspectionEquipmentListEntity";
        delayEntity.name = context.getString(R.string.equ_delay_inspection_info_hint);
        delayEntity.insIsPhoto = insIsPhoto;
        entity.dataList.add(1, delayEntity);
    }

    /***
     * 获取到设备类型
     *
     */
    public static class InspectionEquipmentTypeEntity extends BaseEntity {
        private static final long serialVersionUID = 1805714051796485666L;
        @DatabaseField(id = true)
        public String equTypeID = "";
        @DatabaseField
        public String name = "";
        @DatabaseField
        public String longName = "";
        @DatabaseField
        public String alreadyNum = ""; //已巡检
        @DatabaseField
        public String todayWaitNum = ""; //今日待巡检
        @DatabaseField
        public String historyWaitNum = ""; //历史待巡检
        @DatabaseField
        public String ecId = "";
        @DatabaseField
        public String userId = "";
        @DatabaseField
        public String userName = "";
        @DatabaseField
        public String projectId = "";   //项目 id
        @DatabaseField
        public String bookZipState = "";
        @DatabaseField
        public String processInfo = "";

        //巡检是否提交时上传图片，1 是   0 否
        @DatabaseField
        public String insIsPhoto = "";

        /**
         * Keys missing from the row keep their empty-string defaults. insIsPhoto comes from the
         * caller rather than the row, so an insIsPhoto key inside a row is not read.
         */
        public static InspectionEquipmentTypeEntity parse(JSONObject json, String insIsPhoto) throws JSONException {
            InspectionEquipmentTypeEntity entity = new InspectionEquipmentTypeEntity();
            if (json.has("equTypeID")) {
                entity.equTypeID = json.getString("equTypeID");
            }
            if (json.has("name")) {
                entity.name = json.getString("name");
            }
            if (json.has("longName")) {
                entity.longName = json.getString("longName");
            }

            if (json.has("alreadyNum")) {
                entity.alreadyNum = json.getString("alreadyNum");
            }

            if (json.has("todayWaitNum")) {
                entity.todayWaitNum = json.getString("todayWaitNum");
            }

            if (json.has("historyWaitNum")) {
                entity.historyWaitNum = json.getString("historyWaitNum");
            }

            entity.insIsPhoto = insIsPhoto;
            return entity;
        }
    }

    /***
     * 设备故障项
     *
     */
    public static class EquHitchTypeEntity extends BaseEntity {
        private static final long serialVersionUID = 4253684946794303218L;

        @DatabaseField(id = true)
        public String id = "";
        @DatabaseField
        public String name = "";
        @DatabaseField
        public String ecId = "";
        @DatabaseField
        public String userId = "";
        @DatabaseField
        public String userName = "";
        @DatabaseField
        public String projectId = "";   //项目 id

        /**
         * Not annotated with DatabaseField, so ORMLite does not persist it, and it starts false
         * for each parsed item.
         */
        public boolean bSelected = false;   //是否选中

        /**
         * Only id and name are read; ecId, userId, userName and projectId stay empty after
         * parsing.
         */
        public static EquHitchTypeEntity parse(JSONObject json) throws JSONException {
            EquHitchTypeEntity hitchType = new EquHitchTypeEntity();

            if (json.has("id")) {
                hitchType.id = json.getString("id");
            }
            if (json.has("name")) {
                hitchType.name = json.getString("name");
            }
            return hitchType;
        }
    }
}
