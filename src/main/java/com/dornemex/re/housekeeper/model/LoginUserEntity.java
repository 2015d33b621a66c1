/*
 * Parses a login response into the user's profile fields and house list, and saves most fields
 * through LoginStoreUtil as they are read. parse reads the result header and passes the data
 * object, with a Context, to parseData. parseUseData is a separate path that needs no Context,
 * saves nothing and only builds the house list from data.projects. Both paths turn each house
 * object into a HouseEntity through HouseEntity.parse.
 */
package com.dornemex.re.housekeeper.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUserEntity extends BaseEntity {
    private static final long serialVersionUID = 1544567927534334477L;
    public BaseEntity.ResultEntity resultEntity;

    public String userId = "";
    public String userName = "";
    public String empName = "";
    public String certificateType = ""; //证件类型 0身份证，1 港澳通行证...
    public String projectId = ""; //当前房屋项目 id
    public String projectName = ""; //当前房屋名称
    /**
     * Gson maps the JSON key id to this field; parseData does the same mapping by hand.
     */
    @SerializedName("id")
    public String customerId = "";
    public String ecId = "";
    public String cerNumber = ""; //证件号
    //完善信息审核状态 0草稿，1认证中，2认证失败，3审核通过
    public String auditStatus = "";
    public String sex = ""; //性别 0 男 1 女
    public String userImageUrl = ""; //用户头像
    public String phone = ""; //电话信息
    public String kdAccessToken = ""; //钥匙使用的 token
    /**
     * Stays null after parse when the response has no data key, because in that path only
     * parseData replaces null with an empty list.
     */
    public List<HouseEntity> dataList = null; //房屋列表
    // 0 非灰度环境  1 灰度环境
    public int isGrayEnvironment;


    /**
     * context must be non-null whenever data is present, since each save call in parseData
     * receives it.
     */
    public static LoginUserEntity parse(JSONObject json, Context context) throws JSONException {
        LoginUserEntity entity = new LoginUserEntity();
        entity.resultEntity = BaseEntity.ResultEntity.parse(json);

        if (json.has("data")) {
            parseData(entity, json.getJSONObject("data"), context);
        }
        return entity;
    }

    /**
     * Unlike parse, the empty-list fallback sits outside the data check, so dataList is non-null
     * on return even without data. No profile fields are read on this path.
     */
    public static LoginUserEntity parseUseData(JSONObject json) throws JSONException {
        LoginUserEntity entity = new LoginUserEntity();
        entity.resultEntity = BaseEntity.ResultEntity.parse(json);

        if (json.has("data")) {
            JSONObject object = json.getJSONObject("data");
            if (object.has("projects")) {
                JSONArray array = object.getJSONArray("projects");
                entity.dataList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    HouseEntity houseEntity = HouseEntity.parse(jsonObject);
                    entity.dataList.add(houseEntity);
                }
            }
        }
        if (entity.dataList == null) {
            entity.dataList = new ArrayList<>();
        }
        return entity;
    }

    /**
     * Each field is saved right after it is read, so if a later getString or getJSONArray throws,
     * the earlier values have already been handed to LoginStoreUtil. A missing key skips both the
     * field and its save call, so this method leaves the earlier stored value alone.
     * isGrayEnvironment is not read here and stays 0.
     */
    private static void parseData(LoginUserEntity entity, JSONObject json, Context context) throws JSONException {
        if (json.has("userId")) {
            entity.userId = json.getString("userId");
            LoginStoreUtil.saveUserId(context, entity.userId);
        }
        if (json.has("auditStatus")) {
            entity.auditStatus = json.getString("auditStatus");
            LoginStoreUtil.saveAuditStatus(context, entity.auditStatus);
        }
        if (json.has("cerNumber")) {
            entity.cerNumber = json.getString("cerNumber");
            LoginStoreUtil.saveCerNumber(context, entity.cerNumber);
        }
        if (json.has("userName")) {
            entity.userName = json.getString("userName");
            LoginStoreUtil.saveUserName(context, entity.userName);
        }
        if (json.has("empName")) {
            entity.empName = json.getString("empName");
            LoginStoreUtil.saveEmpName(context, entity.empName);
        }
        if (json.has("sex")) {
            entity.sex = json.getString("sex");
            LoginStoreUtil.saveSex(context, entity.sex);
        }
        if (json.has("userImageUrl")) {
            entity.userImageUrl = json.getString("userImageUrl");
            LoginStoreUtil.saveUserImgUrl(context, entity.userImageUrl);
        }
        if (json.has("ecId")) {
            entity.ecId = json.getString("ecId");
            LoginStoreUtil.saveEcId(context, entity.ecId);
        }
        if (json.has("certificateType")) {
            entity.certificateType = json.getString("certificateType");
            LoginStoreUtil.saveCertificateType(context, entity.certificateType);
        }
        if (json.has("projectId")) {
            entity.projectId = json.getString("projectId");
            LoginStoreUtil.saveProjectId(context, entity.projectId);
        }
        if (json.has("projectName")) {
            entity.projectName = json.getString("projectName");
            LoginStoreUtil.saveProjectName(context, entity.projectName);
        }
        if (json.has("id")) {
            entity.customerId = json.getString("id");
            LoginStoreUtil.saveCustomerId(context, entity.customerId);
        }
        // phone and kdAccessToken are kept on the entity only; unlike the fields above, they are
        // not passed to LoginStoreUtil.
        if (json.has("phone")) {
            entity.phone = json.getString("phone");
        }
        if (json.has("kdAccessToken")) {
            entity.kdAccessToken = json.getString("kdAccessToken");
        }

        // Houses on this path come from a houses array, while parseUseData reads projects; both go
        // through the same HouseEntity.parse.
        if (json.has("houses")) {
            JSONArray array = json.getJSONArray("houses");
            entity.dataList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                HouseEntity houseEntity = HouseEntity.parse(jsonObject);
                entity.dataList.add(houseEntity);
            }
        }

        if (entity.dataList == null) {
            entity.dataList = new ArrayList<>();
        }
    }

    /**
     * One project or house entry in the user's house list.
     */
    public static class HouseEntity extends BaseEntity {
        private static final long serialVersionUID = 713185139954997739L;
        public String projectId = "";
        public String projectName = "";
        public String ecID = "";
        public boolean isSelected = false;
        public String pendingDealCount = "";


        /**
         * The entry's id and name keys map to projectId and projectName. isSelected and
         * pendingDealCount are not read, so they keep false and an empty string.
         */
        public static HouseEntity parse(JSONObject json) throws JSONException {
            HouseEntity entity = new HouseEntity();
            if (json.has("id")) {
                entity.projectId = json.getString("id");
            }
            if (json.has("name")) {
                entity.projectName = json.getString("name");
            }
            if (json.has("ecID")) {
                entity.ecID = json.getString("ecID");
            }
            return entity;
        }
    }
}
