/*
 * Static wrappers for the event module's server calls. Each method builds a fresh HttpParams and
 * adds its arguments under the server's field names, converting ints and booleans with
 * String.valueOf. It then hands the params, a relative endpoint path and the caller's HttpHandler
 * to HttpUtils.post; the handler's type parameter is the response type the result is read as. No
 * state is kept between calls, so they can be made in any order.
 */
package com.obdafen.safetyevent_module;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.PostItVo;
import com.obdafen.commonlib.bean.vo.WyUserVo;
import com.obdafen.commonlib.bean.vo.event.PostInfoVo;
import com.obdafen.commonlib.bean.warning.WarningPointVo;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.oknetwork.HttpParams;
import com.obdafen.commonlib.http.oknetwork.HttpUtils;
import com.obdafen.safetyevent_module.vo.SafetyEventAccountVo;
import com.obdafen.safetyevent_module.vo.SafetyMachineVo;

public class NetworkWrapper {
    /**
     * Booleans go out as the strings "true" or "false". autoDispatch is sent under "urgency",
     * source under "origin", content under "remarks" and scope under "wyAccount.id".
     */
    public static void postIt(String token, int subTypeId, boolean autoDispatch, int source,  String projectCode, String address, String content, String images, String video, String scope, boolean isOwner, boolean isImportant, HttpHandler<Object> callback) {
        HttpParams params = new HttpParams();
        params.add("token", token);
        params.add("type", String.valueOf(subTypeId));
        params.add("urgency", String.valueOf(autoDispatch));
        params.add("origin", String.valueOf(source));
        params.add("projectCode", projectCode);
        params.add("address", address);
        params.add("remarks", content);
        params.add("image", images);
        params.add("video", video);
        params.add("wyAccount.id", scope);
        // The work code is not an argument: it is read from the application singleton, so whatever
        // value it holds when this call runs is sent.
        params.add("workCode", MainApplication.get().getWorkCode());
        params.add("isOneself", String.valueOf(isOwner));
        params.add("isImportant", String.valueOf(isImportant));
        HttpUtils.post("SysWarning/addWarning", params,callback);
    }

    /**
     * The free text goes under "result". The field set is the same as in handFeedBack; only the
     * endpoint differs.
     */
    public static void handMajorFeedBack(String token,String handlerCode,String images,String videos,int warningId,String remark,HttpHandler<Object> callback) {
        HttpParams params = new HttpParams();
        params.add("token",token);
        params.add("handlerCode",handlerCode);
        params.add("image",images);
        params.add("video",videos);
        params.add("warningId",String.valueOf(warningId));
        params.add("result",remark);
        HttpUtils.post("SysWarning/handleImportantWarning",params, callback);
    }

    /**
     * Sends the same fields as handMajorFeedBack, posted to the normal handling endpoint instead.
     */
    public static void handFeedBack(String token, String handlerCode, String images, String videos, int warningId, String remark, HttpHandler<Object> callback) {
        HttpParams params = new HttpParams();
        params.add("token",token);
        params.add("handlerCode",handlerCode);
        params.add("image",images);
        params.add("video",videos);
        params.add("warningId",String.valueOf(warningId));
        params.add("result",remark);
        HttpUtils.post("SysWarning/handleWarning",params, callback);
    }

    /**
     * 获取事件详情
     * @param warningId
     * @param callback
     */
    public static void getEventInfo(int warningId, HttpHandler<PostInfoVo> callback) {
        // The lookup is by event id alone; unlike most calls here, no token is added.
        HttpParams params = new HttpParams();
        params.add("warningId",String.valueOf(warningId));
        HttpUtils.post("SysWarning/getWarningById", params, callback);
    }

    /**
     * 根据机电告警获取事件详情
     * @param recordId
     * @param callback
     */
    public static void getComputerEventInfo(int recordId,HttpHandler<PostInfoVo> callback) {
        // Uses the same endpoint and field as getWarningByMachineAlarmId. Only the response type
        // bound to the callback differs, PostInfoVo here.
        HttpParams params = new HttpParams();
        params.add("machineAlarmId",String.valueOf(recordId));
        HttpUtils.post("SysWarning/getWarningByMachineAlarmId", params, callback);
    }

    /**
     * 分配接口
     * @param token
     * @param projectCode
     * @param code
     * @param warningId
     * @param type
     */
    public static void getNextLevelAccountByRole(String token, String projectCode, String code, int warningId, int type,HttpHandler<SafetyEventAccountVo> callback) {
        // The code argument is sent under "workCode". type goes out as its decimal string, and the
        // reply is read as SafetyEventAccountVo.
        HttpParams params = new HttpParams();
        params.add("token",token);
        params.add("projectCode",projectCode);
        params.add("workCode",code);
        params.add("warningId",String.valueOf(warningId));
        params.add("type",String.valueOf(type));
        HttpUtils.post("SysWarning/getNextLevelAccountByRole", params, callback);
    }

    /**
     * 获取监控机电详情
     * @param id
     * @param callback
     */
    public static void getWarningByMachineAlarmId(int id, HttpHandler<SafetyMachineVo> callback) {
        // Same request as getComputerEventInfo, with the reply read as SafetyMachineVo instead.
        HttpParams params = new HttpParams();
        params.add("machineAlarmId",String.valueOf(id));
        HttpUtils.post("SysWarning/getWarningByMachineAlarmId", params, callback);
    }

    /**
     * 获取机电的预警值和当前值
     * @param token
     * @param pointId
     * @param callback
     */
    public static void getPointValue(String token, int pointId, HttpHandler<WarningPointVo> callback){
        HttpParams params = new HttpParams();
        params.add("token", token);
        // The point id goes out under the plain key "id". This endpoint sits under the
        // v1/wyBusiness path rather than SysWarning.
        params.add("id", String.valueOf(pointId));
        HttpUtils.post("v1/wyBusiness/machineAlarm/getPointValue", params, callback);
    }

    /**
     * 获取便利贴列表
     * @param projectCode
     * @param workCode
     * @param type
     * @param pageSize
     * @param page
     * @param status
     * @param callback
     */
    public static void getPostItList(String projectCode, String workCode, int type, int pageSize, int page, int status, HttpHandler<PostItVo> callback) {
        HttpParams params = new HttpParams();
        params.add("projectCode", projectCode);
        // Type 0 leaves the type field out of the request entirely, so no type filter is sent.
        if (type != 0) {
            params.add("type",String.valueOf(type));
        }
        String url = null;
        // Status 6 asks SysWarning/getWarning without workCode. Any other status asks
        // SysWarning/getWarningAboutMe and adds workCode. Example: status 3 goes to
        // getWarningAboutMe with the work code, while status 6 goes to getWarning without it. In
        // both cases the status itself is still sent below.
        if (status != 6) {
            params.add("workCode", workCode);
            url = "SysWarning/getWarningAboutMe";
        } else {
            url = "SysWarning/getWarning";
        }
        params.add("pageSize",String.valueOf(pageSize));
        // page is sent under the name "pageNumber"; no range check is made here.
        params.add("pageNumber",String.valueOf(page));
        params.add("status",String.valueOf(status));
        HttpUtils.post(url, params, callback);
    }

    /**
     * 获取某个项目人
     * @param token
     * @param projectCode
     * @param type
     * @param callback
     */
    public static void getWYPersonByProject(String token, String projectCode, String type, HttpHandler<WyUserVo> callback) {
        // type is already a string and is sent unchanged. The endpoint name matches
        // getNextLevelAccountByRole but lives under v1/wyBusiness.
        HttpParams params = new HttpParams();
        params.add("token",token);
        params.add("projectCode",projectCode);
        params.add("type",type);
        HttpUtils.post("v1/wyBusiness/getNextLevelAccountByRole", params, callback);
    }

    /**
     * 分配事件给某人
     * @param token
     * @param handlerCode
     * @param workCode
     * @param eventId
     * @param remark
     * @param callback
     */
    public static void allocationPerson(String token, String handlerCode, String workCode, int eventId, String remark, HttpHandler<Object> callback) {
        // The event id goes out as warningId.
        HttpParams params = new HttpParams();
        params.add("token",token);
        // handlerCode identifies the person receiving the event.
        params.add("handlerCode",handlerCode);
        // The acting user's code goes out as operatorCode, separate from the receiver's
        // handlerCode.
        params.add("operatorCode",workCode);
        params.add("warningId",String.valueOf(eventId));
        params.add("remarks",remark);
        HttpUtils.post("SysWarning/allocationWarningHandler",params, callback);
    }

    /**
     * 转移事件类型
     * @param token
     * @param workCode
     * @param eventId
     * @param remark
     * @param line
     * @param callback
     */
    public static void transferLine(String token, String workCode, int eventId, String remark, int line, HttpHandler<Object> callback) {
        // line becomes the event's new type, sent under "type". No handlerCode is sent.
        HttpParams params = new HttpParams();
        params.add("token",token);
        params.add("operatorCode",workCode);
        params.add("warningId",String.valueOf(eventId));
        params.add("remarks",remark);
        params.add("type",String.valueOf(line));
        HttpUtils.post("SysWarning/allocationWarningType",params, callback);
    }

    /**
     * 事件撤销
     * @param token
     * @param workCode
     * @param eventId
     * @param remark
     * @param callback
     */
    public static void destoryPostNote(String token, String workCode, int eventId, String remark, HttpHandler<Object> callback) {
        // Sends the same four fields as uploadMajorEvent and refusedToEliminate; only the endpoint
        // differs between the three.
        HttpParams params = new HttpParams();
        params.add("token",token);
        params.add("operatorCode",workCode);
        params.add("warningId",String.valueOf(eventId));
        params.add("remarks",remark);
        HttpUtils.post("SysWarning/repealWarning",params, callback);

    }

    /**
     * 上传重大事件
     * @param token
     * @param workCode
     * @param eventId
     * @param remark
     * @param callback
     */
    public static void uploadMajorEvent(String token, String workCode, int eventId, String remark, HttpHandler<Object> callback) {
        HttpParams params = new HttpParams();
        params.add("token",token);
        params.add("operatorCode",workCode);
        params.add("warningId",String.valueOf(eventId));
        params.add("remarks",remark);
        HttpUtils.post("SysWarning/importantWarning",params, callback);
    }

    /**
     * 拒绝撤销事件
     * @param token
     * @param workCode
     * @param eventId
     * @param remark
     * @param callback
     */
    public static void refusedToEliminate(String token, String workCode, int eventId, String remark, HttpHandler<Object> callback) {
        HttpParams params = new HttpParams();
        params.add("token",token);
        params.add("operatorCode",workCode);
        params.add("warningId",String.valueOf(eventId));
        params.add("remarks",remark);
        HttpUtils.post("SysWarning/rejectRepealWarning",params, callback);
    }
}
