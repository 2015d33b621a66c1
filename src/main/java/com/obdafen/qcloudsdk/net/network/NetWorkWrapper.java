/*
 * Builds the request parameters for each intercom and call-management endpoint and sends them
 * through HttpUtils. Each method returns at once, and the HttpHandler later receives the result on
 * a background thread. Most methods put form fields into an HttpParams and post them to a route
 * relative to Config.API_URL(). getUserRoomForUN instead issues a GET with its values in the path,
 * and the last two methods post to full URLs built from other Config bases. No state is kept
 * between calls, and HttpUtils gives the handler the response body as a string with the status
 * code, whatever the handler's type argument.
 */
package com.obdafen.qcloudsdk.net.network;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.obdafen.qcloudsdk.net.resp.BaseResult;
import com.obdafen.qcloudsdk.net.vo.CheckOnlineListVo;
import com.obdafen.qcloudsdk.net.vo.DpMachineStatus;
import com.obdafen.qcloudsdk.net.vo.MiliMachineStatus;
import com.obdafen.qcloudsdk.net.vo.OuterDoors;
import com.obdafen.qcloudsdk.net.vo.RebootVo;
import com.obdafen.qcloudsdk.net.vo.RoomInfoVo;
import com.obdafen.qcloudsdk.net.vo.RoomKeyIdVo;
import com.obdafen.qcloudsdk.net.vo.RtcLinkVo;
import com.obdafen.qcloudsdk.net.vo.TalkbackTypeBean;
import com.obdafen.qcloudsdk.net.vo.VideoHistoryVo;
import com.obdafen.qcloudsdk.utils.Config;

/**
 * @describe 网络请求
 */
public class NetWorkWrapper {

    /**
     * 获取登录验证信息
     */
    public static void getVideoLoginSign(String userid, String keyId, HttpHandler<String> httpHandler) {
        // Fixed rtcName and type values are sent along with the caller's two ids.
        HttpParams params = new HttpParams();
        params.add("userid", userid);
        params.add("rtcName", "tencentV2");
        params.add("keyId", keyId);
        params.add("type", "2");

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("supportImsLink", "tencentV2");
        jsonObject.addProperty("supportRtcLink", "tencentV2,agora");

        // The capability object is serialized to JSON text and sent as a single form field, so its
        // braces and quotes are URL-encoded together with the other values.
        params.add("attributeJson", jsonObject.toString());
        HttpUtils.HttpPOST("webRTC/genUserSig", params, httpHandler);
    }

    /**
     * 保存
     * @param userid
     * @param httpHandler
     */
    public static void saveCloudAttribute(String userid, HttpHandler<String> httpHandler) {
        HttpParams params = new HttpParams();
        // The userid argument is sent under the key keyId, together with the same capability JSON
        // used by getVideoLoginSign.
        params.add("keyId", userid);
        params.add("type", "2");

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("supportImsLink", "tencentV2");
        jsonObject.addProperty("supportRtcLink", "tencentV2,agora");

        params.add("attributeJson", jsonObject.toString());
        HttpUtils.HttpPOST("v1/appBusiness/saveExternalAttribute", params, httpHandler);
    }

    /**
     * 获取出入门口机我的key，获取会话列表中的key
     */
    public static void getRoomPrivateMapKey(String userId, String roomId, String rtcName, HttpHandler<RoomKeyIdVo> httpHandler) {
        HttpParams params = new HttpParams();
        params.add("userid", userId);
        // The app id from Config is an integer and is converted to its decimal text here.
        params.add("appid", String.valueOf(Config.TENCENT_RTCV2_APPID()));
        // roomId is optional: when it is null or empty the field is left out entirely rather than
        // sent blank.
        if (!TextUtils.isEmpty(roomId)) {
            params.add("roomId", roomId);
        }
        HttpUtils.HttpPOST("webRTC/genPrivateMapKey/v2", params, httpHandler);
    }

    /**
     * 主叫开门
     *
     * @param id
     * @param httpHandler
     */
    public static void videoCallOpenDoor(String id, HttpHandler<String> httpHandler) {
        HttpParams params = new HttpParams();
        params.add("id", id);
        // The door is identified only by the given id; no other field is sent.
        HttpUtils.HttpPOST("doorMachine/openDoorByCall", params, httpHandler);
    }


    /**
     * 添加通话信息
     */
    public static void addUserVideoHistoryForMili(boolean isCalled, String projectCode, String uid, String userName,
                                                  String calledUid, String calledName, String deviceSerialNo,
                                                  String startTime, String endTime, String callType, String projectName,
                                                  HttpHandler<BaseResult> httpHandler) {
        HttpParams params = new HttpParams();
        params.add("projectCode", projectCode);
        params.add("callingUid", uid);
        params.add("callingName", userName);
        params.add("calledUid", calledUid);
        params.add("calledName", calledName);

        // startTime is sent under the name createTime, and both times are passed on exactly as the
        // caller formatted them.
        params.add("createTime", startTime);
        params.add("endTime", endTime);
        params.add("type", callType);
        params.add("projectName", projectName);

        JsonObject jsonObject = new JsonObject();
        // isCalled decides which side is treated as the device: when true, the called party's uid
        // and name fill yunDeviceId and deviceName; otherwise the caller's values do.
        // deviceSerialNo is added in both cases.
        if (isCalled)//被叫
        {
            jsonObject.addProperty("yunDeviceId", calledUid);
            jsonObject.addProperty("deviceName", calledName);
        } else {
            jsonObject.addProperty("yunDeviceId", uid);
            jsonObject.addProperty("deviceName", userName);
        }
        jsonObject.addProperty("deviceSerialNo", deviceSerialNo);

        // The device object goes out as JSON text in the single exportData field.
        params.add("exportData", jsonObject.toString());
        HttpUtils.HttpPOST("v1/wyBusiness/talkingBack/history/add", params, httpHandler);
    }


    /**
     * Posts to the same history route as addUserVideoHistoryForMili with the same fields, but
     * without the exportData device object.
     */
    public static void addUserVideoHistory(String projectCode, String uid, String userName, String calledUid,
                                           String calledName, String starttime, String endtime, String calltype, String projectName,
                                           HttpHandler<BaseResult> httpHandler) {
        HttpParams params = new HttpParams();
        params.add("projectCode", projectCode);
        params.add("callingUid", uid);
        params.add("callingName", userName);
        params.add("calledUid", calledUid);
        params.add("calledName", calledName);
        params.add("createTime", starttime);
        params.add("endTime", endtime);
        params.add("type", calltype);
        params.add("projectName", projectName);

        HttpUtils.HttpPOST("v1/wyBusiness/talkingBack/history/add", params, httpHandler);
    }


    /**
     * Deletes a history entry by id, sending callType alongside it.
     */
    public static void deleteUserVideoHistory(String id, String callType, HttpHandler<BaseResult> httpHandler) {
        HttpParams params = new HttpParams();
        params.add("id", id);
        params.add("callType", callType);

        HttpUtils.HttpPOST("v1/wyBusiness/talkingBack/history/delete", params, httpHandler);
    }


    /**
     * The paging values are strings and are sent unchanged; this layer does not check their range.
     */
    public static void getUserVideoHistory(String phone, String projectCode, String pageSize, String pageNumber,
                                           HttpHandler<VideoHistoryVo> httpHandler) {
        HttpParams params = new HttpParams();
        params.add("telephone", phone);
        params.add("projectCode", projectCode);// 当前的projectCode
        params.add("pageSize", pageSize);
        params.add("pageNumber", pageNumber);

        HttpUtils.HttpPOST("v1/wyBusiness/talkingBack/history/list", params, httpHandler);
    }


    /**
     * Only the user id is sent; the reply goes to httpHandler.
     */
    public static void getUserOnlineList(String userId, HttpHandler<CheckOnlineListVo> httpHandler) {
        HttpParams params = new HttpParams();
        params.add("userId", userId);

        HttpUtils.HttpPOST("webRTC/getUserLoginInfo", params, httpHandler);
    }


    /**
     * 通過项目编码获取项目类型
     */
    public static void getByProjectCode(String projectCode, HttpHandler<TalkbackTypeBean> beanHttpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("projectCode", projectCode);
        HttpUtils.HttpPOST("projectController/getByProjectCode", httpParams, beanHttpHandler);
    }

    /**
     * 查询故堪将军门口机状态
     */
    public static void getDPMachineStatus(String uid, HttpHandler<DpMachineStatus> httpHandler) {
        HttpParams params = new HttpParams();
        params.add("uid", uid);
        HttpUtils.HttpPOST("doorMachine/getDPMachineStatus", params, httpHandler);
    }

    /**
     * 按设备id查询门口机状态
     */
    public static void getMiliMachineStatus(String projectCode, int deviceId, HttpHandler<MiliMachineStatus> httpHandler) {
        HttpParams params = new HttpParams();
        params.add("projectCode", projectCode);
        // The int deviceId is sent as its decimal text, for example 12 becomes "12".
        params.add("deviceId", String.valueOf(deviceId));
        HttpUtils.HttpPOST("doorMachine/getByDeviceId", params, httpHandler);
    }


    /**
     * 设置免打扰
     */
    public static void setNotDisturb(String roomCode, String phone, boolean isDisturb, HttpHandler<BaseResult> httpHandler) {
        HttpParams params = new HttpParams();
        // notdisturb becomes the text "true" or "false".
        params.add("roomCode", roomCode);
        params.add("phone", phone);
        params.add("notdisturb", String.valueOf(isDisturb));
        HttpUtils.HttpPOST("v1/appBusiness/setNotDisturb", params, httpHandler);
    }

    /**
     * 获取管理员、租户更换的门口机的uid
     */
    public static void getByUserUN(String projectCode, String phone, int type, HttpHandler<OuterDoors> outerDoorsHttpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("projectCode", projectCode);
        httpParams.add("phone", phone);
        // type is sent as a decimal string.
        httpParams.add("type", String.valueOf(type));
        HttpUtils.HttpPOST("doorMachine/getByUser", httpParams, outerDoorsHttpHandler);
    }

    /**
     * 获取用户房间信息
     */
    public static void getUserRoomForUN(String projectCode, String userId, HttpHandler<RoomInfoVo> httpHandler) {
        // Uses GET, so projectCode and userId become path segments inserted as given, without URL
        // encoding; for example "P1" and "u2" produce v1/appBusiness/getUserRoomForUN/P1/u2 on the
        // API base.
        HttpUtils.HttpGET("v1/appBusiness/getUserRoomForUN/" + projectCode + "/" + userId, httpHandler);
    }

    /**
     * 提交当前的腾讯AppID，检查是否需要重启
     */
    public static void getTencentAppId(String projectCode, int tencentAppIdT1, int tencentAppIdT2, HttpHandler<RebootVo> httpHandler) {
        HttpParams params = new HttpParams();
        // Appending "" turns each value into text, so a null projectCode becomes the string "null"
        // and the two ints become decimal strings.
        params.add("projectCode", projectCode + "");
        params.add("rtcAppidT1", tencentAppIdT1 + "");
        params.add("rtcAppidT2", tencentAppIdT2 + "");
        HttpUtils.HttpPOST("doorMachine/checkReboot", params, httpHandler);
    }


    /**
     * 获取声网的key
     */
    public static void getAgoraCloudTalkPrivateMapKey(String rtcName, String uid, String roomId, HttpHandler<String> httpHandler) {
        // This route sits under Config.TALK_SERVER_URL(), so the full URL is built here and sent
        // with Post, which adds no API base.
        String url = Config.TALK_SERVER_URL() + "webRTC/rtc";
        HttpParams params = new HttpParams();
        params.add("rtcName", rtcName);
        params.add("uid", uid);
        if (!TextUtils.isEmpty(roomId)) {
            // Same optional-room rule as getRoomPrivateMapKey; String.valueOf returns the already
            // non-empty String unchanged.
            params.add("roomId", String.valueOf(roomId));
        }
        HttpUtils.Post(url, params, httpHandler);
    }

    /**
     * 获取项目的对讲RTC链路
     */
    public static void getCloudTalkRtcLink(String projectCode, HttpHandler<RtcLinkVo> httpHandler) {
        // Uses yet another base, Config.TALK_RTC_SERVER_URL(), and is likewise sent through Post
        // with only the project code.
        String url = Config.TALK_RTC_SERVER_URL() + "api/export_provide/get_intercom_link";
        HttpParams params = new HttpParams();
        params.add("projectCode", projectCode);
        HttpUtils.Post(url, params, httpHandler);
    }
}
