/*
 * Builds the inspection-equipment type list in one of two ways: by parsing a JSON response, or
 * through setters without JSON. On the JSON path, parse reads the result header and passes the
 * data object to parseData. parseData reads five photo and submit flags once and hands them into
 * InspectionEquipmentTypeEntity.parse for each row. It then fills equHitchTypeList and puts a
 * group entry and a delay entry at the front of dataList. On the setter path, setRows copies the
 * flags held on this object onto each row, so the flags have to be set first. Parsed rows land in
 * dataList, while setRows fills rows.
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
public class InspectionEquipmentTypeListEntity extends BaseEntity {
    private static final long serialVersionUID = 124739354433357429L;

    /**
     * Starts as an empty ResultEntity, so it is non-null even for objects built through the
     * setters; parse replaces it.
     */
    public BaseEntity.ResultEntity resultEntity = new BaseEntity.ResultEntity();

    /**
     * Holds -1 until setTotal is called; parse does not set it.
     */
    public String total = "-1"; //巡检设备总数
    //巡检时是否允许拍照   是/否
    public String insIsPhoto = "";   //1  0
    //巡检正常是否允许拍照
    public String insNormalIsPhoto = "";
    //巡检设备异常时 是否允许拍照
    public String insAbNormalIsPhoto = "";
    //是否支持有分支计分项
    public String isAllowBranch = "";
    //巡检时的图片是不是只拍照，不需要精装修、整洁图
    public String insIsPhotographOnly = "";

    //巡检是否选择工程动迁中设备提交巡检
    public String isSubmitEquInsPlanEntryTogether = "";

    /**
     * Only parseData fills this. It stays null for objects built through setters or parsed from a
     * response without data.
     */
    public ArrayList<InspectionEquipmentTypeEntity> dataList = null;

    /**
     * Non-null by default, but parseData replaces it with a fresh list, and setEquHitchTypeList
     * stores whatever it is given, including null.
     */
    public ArrayList<EquHitchTypeEntity> equHitchTypeList = new ArrayList<>();

    public ArrayList<InspectionEquipmentTypeEntity> rows = new ArrayList<>();

    public void setInsIsPhoto(String insIsPhoto) {
        this.insIsPhoto = insIsPhoto;
    }

    //巡检时的图片是不是只拍照，不需要精装修、整洁图
    public void setInsIsPhotographOnly(String insIsPhotographOnly) {
        this.insIsPhotographOnly = insIsPhotographOnly;
    }

    public void setEquHitchTypeList(ArrayList<EquHitchTypeEntity> list) {
        equHitchTypeList = list;
    }

    //巡检设备总数
    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Copies the current values of five flag fields onto each row before keeping the list, so
     * those flags must be assigned before this call; a flag changed later does not reach rows
     * already passed in. The rows are changed in place and the same list object is kept. A null
     * list is stored as null.
     */
    public void setRows(ArrayList<InspectionEquipmentTypeEntity> list) {
        if (list != null) {
            for (InspectionEquipmentTypeEntity entity : list) {
                entity.insIsPhoto = insIsPhoto;
                entity.insNormalIsPhoto = insNormalIsPhoto;
                entity.insAbNormalIsPhoto = insAbNormalIsPhoto;
                entity.insIsPhotographOnly = insIsPhotographOnly;
                entity.isSubmitEquInsPlanEntryTogether = isSubmitEquInsPlanEntryTogether;
            }
        }
        rows = list;
    }

    /**
     * context must be non-null whenever data is present, because parseData resolves two string
     * resources. Only resultEntity, dataList and equHitchTypeList are filled here; the top-level
     * flag fields, total and rows keep their defaults.
     */
    public static InspectionEquipmentTypeListEntity parse(JSONObject json, Context context) throws JSONException {
        InspectionEquipmentTypeListEntity entity = new InspectionEquipmentTypeListEntity();
        entity.resultEntity = BaseEntity.ResultEntity.parse(json);

        if (json.has("data")) {
            parseData(entity, json.getJSONObject("data"), context);
        }
        return entity;
    }

    private static void parseData(InspectionEquipmentTypeListEntity entity, JSONObject json, Context context) throws JSONException {
        // Each flag falls back to an empty string when its key is missing, and that value is then
        // copied into each row.
        String insIsPhoto = "";
        if (json.has("insIsPhoto")) {
            insIsPhoto = json.getString("insIsPhoto");
        }
        String insNormalIsPhoto = "";
        if (json.has("insNormalIsPhoto")) {
            insNormalIsPhoto = json.getString("insNormalIsPhoto");
        }
        String insAbNormalIsPhoto = "";
        if (json.has("insAbNormalIsPhoto")) {
            insAbNormalIsPhoto = json.getString("insAbNormalIsPhoto");
        }
        //巡检时的图片是不是只拍照，不需要精装修、整洁图
        String insIsPhotographOnly = "";
        if (json.has("insIsPhotographOnly")) {
            insIsPhotographOnly = json.getString("insIsPhotographOnly");
        }
        //是否巡检选择工程动迁中设备提交巡检
        String isSubmitEquInsPlanEntryTogether = "";
        if (json.has("isSubmitEquInsPlanEntryTogether")) {
            isSubmitEquInsPlanEntryTogether = json.getString("isSubmitEquInsPlanEntryTogether");
        }

        if (json.has("rows")) {
            JSONArray array = json.getJSONArray("rows");
            entity.dataList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // Arguments follow the order parse declares, which differs from the order the
                // flags are read above: insIsPhotographOnly comes second, before the normal and
                // abnormal photo flags. All five are Strings, so a swapped pair still compiles but
                // lands in the wrong fields.
                InspectionEquipmentTypeEntity typeEntity = InspectionEquipmentTypeEntity
                        .parse(object,
                                insIsPhoto,
                                insIsPhotographOnly,
                                insNormalIsPhoto,
                                insAbNormalIsPhoto,
                                isSubmitEquInsPlanEntryTogether);
                entity.dataList.add(typeEntity);
            }
        }
        // Covers a missing rows key, so the two inserts below have a list.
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

        // The group and delay entries get insIsPhoto and the normal and abnormal photo flags, but
        // not insIsPhotographOnly or isSubmitEquInsPlanEntryTogether, which stay empty on them.
        InspectionEquipmentTypeEntity groupEntity = new InspectionEquipmentTypeEntity();
        // A fixed marker string rather than a server value. Because equTypeID is the ORMLite id
        // column, it would serve as the key if the entry is stored.
        groupEntity.equTypeID = "InspectionEquGroupListEntity";
        groupEntity.name = context.getString(R.string.equ_group_info_hint);
        groupEntity.insIsPhoto = insIsPhoto;
        groupEntity.insNormalIsPhoto = insNormalIsPhoto;
        groupEntity.insAbNormalIsPhoto = insAbNormalIsPhoto;
        // Inserted at 0 before the delay entry goes to 1; the reverse order would throw
        // IndexOutOfBoundsException when no rows were parsed. Example: four rows give six entries,
        // with the group entry at 0, the delay entry at 1 and the rows at 2 to 5.
        entity.dataList.add(0, groupEntity);

        InspectionEquipmentTypeEntity delayEntity = new InspectionEquipmentTypeEntity();
        delayEntity.equTypeID = "DelayInspectionEquipmentListEntity";
        delayEntity.name = context.getString(R.string.equ_delay_inspection_info_hint);
        delayEntity.insIsPhoto = insIsPhoto;
        delayEntity.insNormalIsPhoto = insNormalIsPhoto;
        delayEntity.insAbNormalIsPhoto = insAbNormalIsPhoto;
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
        //巡检内容
        public ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> equipList = new ArrayList<>();
        /**
         * Filled only through setEquTypeName; parse does not read it.
         */
        @DatabaseField
        public String equTypeName = "";
        //巡检是否提交时上传图片，1 是   0 否
        @DatabaseField
        public String insIsPhoto = "";
        //巡检正常是否允许拍照
        @DatabaseField
        public String insNormalIsPhoto = "";
        //巡检异常是否允许拍照
        @DatabaseField
        public String insAbNormalIsPhoto = "";
        //巡检时的图片是不是只拍照，不需要精装修、整洁图
        @DatabaseField
        public String insIsPhotographOnly = "";
        //巡检是否选择工程动迁中设备提交巡检
        @DatabaseField
        public String isSubmitEquInsPlanEntryTogether = "";
        //设备是否是安全设备
        @DatabaseField
        public String isSafeEqu = "";

        public void setEquTypeID(String equTypeID) {
            this.equTypeID = equTypeID;
        }

        public void setEquTypeName(String equTypeName) {
            this.equTypeName = equTypeName;
        }

        public void setEquipList(ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> list) {
            equipList = list;
        }

        /**
         * The five flag values come from the caller, not the row, and missing row keys keep empty
         * strings. equTypeName, isSafeEqu and equipList are not touched here.
         */
        public static InspectionEquipmentTypeEntity parse(JSONObject json,
                                                          String insIsPhoto,
                                                          String insIsPhotographOnly,
                                                          String insNormalIsPhoto,
                                                          String insAbNormalIsPhoto,
                                                          String isSubmitEquInsPlanEntryTogether) throws JSONException {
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
            entity.insNormalIsPhoto = insNormalIsPhoto;
            entity.insAbNormalIsPhoto = insAbNormalIsPhoto;
            entity.insIsPhotographOnly = insIsPhotographOnly;
            entity.isSubmitEquInsPlanEntryTogether = isSubmitEquInsPlanEntryTogether;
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

        //是否选中
        public boolean bSelected = false;

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Only id and name are read. The ecId, userId, userName and projectId columns stay empty,
         * and bSelected, which has no DatabaseField, starts false.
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
