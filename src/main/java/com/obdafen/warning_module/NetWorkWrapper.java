/*
 * Builds form parameters for the warning and alarm endpoints and posts them through
 * HttpUtils.post, which hands the parsed response to the caller's HttpHandler, typed to the
 * expected result. The "v1/wyBusiness" and "SysWarning" methods take the token and project code as
 * arguments. The "alarm/" methods read the token, project code, work code and user name from the
 * MainApplication singleton at call time, so a session must already be loaded. No state is kept
 * between calls.
 */
package com.obdafen.warning_module;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.warning.WarningPointVo;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.oknetwork.HttpParams;
import com.obdafen.commonlib.http.oknetwork.HttpUtils;
import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.warning_module.bean.WarningAlarmListBean;
import com.obdafen.warning_module.bean.WarningAlarmVo;
import com.obdafen.warning_module.bean.WarningInfoBean;

public class NetWorkWrapper {

    /**
     * Numbers are sent as decimal text, so pageNum 2 goes out as pageNumber "2", and alarmStatus
     * goes under the key "status".
     */
    public static void getMachineAlarm(String projectCode, int alarmStatus, String token, int pageSize, int pageNum, HttpHandler<WarningAlarmVo> handler) {
        HttpParams params = new HttpParams();
        params.add("token",token);
        params.add("projectCode",projectCode);
        params.add("status",String.valueOf(alarmStatus));
        params.add("pageSize",String.valueOf(pageSize));
        params.add("pageNumber",String.valueOf(pageNum));
        HttpUtils.post("v1/wyBusiness/getMachineAlarm",params,handler);
    }

    public static void getPointValue(String token, int id, HttpHandler<WarningPointVo> handler) {
        HttpParams params = new HttpParams();
        params.add("token",token);
        params.add("id",String.valueOf(id));
        HttpUtils.post("v1/wyBusiness/machineAlarm/getPointValue",params,handler);
    }

    public static void eliminateAlarm(String token, int id, String remark, String imgUrl, HttpHandler<BaseResult> handler) {
        HttpParams params = new HttpParams();
        params.add("token",token);
        params.add("remark",remark);
        params.add("imgUrl",imgUrl);
        params.add("id",String.valueOf(id));
        HttpUtils.post("v1/wyBusiness/eliminateAlarm",params,handler);
    }

    public static void getMachineAlarmInfo(String token, int id, HttpHandler<WarningAlarmVo.AlarmVo> handler) {
        HttpParams params = new HttpParams();
        params.add("token",token);
        params.add("id",String.valueOf(id));
        HttpUtils.post("v1/wyBusiness/getMachineAlarmInfo",params,handler);
    }

    /**
     * The alarm id goes under "machineAlarmId" and workCode under "handler". Urgency is sent as
     * "true" or "false". Unlike the other wyBusiness calls, no token is added.
     */
    public static void addWarningByMachineAlarm(int id, String remarks, boolean urgency, String images, String video, String projectCode, String address, int reportType, String workCode, HttpHandler<BaseResult> handler) {
        HttpParams params = new HttpParams();
        params.add("machineAlarmId",String.valueOf(id));
        params.add("remarks",remarks);
        params.add("urgency",String.valueOf(urgency));
        params.add("image",images);
        params.add("projectCode",projectCode);
        params.add("address",address);
        params.add("reportType",String.valueOf(reportType));
        params.add("handler",workCode);
        params.add("video",video);
        HttpUtils.post("SysWarning/addWarningByMachineAlarm",params,handler);
    }

    //根据设备获取报警信息
    public static void getAlarmBar(HttpHandler<String> handler) {
        // The project code is sent under "itemCode", not "projectCode" as in the wyBusiness calls.
        HttpParams params = new HttpParams();
        params.add("token", MainApplication.get().getToken());
        params.add("itemCode", MainApplication.get().getProjectCode());
        HttpUtils.post("alarm/getAlarmBar", params, handler);
    }



    /**
     * 获取设备报警列表
     *
     * @param status     报警处理状态
     * @param deviceType 设备类型
     */
    public static void getAlarmList(String status, int pageNum, String deviceType, HttpHandler<WarningAlarmListBean> handler) {
        HttpParams params = new HttpParams();
        params.add("token", MainApplication.get().getToken());
        params.add("itemCode", MainApplication.get().getProjectCode());
        params.add("status", status);
        // Page size is fixed at 10, so pageNum 3 asks for rows 21 to 30.
        params.add("pageSize", String.valueOf(10));
        params.add("pageNumber", String.valueOf(pageNum));
        params.add("deviceType", deviceType);
        HttpUtils.post("alarm/getAlarmList", params, handler);
    }

    /**
     * 根据id获取设备报警详情
     */
    public static void getAlarmInfo(String id, String deviceType, HttpHandler<WarningInfoBean> handler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", MainApplication.get().getToken());
        httpParams.add("id", id);
        httpParams.add("deviceType", deviceType);
        HttpUtils.post("alarm/getAlarmInfo", httpParams, handler);
    }

    /*
    传感器设备的处理
     */
    public static void postEliminateAlarm(String id,
                                          String deviceType,
                                          String remarks,
                                          String falseUrl,
                                          HttpHandler<String> handler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", MainApplication.get().getToken());
        httpParams.add("id", id);
        httpParams.add("deviceType", deviceType);
        httpParams.add("remarks", remarks);
        httpParams.add("falseUrl", falseUrl);
        // The name comes from the user held by MainApplication, so the wyUser must be loaded
        // before this is called.
        httpParams.add("doSomebody", MainApplication.get().getUser_2().wyUser.name);
        HttpUtils.post("alarm/eliminateAlarm", httpParams, handler);
    }

    /*
    传感器设备，添加报警
     */
    public static void addWarningByAlarm(String deviceId,
                                          String warningType,
                                          String type,
                                          boolean urgency,
                                          String deviceType,
                                          String remarks,
                                          String address,
                                          String imgUrlsStr,
                                          HttpHandler<String> handler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", MainApplication.get().getToken());
        // deviceId is sent under the key "machineAlarmId".
        httpParams.add("machineAlarmId", deviceId);
        //通过传感器产生的报警状态
        httpParams.add("warningType", warningType);
        //设备类型
        httpParams.add("deviceType", deviceType);
        //执行人
        httpParams.add("doSomebody", MainApplication.get().getUser_2().wyUser.name);
        //类别
        httpParams.add("type", type);
        //描述
        httpParams.add("remarks", remarks);
        //是否紧急
        httpParams.add("urgency", String.valueOf(urgency));
        //图片地址
        httpParams.add("image", imgUrlsStr);
        // The project code comes from the application session, not from an argument.
        httpParams.add("projectCode", MainApplication.get().getProjectCode());
        //地址
        httpParams.add("address", address);
        //处理人
        httpParams.add("handler", MainApplication.get().getWorkCode());
        //来源
        httpParams.add("origin", "2");
        //视频地址
        httpParams.add("video", "");
        //报警类型
        httpParams.add("reportType", "0");
        // origin "2", an empty video and reportType "0" are sent on every call; only the listed
        // arguments change the request.
        HttpUtils.post("alarm/addWarningByAlarm", httpParams, handler);
    }
}
