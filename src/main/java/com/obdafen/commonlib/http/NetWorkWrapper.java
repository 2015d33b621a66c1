/*
 * Static helpers that turn screen-level arguments into HttpUtils requests: each method fills an
 * HttpParams with the server's field names, picks an endpoint and hands the call, with the
 * caller's HttpHandler, to HttpUtils.get, post or uploadFileReq. Most endpoints are relative
 * paths; the two cloud-talk methods pass absolute URLs. Door-open records take two steps:
 * getOpenDoorRecordBean builds a DoorRecord using the project held by MainApplication, then an
 * openDoorRecord overload serialises one or many records into a JSON array string. None of these
 * methods returns a result; success or failure is reported only through the handler.
 */
package com.obdafen.commonlib.http;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.obdafen.commonlib.QCloud.Constant.RtcLinkVo;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.bean.vo.DoorRecord;
import com.obdafen.commonlib.bean.vo.FileUrl;
import com.obdafen.commonlib.bean.vo.MatchDoorVo;
import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo;
import com.obdafen.commonlib.bean.vo.UpdateVo;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.oknetwork.HttpParams;
import com.obdafen.commonlib.http.oknetwork.HttpUtils;
import com.obdafen.commonlib.http.resp.BaseResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NetWorkWrapper {


    public static void getRolePermission(String hufPlotRefId, String roleCode, String userId,
                                         HttpHandler<RoleModulePermissionVo> httpHandler) {
        // The three values become path segments in this order, so the call has the form
        // "v1/wyBusiness/getMenus/{plot}/{role}/{user}".
        String url = "v1/wyBusiness/getMenus/" + hufPlotRefId + "/" + roleCode + "/" + userId;
        HttpUtils.get(url, httpHandler);
    }

    public static void getVideoLoginSign(String userId, HttpHandler<String> httpHandler) {
        // The user id is appended as a query parameter rather than put in HttpParams, because this
        // is a GET.
        HttpUtils.get("webRTC/genUserSig?userid=" + userId, httpHandler);
    }

    public static void checkUpdate(String type, HttpHandler<UpdateVo> httpHandler) {
        String url = "version/getNewestVersion";
        HttpParams httpParams = new HttpParams();
        httpParams.add("type", type);
        HttpUtils.post(url, httpParams, httpHandler);
    }


    //文件上传
    public static void filesUpload(File file, HttpHandler<FileUrl> httpHandler) {
        // The File goes under the "files" key and uploadFileReq sends it as an upload; the reply
        // is parsed into a FileUrl.
        String url = "v1/appBase/filesUpload";
        HttpParams httpParams = new HttpParams();
        httpParams.add("files", file);
        HttpUtils.uploadFileReq(url, httpParams, httpHandler);
    }

    public static void getAllDoorList(String sign, String time, String projectCode, String userName, String phone, HttpHandler<MatchDoorVo> httpHandler) {
        // Posts the five signing and identity fields to the staff door lookup and parses the reply
        // into a MatchDoorVo.
        String url = "openDoor/getDoorByStaff";
        HttpParams httpParams = new HttpParams();
        httpParams.add("sign", sign);
        httpParams.add("time", time);
        httpParams.add("projectCode", projectCode);
        httpParams.add("userName", userName);
        // The phone number is sent in the "phone" field.
        httpParams.add("phone", phone);
        HttpUtils.post(url, httpParams, httpHandler);
    }

    public static void getDoorListByPerson(String sign, String time, String projectCode, String userName, String phone, HttpHandler<MatchDoorVo> httpHandler) {
        // Uses the same endpoint and the same five fields as getAllDoorList.
        String url = "openDoor/getDoorByStaff";
        HttpParams httpParams = new HttpParams();
        httpParams.add("sign", sign);
        httpParams.add("time", time);
        httpParams.add("projectCode", projectCode);
        httpParams.add("userName", userName);
        httpParams.add("phone", phone);
        HttpUtils.post(url, httpParams, httpHandler);
    }


    /**
     * 登陆
     */
    public static void login(String workCode, String password, Map<String, String> headsMap, HttpHandler<User> httpHandler) {
        // Credentials are sent as parameters; the overload of HttpUtils.post used below also takes
        // a header map.
        String url = "v2/wyBase/login";
        HttpParams httpParams = new HttpParams();
        httpParams.add("workCode", workCode);
        httpParams.add("password", password);
        // Caller-supplied headers are passed along with the request.
        HttpUtils.post(url, httpParams, headsMap, httpHandler);
    }


    /****构建开门记录实体*/
    public static DoorRecord getOpenDoorRecordBean(String source, String userCode, String userName, String mac, String macName, int openFlag, String qrCodeSendTime) {
        DoorRecord doorRecord = new DoorRecord();
        // Project code and name are read from MainApplication's current state, not passed in, so
        // the record reflects whichever project is active when it is built.
        doorRecord.setProjectCode(MainApplication.get().getProjectCode());
        doorRecord.setProjectName(MainApplication.get().getCurrentProject());
        doorRecord.setSource(source);
        doorRecord.setUserCode(userCode);
        doorRecord.setUserName(userName);
        // The door's MAC address is stored as the door id, and its display name as the door name.
        doorRecord.setDoorId(mac);
        doorRecord.setDoorName(macName);
        doorRecord.setOpenStatus(openFlag);
        doorRecord.setOpenTime(qrCodeSendTime);
        return doorRecord;
    }

    //保存开门信息
    public static void openDoorRecord(DoorRecord doorRecord, HttpHandler<BaseResult> httpHandler) {
        // A single record is wrapped in a one-element list so the server receives the same array
        // shape as from the list overload.
        List<DoorRecord> list = new ArrayList<>();
        list.add(doorRecord);
        // The list is serialised with fastjson and re-parsed into a JSONArray; its toString gives
        // the JSON array text that is sent as "openRecords".
        JSONArray openRecord = com.alibaba.fastjson.JSONArray.parseArray(JSON.toJSONString(list));
        HttpParams httpParams = new HttpParams();
        httpParams.add("openRecords", openRecord.toString());
        HttpUtils.post("openDoor/openDoorRecord", httpParams, httpHandler);
    }

    //保存开门信息
    public static void openDoorRecord(List<DoorRecord> doorRecordList, HttpHandler<BaseResult> httpHandler) {
        // Same serialisation as the single-record overload, so for two records "openRecords" holds
        // a two-element JSON array.
        JSONArray openRecord = com.alibaba.fastjson.JSONArray.parseArray(JSON.toJSONString(doorRecordList));
        Log.d("print", "openDoorRecord: ---array---" + openRecord);
        HttpParams httpParams = new HttpParams();
        httpParams.add("openRecords", openRecord.toString());
        HttpUtils.post("openDoor/openDoorRecord", httpParams, httpHandler);
        Log.d("print", "openDoorRecord: i---" + 1);
    }

    public static void getWarningConfig(String eqpArea, HttpHandler<String> httpHandler) {
        // eqpArea is appended as a path segment, and the raw reply is delivered as a String.
        HttpUtils.get("SysWarning/getWarningConfig/" + eqpArea, httpHandler);
    }

    //获取云对讲RTC参数
    public static void getCloudTalkPrivateMapKey(String url_rtcName, String url_uid, String url_roomId, HttpHandler<String> httpHandler) {
        // An absolute URL is passed here instead of a relative path, so this request goes to a
        // separate host rather than the usual API base.
        String url = "https://ctalk.intercom.example:8181/door_machine/webRTC/rtc";
        HttpParams httpParams = new HttpParams();
        httpParams.add("rtcName", url_rtcName);
        httpParams.add("uid", url_uid);
        // roomId is sent only when it is non-null and non-empty; otherwise the server receives
        // just rtcName and uid.
        if (!TextUtils.isEmpty(url_roomId)) {
            httpParams.add("roomId", String.valueOf(url_roomId));
        }
        HttpUtils.post(url, httpParams, httpHandler);
    }

    public static void videoCallOpenDoor(String id, String token, HttpHandler<String> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("id", id);
        httpParams.add("token", token);
        // Sends the call id and token as parameters; the reply is handed to the handler as a raw
        // String.
        HttpUtils.post("doorMachine/openDoorByCall", httpParams, httpHandler);
    }

    //增加App视频对讲历史记录
    public static void addUserVideoHistory(String token, String projectInfoId, String userCode, String callingUid, String callingName,
                                           String calledUid, String calledName, String begin, String end, String type, HttpHandler<BaseResult> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        // The server's field names differ from the parameters: projectInfoId goes out as
        // "projectCode", begin as "createTime" and end as "endTime".
        httpParams.add("projectCode", projectInfoId);
        httpParams.add("callingUid", callingUid);
        httpParams.add("callingName", callingName);
        httpParams.add("calledUid", calledUid);
        httpParams.add("calledName", calledName);
        httpParams.add("createTime", begin);
        httpParams.add("endTime", end);
        httpParams.add("type", type);
        HttpUtils.post("v1/wyBusiness/talkingBack/history/add", httpParams, httpHandler);
    }

    //获取云对讲RTC的连接
    public static void getCloudTalkRtcLink(String projectCode, HttpHandler<RtcLinkVo> httpHandler) {
        // Another absolute URL; the reply is parsed into an RtcLinkVo describing the RTC
        // connection for the project.
        String link = "https://iot.intercom.example/api/export_provide/get_intercom_link";
        HttpParams httpParams = new HttpParams();
        httpParams.add("projectCode", projectCode);
        HttpUtils.post(link, httpParams, httpHandler);
    }
}
