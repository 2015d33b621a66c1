package com.dornemex.re.housekeeper.ctr;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dornemex.re.housekeeper.model.AppVersionEntity;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.CheckBatchEntity;
import com.dornemex.re.housekeeper.model.HomePageDataEntity;
import com.dornemex.re.housekeeper.model.InspectEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskLineEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskLineListEntity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.BackendRedirect;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The classic housekeeper API, called synchronously off the main thread. Every request carries
 * the access token; every answer is {success, code, msg, data} and is handed back parsed in a
 * NetResult: status 2 when the server answered and the answer was read, 0 when the network or
 * the answer failed (msg then holds why).
 */
public class NetController {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new BackendRedirect())
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final Context mContext;

    public NetController(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The newest app version. */
    public NetResult<AppVersionEntity> getAppVersion() {
        return call(get("gj/app/version", params("os", "android")), AppVersionEntity::parse);
    }

    /** Sends a verification code to the mobile (type "3": changing the phone). */
    public NetResult<BaseEntity.ResultEntity> sendPhoneVcode(String mobile, String type) {
        return call(post("gj/user/sendVcode", params("mobile", mobile, "type", type)), BaseEntity.ResultEntity::parse);
    }

    /** Changes the user's phone to mobile, proven by the code sent to it. */
    public NetResult<BaseEntity.ResultEntity> updatePhone(String customerId, String mobile, String code) {
        return call(post("gj/user/updatePhone", params("customerId", customerId, "mobile", mobile, "code", code)),
                BaseEntity.ResultEntity::parse);
    }

    /** The device types of the equipment inspection and the fault types. */
    public NetResult<InspectEquipmentTypeListEntity> getInspectTypeList() {
        return call(get("gj/equipment/inspect/types", params()), InspectEquipmentTypeListEntity::parse);
    }

    /** Submits the result of an equipment inspection. */
    public NetResult<BaseEntity.ResultEntity> updateEquInspect(String id, String equipmentId, String status, String isMai,
                                                               String description, String imgIds, String inspectDate,
                                                               String equipHitchTypeID, String handlerID) {
        return call(post("gj/equipment/inspect/update", params("id", id, "equipmentId", equipmentId, "status", status,
                "isMai", isMai, "description", description, "imgIds", imgIds, "inspectDate", inspectDate,
                "equipHitchTypeID", equipHitchTypeID, "handlerID", handlerID)), BaseEntity.ResultEntity::parse);
    }

    /** Raises a repair order for a faulty device; data holds the order's number. */
    public NetResult<BaseEntity.ResultEntity> insertRepairOrder(String equId, String level, String equipHitchTypeID) {
        return call(post("gj/equipment/repairOrder", params("equId", equId, "level", level,
                "equipHitchTypeID", equipHitchTypeID)), BaseEntity.ResultEntity::parse);
    }

    /**
     * One page (20 devices) of the inspection tasks: device types, their devices and the devices'
     * inspection items, for the safety inspection or the others.
     */
    public NetResult<InspectionEquipmentTypeListEntity> getInsEquTypeEquipmentEquProject(String approachTime, int pageNo,
                                                                                        boolean isSafeInspection) {
        return call(get("gj/equipment/inspection/download", params("approachTime", approachTime,
                "page", String.valueOf(pageNo), "rows", ConstantUtil.ROWS_COUNT,
                "isSafe", isSafeInspection ? "1" : "0")), json -> {
            JSONObject data = json.optJSONObject("data");
            InspectionEquipmentTypeListEntity entity = data == null ? new InspectionEquipmentTypeListEntity()
                    : JSON.parseObject(data.toString(), InspectionEquipmentTypeListEntity.class);
            entity.resultEntity = BaseEntity.ResultEntity.parse(json);
            return entity;
        });
    }

    /** The room-check batches of a type with their buildings. */
    public NetResult<ArrayList<CheckBatchEntity>> pageCheckBatchList(String type) {
        return call(get("gj/checkRoom/batches", params("type", type)), json -> {
            ArrayList<CheckBatchEntity> batches = new ArrayList<>();
            JSONArray rows = json.optJSONArray("data");
            for (int i = 0; rows != null && i < rows.length(); i++) {
                batches.add(CheckBatchEntity.parse(rows.getJSONObject(i)));
            }
            return batches;
        });
    }

    /**
     * Everything a building of a room-check batch needs offline: its rooms, their models, plans
     * and parts, the check items and questions, the suppliers, the problems found so far and the
     * hand-over orders. data is the package as sent.
     */
    public NetResult<JSONObject> getCheckBuildingData(String checkBatchId, String buildingId, String type) {
        return call(get("gj/checkRoom/building", params("checkBatchId", checkBatchId, "buildingId", buildingId,
                "type", type)), json -> json.optJSONObject("data") == null ? new JSONObject() : json.getJSONObject("data"));
    }

    /** The classic home page: pending counts, the work-order counts and the service groups. */
    public NetResult<HomePageDataEntity> getHomePageData() {
        return call(get("gj/home/data", params()), json -> {
            JSONObject data = json.optJSONObject("data");
            return data == null ? new HomePageDataEntity() : JSON.parseObject(data.toString(), HomePageDataEntity.class);
        });
    }

    /** The patrol routes planned for the date. */
    public NetResult<PatrolTaskLineListEntity> initPatrolTaskLine(String planDate) {
        return call(get("gj/patrol/lines", params("planDate", planDate)), PatrolTaskLineListEntity::parse);
    }

    /** A patrol route of the date with its points. */
    public NetResult<PatrolTaskLineEntity> getPatrolTaskLine(String useSchemaId, String planDate) {
        return call(get("gj/patrol/line", params("useSchemaId", useSchemaId, "planDate", planDate)), json -> {
            JSONObject data = json.optJSONObject("data");
            return data == null ? new PatrolTaskLineEntity() : JSON.parseObject(data.toString(), PatrolTaskLineEntity.class);
        });
    }

    /** Reports where the phone is on a patrol task; data is "1" once the task has ended. */
    public NetResult<String> uploadGps(double longitude, double latitude, String taskId) {
        return call(post("gj/patrol/gps", params("longitude", String.valueOf(longitude),
                "latitude", String.valueOf(latitude), "taskId", taskId)), json -> json.optString("data"));
    }

    private interface Parser<T> {
        T parse(JSONObject json) throws JSONException;
    }

    private static Map<String, String> params(String... pairs) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return params;
    }

    private Request get(String path, Map<String, String> params) {
        HttpUrl.Builder url = HttpUrl.get(baseUrl() + path).newBuilder();
        for (Map.Entry<String, String> param : withToken(params).entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(url.build()).get().build();
    }

    private Request post(String path, Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : withToken(params).entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(baseUrl() + path).post(body.build()).build();
    }

    private Map<String, String> withToken(Map<String, String> params) {
        String token = LoginStoreUtil.getAccessToken(mContext);
        if (token != null && !token.isEmpty()) {
            params.put("access_token", token);
        }
        return params;
    }

    private static String baseUrl() {
        String url = ConstantUtil.getNET_URL();
        return url.endsWith("/") ? url : url + "/";
    }

    private <T> NetResult<T> call(Request request, Parser<T> parser) {
        NetResult<T> result = new NetResult<>();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                result.msg = "HTTP " + response.code();
                return result;
            }
            JSONObject json = new JSONObject(response.body().string());
            result.data = parser.parse(json);
            result.msg = json.optString("msg");
            if (json.has("total")) {
                result.totalSize = json.optInt("total", Integer.MAX_VALUE);
            }
            result.status = ConstantUtil.STATUS_SUCCESS;
        } catch (IOException | JSONException | RuntimeException e) {
            LogUtils.e("NetController " + request.url().encodedPath(), e);
            result.status = ConstantUtil.STATUS_FAILD;
            result.msg = String.valueOf(e.getMessage());
        }
        return result;
    }
}
