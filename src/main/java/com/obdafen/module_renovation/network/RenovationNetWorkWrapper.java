/*
 * Builds and sends the renovation module's HTTP requests through one lazily created shared
 * instance. Each method packs its arguments into a fresh HttpParams, then passes an endpoint path,
 * those params, the caller's header map and the handler to HttpUtils.post. Methods return nothing,
 * and results reach the handler. savePollingCheckSp and getBuildingList read the current user's
 * name or the project code from MainApplication at call time, so that state must be ready first.
 */
package com.obdafen.module_renovation.network;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.oknetwork.HttpParams;
import com.obdafen.commonlib.http.oknetwork.HttpUtils;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.module_renovation.check.bean.PollingRecordListResult;
import com.obdafen.module_renovation.network.bean.RenovationBaseResult;
import com.obdafen.module_renovation.network.bean.RenovationCheckDetail;
import com.obdafen.module_renovation.network.bean.RenovationCheckOrderInfo;

import java.util.Map;

public class RenovationNetWorkWrapper {

    /**
     * volatile ensures that a thread reading a non-null reference also sees a fully constructed
     * object under double-checked locking.
     */
    private static volatile RenovationNetWorkWrapper instance;

    /**
     * A private constructor makes getInstance the only way to get an instance.
     */
    private RenovationNetWorkWrapper() {

    }

    /**
     * The outer check skips locking once the instance exists. The inner check, under the lock,
     * stops two threads that both saw null from creating two instances.
     */
    public static RenovationNetWorkWrapper getInstance() {
        if (instance == null) {
            synchronized (RenovationNetWorkWrapper.class) {
                if (instance == null) {
                    instance = new RenovationNetWorkWrapper();
                }
            }
        }
        return instance;
    }


    /**
     * 装修检查订单信息
     *
     * @param decoratePollingRecordId 巡检信息ID
     * @param map                     请求头
     */
    public void getCheckOrderInfo(String decoratePollingRecordId, Map<String, String> map, HttpHandler<RenovationCheckOrderInfo> handler) {
        // A new HttpParams per call means concurrent requests never share parameter state.
        HttpParams httpParams = new HttpParams();
        httpParams.add("decoratePollingRecordId", decoratePollingRecordId);
        HttpUtils.post("decorate/wy/app/getPollingCheckDetails", httpParams, map, handler);
    }

    /**
     * 装修检查详情
     *
     * @param decoratePollingId 装修计划ID
     * @param map               请求头
     */
    public void getCheckDetail(String decoratePollingId, Map<String, String> map, HttpHandler<RenovationCheckDetail> handler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("decoratePollingId", decoratePollingId);
        HttpUtils.post("decorate/wy/app/getPollingDetails", httpParams, map, handler);
    }

    /**
     * 日记/处理记录
     *
     * @param size                条数
     * @param current             页码
     * @param decoratePollingId 巡检ID
     * @param map                 请求头
     */
    public void getPollingRecordList(String size, String current, String decoratePollingId, Map<String, String> map, HttpHandler<PollingRecordListResult> handler) {
        HttpParams httpParams = new HttpParams();
        // Paging values are passed through as text unchanged. For example, page 1 with 20 rows
        // sends size "20" and current "1".
        httpParams.add("size", size);
        httpParams.add("current", current);
        httpParams.add("decoratePollingId", decoratePollingId);
        HttpUtils.post("decorate/wy/app/getPollingRecordList", httpParams, map, handler);
    }

    /**
     * 审批，审批人取当前登录的物业用户
     *
     * @param decoratePollingRecordId 巡检记录ID
     * @param spExplain               说明
     * @param userCode                未使用
     * @param spStatus                审批状态
     * @param map                     请求头
     */
    public void savePollingCheckSp(String decoratePollingRecordId, String spExplain, String userCode, String spStatus, Map<String, String> map, HttpHandler<RenovationBaseResult> handler) {
        // If the current user or its wyUser is null, the dereference below throws before any
        // request is sent.
        HttpParams httpParams = new HttpParams();
        httpParams.add("decoratePollingRecordId", decoratePollingRecordId);
        httpParams.add("spExplain", spExplain);
        // The approver name is not a parameter. It is read from the current user at each call.
        httpParams.add("spName", MainApplication.get().getUser_2().wyUser.name);
        httpParams.add("spStatus", spStatus);
        HttpUtils.post("decorate/wy/app/savePollingCheckSp", httpParams, map, handler);
    }


    public void getBuildingList(Map<String,String> header, HttpHandler<String> handler) {
        HttpParams params = new HttpParams();
        // The project code is read on every call, so switching projects changes later requests
        // without rebuilding this object.
        params.add("itemCode", MainApplication.get().getProjectCode());
        LogUtils.d("HTTP","获取楼栋数据");
        // The handler receives the response as a String rather than a typed result, so parsing is
        // left to the caller, as with the unit and room lists.
        HttpUtils.post("/api/decorate/wy/pc/getBuildingList", params,header,handler);
    }

    public void getUnitList(String buildId,Map<String,String> header , HttpHandler<String> handler) {
        HttpParams params = new HttpParams();
        // The buildId argument is sent under the key "buildingId".
        params.add("buildingId", buildId);
        HttpUtils.post("/api/decorate/wy/pc/getUnitList", params,header,handler);
    }

    public void getRoomList(String unitId, Map<String,String> header, HttpHandler<String> handler) {
        HttpParams params = new HttpParams();
        params.add("unitId", unitId);
        // unitId goes out unchanged under the same key, "unitId".
        HttpUtils.post("/api/decorate/wy/pc/getRoomList", params, header,handler);
    }
}
