/*
 * Static helpers that each build one request to the back end: they fill an HttpParams with form
 * fields, or put values straight into the URL path or query, and hand the result to HttpUtils
 * along with the caller's HttpHandler. The HttpUtils entry points used are get, post,
 * postUploadImg, postJson, uploadFileReq and postSync. The handler's type argument names the bean
 * the reply is read as. No method keeps state: the only shared data are three final constants and
 * the session values read from MainApplication.get() at call time, such as the token, project
 * code, patrol code and work code. Most targets are short paths, while a few are full URLs held in
 * constants or literals, and only getWeather returns a value itself.
 */
package com.obdafen.estate.net.network.request;

import com.obdafen.commonlib.QCloud.Constant.RtcLinkVo;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.bean.vo.BuildIdInfoVo;
import com.obdafen.commonlib.bean.vo.FileUrl;
import com.obdafen.commonlib.bean.vo.MatchDoorVo;
import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.oknetwork.HttpParams;
import com.obdafen.commonlib.http.oknetwork.HttpUtils;
import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.DataAnalysis;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean.DayEnvironmentShiftsBean;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean.DayShiftsBean;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean.XGLinesBean;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean.XGLinesCountBean;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean.XGLinesEnvironmentBean;
import com.obdafen.estate.mvp.ui.activity.hikvision.HKRoleUsersVo;
import com.obdafen.estate.net.bean.vo.BtVo;
import com.obdafen.estate.net.bean.vo.ChannelVo;
import com.obdafen.estate.net.bean.vo.CountVo;
import com.obdafen.estate.net.bean.vo.HKImgVo;
import com.obdafen.estate.net.bean.vo.IscBackBean;
import com.obdafen.estate.net.bean.vo.IscBean;
import com.obdafen.estate.net.bean.vo.IscUrlBean;
import com.obdafen.estate.net.bean.vo.MachineVo;
import com.obdafen.estate.net.bean.vo.MachineWarningVo;
import com.obdafen.estate.net.bean.vo.PersonVo;
import com.obdafen.estate.net.bean.vo.ProjectListVo;
import com.obdafen.estate.net.bean.vo.ScanCodeVo;
import com.obdafen.estate.net.bean.vo.UnusualPassVo;
import com.obdafen.estate.net.bean.vo.ble.BleSettingDetailVo;
import com.obdafen.estate.net.bean.vo.ble.BleSettingListVo;
import com.obdafen.estate.net.bean.vo.contact.CheckOnlineListVo;
import com.obdafen.estate.net.bean.vo.contact.OuterDeviceDetailVo;
import com.obdafen.estate.net.bean.vo.contact.OuterDeviceVo;
import com.obdafen.estate.net.bean.vo.contact.RoomKeyIdVo;
import com.obdafen.estate.net.bean.vo.contact.UserVideoListVo;
import com.obdafen.estate.net.bean.vo.contact.VideoHistoryVo;
import com.obdafen.estate.net.bean.vo.doordevice.MachineAddressBean;
import com.obdafen.estate.net.bean.vo.doordevice.MachineBuildingBean;
import com.obdafen.estate.net.bean.vo.doordevice.MachineDoorInfo;
import com.obdafen.estate.net.bean.vo.doordevice.MachineDoorName;
import com.obdafen.estate.net.bean.vo.doordevice.MachineInfoByIdBean;
import com.obdafen.estate.net.bean.vo.doordevice.MachineTypeBean;
import com.obdafen.estate.net.bean.vo.hkversion.HKPostItDetailVo;
import com.obdafen.estate.net.bean.vo.hkversion.HKPostItVo;
import com.obdafen.estate.net.bean.vo.home.PictureVo;
import com.obdafen.estate.net.bean.vo.softintercom.PostStatus;
import com.obdafen.estate.net.bean.vo.userinfo.MsgSettingVo;
import com.obdafen.estate.net.bean.vo.userinfo.PushMsgPermissionTabVo;
import com.obdafen.estate.net.bean.vo.userinfo.PushMsgVo;
import com.obdafen.qcloudsdk.net.vo.WorkUserInfoVo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 网络请求的包装类,方便管理
public class NetWorkWrapper {
    private static final String TAG = "NetWorkWrapper";


    /**
     * Sends the session token and patrol code from MainApplication, plus the model and the date
     * range, as params of a GET; model is turned into text, so model 1 goes out as "1".
     */
    public static void getXGLines(int model, String startDate, String endDate, HttpHandler<XGLinesBean> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", MainApplication.get().getToken());
        httpParams.add("patrolCode", MainApplication.get().getPatrolCode());
        httpParams.add("model", String.valueOf(model));
        httpParams.add("startDate", startDate);
        httpParams.add("endDate", endDate);
        HttpUtils.get("v1/wyBusiness/getXGLines", httpParams, httpHandler);
    }

    // 获取3大类巡更的综合数据(包括年周月)
    public static void getTotalCount(int model, String startDate, String endDate, int lineId, HttpHandler<XGLinesCountBean> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", MainApplication.get().getToken());
        httpParams.add("patrolCode", MainApplication.get().getPatrolCode());
        httpParams.add("model", String.valueOf(model));
        httpParams.add("startDate", startDate);
        httpParams.add("endDate", endDate);
        // lineId is the one field added over getXGLines; an int is always added, so lineId 0 is
        // sent as "0" rather than left out.
        httpParams.add("lineId", String.valueOf(lineId));
        HttpUtils.get("v1/wyBusiness/getTotalCount", httpParams, httpHandler);
    }


    /**
     * Uses the same session fields as getTotalCount, but the range is given as startMonth and
     * endMonth and the reply is read as XGLinesEnvironmentBean.
     */
    public static void getMonthTotalCount(int model, String startMonth, String endMonth, int lineId, HttpHandler<XGLinesEnvironmentBean> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", MainApplication.get().getToken());
        httpParams.add("patrolCode", MainApplication.get().getPatrolCode());
        httpParams.add("startMonth", startMonth);
        httpParams.add("endMonth", endMonth);
        httpParams.add("lineId", String.valueOf(lineId));
        HttpUtils.get("v1/wyBusiness/getMonthTotalCount", httpParams, httpHandler);
    }

    // 获取班次信息
    public static void getDayShifts(int model, String date, int lineId, HttpHandler<DayShiftsBean> httpHandler) {
        // Takes one date instead of a range; patrolCode and token are read from MainApplication
        // when the call is made, so they reflect whatever session is active then.
        HttpParams httpParams = new HttpParams();
        httpParams.add("patrolCode", MainApplication.get().getPatrolCode());
        httpParams.add("token", MainApplication.get().getToken());
        httpParams.add("date", date);
        httpParams.add("lineId", String.valueOf(lineId));
        HttpUtils.get("v1/wyBusiness/getDayShifts", httpParams, httpHandler);
    }

    // 获取环境巡更下班次信息
    public static void getEnvironmentDayShifts(String date, int lineId, HttpHandler<DayEnvironmentShiftsBean> httpHandler) {
        // Sends no patrol code here, only the token, date and line id.
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", MainApplication.get().getToken());
        httpParams.add("date", date);
        httpParams.add("lineId", String.valueOf(lineId));
        // This is the same endpoint and the same three fields that getLineDetails sends; the two
        // differ only in the bean the handler expects, DayEnvironmentShiftsBean here.
        HttpUtils.get("v1/wyBusiness/getLineDetails", httpParams, httpHandler);
    }

    // 获取设备班次信息
    public static void getLineDetails(String date, int lineId, HttpHandler<DayShiftsBean> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", MainApplication.get().getToken());
        httpParams.add("date", date);
        httpParams.add("lineId", String.valueOf(lineId));
        // Shares the getLineDetails endpoint with getEnvironmentDayShifts; here the reply is read
        // as DayShiftsBean.
        HttpUtils.get("v1/wyBusiness/getLineDetails", httpParams, httpHandler);

    }

    // 人脸采集
    public static void faceCapture(String token, List<File> filePath, HttpHandler<BaseResult> httpHandler) {
        // The caller's token, not the session one, is the only form field, and postUploadImg sends
        // it with the image files to HWAI/face_new.
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        HttpUtils.postUploadImg("HWAI/face_new", httpParams, filePath, httpHandler);
    }

    // 人脸识别
    // 识别与对比
    public static void faceDetection(List<File> filePath, String identity, String userType, String flag, HashMap<String, String> mHashMap, HttpHandler<User> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("identity", identity);
        httpParams.add("userType", userType);
        // flag is optional: a null flag is never added, while an empty string is still passed to
        // add, because only null is checked.
        if (flag != null) {
            httpParams.add("flag", flag);
        }

        // mHashMap goes to postUploadImg as its own argument, next to the form params and the
        // files, and is not merged into httpParams here.
        HttpUtils.postUploadImg("HWAI/face_detection", httpParams, filePath, mHashMap, httpHandler);

    }

    //人脸更新
    public static void faceUpdate(List<File> filePath, String token, String faceId, HttpHandler<BaseResult> httpHandler) {
        // Unlike the other face calls, faceId is sent under the snake_case key face_id, together
        // with the caller's token.
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("face_id", faceId);
        HttpUtils.postUploadImg("HWAI/face_update", httpParams, filePath, httpHandler);
    }


    // 人脸校验
    public static void faceCapture(String token, String isVisitor, List<File> filePath, HttpHandler<BaseResult> httpHandler) {
        // This overload differs from the first faceCapture by the extra isVisitor String before
        // the file list, and both token and isVisitor are optional here.
        HttpParams httpParams = new HttpParams();
        // A token for which StringUtils.isEmpty is true is left out instead of being sent blank.
        if (!StringUtils.isEmpty(token)) {
            httpParams.add("token", token);
        }
        // isVisitor follows the same rule, so a call where both are empty posts only the files to
        // AI/feature.
        if (!StringUtils.isEmpty(isVisitor)) {
            httpParams.add("isVisitor", isVisitor);
        }

        HttpUtils.postUploadImg("AI/feature", httpParams, filePath, httpHandler);
    }

    // 人脸登录
    // 识别与对比
    public static void faceLogin(String identity, String userType, List<File> filePath, Map<String, String> mHashMap, HttpHandler<User> httpHandler) {
        // identity is sent under userCode, and userType becomes appUseType only when
        // StringUtils.isEmpty says it is not empty.
        HttpParams httpParams = new HttpParams();
        httpParams.add("userCode", identity);
        if (!StringUtils.isEmpty(userType)) {
            httpParams.add("appUseType", userType);
        }

        // Takes a Map rather than the HashMap of faceDetection and passes it to postUploadImg in
        // the same argument position.
        HttpUtils.postUploadImg("AI/faceLogin", httpParams, filePath, mHashMap, httpHandler);

    }

    // 查询是否采集过人脸
    public static void faceCheck(String identity, HttpHandler<String> httpHandler) {
        // A plain post with no files; the handler reads the reply as a String.
        HttpParams httpParams = new HttpParams();
        httpParams.add("identity", identity);
        HttpUtils.post("HWAI/is_collect_face", httpParams, httpHandler);
    }

    // 扫描二维码
    public static void scanCode(String code, String projectCode, String type, HttpHandler<ScanCodeVo> httpHandler) {
        // All three values form the path in the order type, projectCode, code, so type "a",
        // projectCode "P1" and code "X9" give v1/wyBusiness/qrcode/a/P1/X9.
        HttpUtils.get("v1/wyBusiness/qrcode/" + type + "/" + projectCode + "/" + code, httpHandler);
    }

    /**
     * Builds the full query URL by hand and passes an empty HttpParams, so the city and key travel
     * only in the query string.
     */
    public static String getWeather(String city) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://free-api.heweather.com/v5/now");
        buffer.append("?city=" + city);
        buffer.append("&key=" + "YOUR_HEWEATHER_KEY");

        HttpParams httpParams = new HttpParams();
        // The only method here that returns a value: the String from postSync goes straight back
        // to the caller instead of to a handler.
        return HttpUtils.postSync(buffer.toString(), httpParams);
    }


    // 获取账号角色
    public static void getAccountRoles(HttpHandler<String> httpHandler) {
        // Both token and project code come from MainApplication, so the call needs no arguments
        // besides the handler.
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", MainApplication.get().getToken());
        httpParams.add("projectCode", MainApplication.get().getProjectCode());
        HttpUtils.post("v1/wyBase/getAccountRoles", httpParams, httpHandler);

    }

    //切换角色
    public static void postUpdateAccount(String token, String roleId, HttpHandler<User> httpHandler) {
        // Posts the caller's token and roleId, and the reply is read as a User bean.
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("roleId", roleId);
        HttpUtils.post("v1/wyBase/updateAccountRole", httpParams, httpHandler);
    }

    // 告警信息推送设置默认值
    public static void getMsgSetting(String workCode, HttpHandler<MsgSettingVo> httpHandler) {
        // Mixes a workCode supplied by the caller with the session project code from
        // MainApplication.
        HttpParams httpParams = new HttpParams();
        httpParams.add("workCode", workCode);
        httpParams.add("projectCode", MainApplication.get().getProjectCode());
        HttpUtils.post("v1/wyBusiness/msgSetting/v2", httpParams, httpHandler);
    }

    //告警信息推送更新
    public static void updateMsgSetting(int id, int what, boolean status, HttpHandler<MsgSettingVo> httpHandler) {
        HttpParams httpParams = new HttpParams();
        // what selects which single flag is updated: 10 platformMsg, 20 warningMsg, 30 entryMsg,
        // 40 deviceMsg, 50 ytMsg, 60 approveMsg, 70 releaseMsg. Any other value adds no flag, and
        // only id is sent.
        switch (what) {
            case MsgSettingVo.PLATFORM_MSG:
                // status is sent through String.valueOf, so it goes out as "true" or "false"; each
                // other case below works the same way for its own key.
                httpParams.add("platformMsg", String.valueOf(status));
                break;
            case MsgSettingVo.WARNING_MSG:
                httpParams.add("warningMsg", String.valueOf(status));
                break;
            case MsgSettingVo.ENTRY_MSG:
                httpParams.add("entryMsg", String.valueOf(status));
                break;
            case MsgSettingVo.DEVICE_MSG:
                httpParams.add("deviceMsg", String.valueOf(status));
                break;
            case MsgSettingVo.CLOUD_EYE_MSG:
                httpParams.add("ytMsg", String.valueOf(status));
                break;
            case MsgSettingVo.APPROVE_MSG:
                httpParams.add("approveMsg", String.valueOf(status));
                break;
            case MsgSettingVo.RELEASE_MSG:
                httpParams.add("releaseMsg", String.valueOf(status));
                break;
        }
        httpParams.add("id", String.valueOf(id));
        HttpUtils.post("v1/wyBusiness/msgSetting/update", httpParams, httpHandler);
    }

    //获取用户角色权限
    public static void getRolePermission(String projectCode, String roleId, String workCode,
                                         HttpHandler<RoleModulePermissionVo> httpHandler) {
        // projectCode, roleId and workCode form the path in that order, and no form body is built.
        HttpUtils.get("v1/wyBusiness/getMenus/" + projectCode + "/" + roleId + "/" + workCode, httpHandler);
    }

    // 上报紧急事件
    public static void postIt(String token, int questionType, boolean startOrCustom, int reportType, String projectCode,
                              String reportText, String remakeText, String imgArray, String videoUrl, String workCode,
                              boolean isReporter, boolean isConfirm, HttpHandler<Object> httpHandler) {
        // Several parameters go out under other keys: startOrCustom as urgency, reportType as
        // origin, reportText as address, remakeText as remarks, workCode as wyAccount.id,
        // isReporter as isOneself and isConfirm as isImportant.
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("type", String.valueOf(questionType));
        // Booleans become "true" or "false" and ints become their decimal text, so questionType 3
        // sends type=3.
        httpParams.add("urgency", String.valueOf(startOrCustom));
        httpParams.add("origin", String.valueOf(reportType));
        httpParams.add("projectCode", projectCode);
        httpParams.add("address", reportText);
        httpParams.add("remarks", remakeText);
        httpParams.add("image", imgArray);
        httpParams.add("video", videoUrl);
        httpParams.add("wyAccount.id", workCode);
        httpParams.add("isOneself", String.valueOf(isReporter));
        httpParams.add("isImportant", String.valueOf(isConfirm));

        HttpUtils.post("SysWarning/addWarning", httpParams, httpHandler);
    }

    // 获取用户信息
    public static void getUserInfo(String userId, HttpHandler<User> httpHandler) {
        // userId is appended to the path, and no token is sent with this request.
        HttpUtils.get("v1/wyBase/wyUser/" + userId, httpHandler);
    }

    // 获取异常车牌列表
    public static void getUnusualPassList(String token, HttpHandler<UnusualPassVo> httpHandler) {
        // The token itself forms the last path segment of this GET.
        HttpUtils.get("v1/wyBusiness/parking/out/exeption/" + token, httpHandler);
    }

    // 异常车牌处理
    public static void unusualPassPost(String token, String exceptionId, String postStatus, HttpHandler<Object> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("exceptionId", exceptionId);
        httpParams.add("token", token);
        // Note the capitalised key PostStatus, which hkPostIt and hkPostItDetail also use.
        httpParams.add("PostStatus", postStatus);
        HttpUtils.post("v1/wyBusiness/parking/out/exeption/handle", httpParams, httpHandler);
    }

    /**
     * filePath is sent as the imageUrl text field together with the token and id; no file is
     * uploaded by this call.
     */
    public static void updateUserHeadImg(String token, String id, String filePath, HttpHandler<BaseResult> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("imageUrl", filePath);
        httpParams.add("id", id);

        HttpUtils.post("/v1/wyBase/updateUserInfo", httpParams, httpHandler);
    }

    //获取匹配门禁列表
    public static void getMatchDoorList(String sign, String time, String projectCode, String userName, String phone,
                                        HttpHandler<MatchDoorVo> httpHandler) {
        // Sends the caller's sign and time with the search fields; no token is added.
        HttpParams httpParams = new HttpParams();
        httpParams.add("sign", sign);
        httpParams.add("time", time);
        httpParams.add("projectCode", projectCode);
        httpParams.add("userName", userName);
        httpParams.add("phone", phone);
        HttpUtils.post("openDoor/v2/getDoorByPhone", httpParams, httpHandler);
    }

    //远程开门
    public static void remoteOpenDoor(String projectCode, String sign, String time, String doorId, String openType,
                                      String token, HttpHandler<Object> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("projectCode", projectCode);
        // openType is sent under type.
        httpParams.add("sign", sign);
        httpParams.add("time", time);
        httpParams.add("doorId", doorId);
        httpParams.add("type", openType);
        HttpUtils.post("openDoor/v2/openDoor", httpParams, httpHandler);
    }

    // 获取蓝牙的设备列表
    public static void getBleSettingList(String userToken, String projectCode, HttpHandler<BleSettingListVo> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", userToken);
        httpParams.add("projectCode", projectCode);
        HttpUtils.post("v1/wyBusiness/bluetooth/devices", httpParams, httpHandler);
    }

    // 获取蓝牙设备详情
    public static void getBleSettingDetail(String userToken, String projectCode, String
            deviceId, String deviceType, HttpHandler<BleSettingDetailVo> httpHandler) {
        // Adds deviceId and deviceType to the same token and projectCode pair that
        // getBleSettingList sends.
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", userToken);
        httpParams.add("projectCode", projectCode);
        httpParams.add("deviceId", deviceId);
        httpParams.add("deviceType", deviceType);
        HttpUtils.post("v1/wyBusiness/bluetooth/devices/data", httpParams, httpHandler);
    }

    // 请求绑定蓝牙设备
    public static void postBleSettingMsg(String userToken, String projectCode, String
            deviceId, String mac, String password, HttpHandler<String> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", userToken);
        httpParams.add("projectCode", projectCode);
        httpParams.add("deviceId", deviceId);
        httpParams.add("mac", mac);
        // password is sent under the key passWord, with a capital W.
        httpParams.add("passWord", password);
        HttpUtils.post("v1/wyBusiness/bluetooth/devices/bind", httpParams, httpHandler);
    }

    // 获取设备列表
    public static void getMachineList(String token, String projectCode, HttpHandler<MachineVo> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        // The iot/machine calls use keys starting with a capital letter (ProjectCode, Cycle,
        // DeviceID, Date).
        httpParams.add("ProjectCode", projectCode);
        HttpUtils.post("v1/wyBusiness/iot/machine/device", httpParams, httpHandler);
    }

    public static void getCurWarning(String token, String projectCode, String deviceId, HttpHandler<MachineWarningVo> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("ProjectCode", projectCode);
        // deviceId is sent as Cycle.
        httpParams.add("Cycle", deviceId);
        HttpUtils.post("v1/wyBusiness/iot/machine/alarm", httpParams, httpHandler);
    }


    /**
     * Unlike getCurWarning, deviceId goes as DeviceID and startTime as Date.
     */
    public static void getHisWarning(String token, String projectCode, String deviceId, String startTime, HttpHandler<MachineWarningVo> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("ProjectCode", projectCode);
        httpParams.add("DeviceID", deviceId);
        httpParams.add("Date", startTime);
        HttpUtils.post("v1/wyBusiness/iot/machine/alarmHistory", httpParams, httpHandler);
    }

    public static void getCount(String token, String projectCode, HttpHandler<CountVo> httpHandler) {
        // The path order is token, then project code, so token T and project P give
        // v1/wyBase/tips/count/T/P.
        HttpUtils.get("v1/wyBase/tips/count/" + token + "/" + projectCode, httpHandler);
    }

    // 推送信息列表
    public static void getPushMsgList(String token, String projectCode, String type, int pageSize, int
            pageNumber, HttpHandler<PushMsgVo> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("projectCode", projectCode);
        httpParams.add("type", type);
        httpParams.add("receiveChannel", "2");// 平台
        // The paging ints are turned into text, so page 1 of size 20 sends pageNumber=1 and
        // pageSize=20.
        httpParams.add("pageSize", String.valueOf(pageSize));
        httpParams.add("pageNumber", String.valueOf(pageNumber));
        HttpUtils.post("v1/wyBusiness/news/getByType/get", httpParams, httpHandler);
    }

    // 请求设置信息已读
    public static void setMesReadStatus(int mesId, String workCode, HttpHandler<Object> httpHandler) {
        HttpParams httpParams = new HttpParams();
        // mesId is sent under the key msgId.
        httpParams.add("msgId", String.valueOf(mesId));
        httpParams.add("workCode", workCode);
        HttpUtils.post("v1/wyBusiness/setReadNews", httpParams, httpHandler);
    }

    // 获取权限信息
    public static void getPushMsgTabPermission(String token, String workCode, HttpHandler<PushMsgPermissionTabVo> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("receiveChannel", "2");// 代表平台
        // The project code is read from MainApplication rather than passed in.
        httpParams.add("projectCode", MainApplication.get().getProjectCode());
        HttpUtils.post("v1/wyBusiness/news/navbar/get", httpParams, httpHandler);
    }

    // 添加蓝牙绑卡记录
    public static void saveBtBindCardRecord(String accountId, String identity, String cardStr, String
            name, String address, String communitySign, String systemType, HttpHandler<Object> httpHandler) {
        // cardStr is sent as currentCardStr; every other field keeps its parameter name as its
        // key.
        HttpParams httpParams = new HttpParams();
        httpParams.add("accountId", accountId);
        httpParams.add("identity", identity);
        httpParams.add("currentCardStr", cardStr);
        httpParams.add("name", name);
        httpParams.add("address", address);
        httpParams.add("communitySign", communitySign);
        httpParams.add("systemType", systemType);
        HttpUtils.post("v1/wyBusiness/bluetoothCard/bind", httpParams, httpHandler);
    }

    // 获取蓝牙绑卡记录
    public static void getBtBindCardList(String token, String projectCode, HttpHandler<BtVo> httpHandler) {
        // token and projectCode form the path in that order.
        HttpUtils.get("v1/wyBusiness/bluetoothCard/" + token + "/" + projectCode, httpHandler);
    }

    // 删除蓝牙绑卡记录 {accountId:"账号ID", address:"卡片标识", systemType:"系统类型"}
    public static void deleteBtBindCard(String accountId, String address, String systemType, HttpHandler<Object> httpHandler
    ) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("accountId", accountId);
        httpParams.add("address", address);
        httpParams.add("systemType", systemType);
        HttpUtils.post("v1/wyBusiness/delBluetoothCard", httpParams, httpHandler);
    }

    /**
     * id is sent as projectId next to the token, and postUploadImg carries the file list to the
     * video upload endpoint.
     */
    public static void hkUploadImg(String token, String id, List<File> file, HttpHandler<Object> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("projectId", id);
        HttpUtils.postUploadImg("v1/wyBusiness/iot/video/upload", httpParams, file, httpHandler);
    }

    public static void hkGetImg(String token, String projectCode, HttpHandler<HKImgVo> httpHandler) {
        // Fetches the list with token and project code placed in the path.
        HttpUtils.get("v1/wyBusiness/iot/video/getList/" + token + "/" + projectCode, httpHandler);
    }

    public static void hkDeleteImg(String token, String id, HttpHandler<Object> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        // id is sent under the key imageId.
        httpParams.add("imageId", id);
        HttpUtils.post("v1/wyBusiness/iot/video/delete", httpParams, httpHandler);
    }

    // 上报视频异常
    public static void hkPostIt(String token, String projectCode, String uuid, String context, String
            avt, int postStatus, int a_type, int professional, HttpHandler<HKPostItVo> httpHandler) {
        // avt is sent as avater, and postStatus, a_type and professional are always added as
        // numbers, so 0 goes out as "0", unlike hkPostItDetail, which turns 0 into null.
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("projectCode", projectCode);
        httpParams.add("uuid", uuid);
        httpParams.add("context", context);
        httpParams.add("avater", avt);
        httpParams.add("PostStatus", String.valueOf(postStatus));
        httpParams.add("a_type", String.valueOf(a_type));
        httpParams.add("professional", String.valueOf(professional));
        HttpUtils.post("v1/wyBusiness/addVideoAbnormal", httpParams, httpHandler);
    }

    public static void hkPostItDetail(String token, String projectCode, String pageNumber, String pageSize, String
            isReporter, String type, String spinnerStr, String startTime, String
                                              endTime, int postStatus, int a_type, String uuid, HttpHandler<HKPostItDetailVo>
                                              httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("projectCode", projectCode);
        // The paging fields are taken as strings and passed on exactly as given.
        httpParams.add("pageNumber", pageNumber);
        httpParams.add("pageSize", pageSize);
        httpParams.add("isReporter", isReporter);
        httpParams.add("type", type);
        httpParams.add("startTime", startTime);
        httpParams.add("endTime", endTime);
        // 0 is no filter, like the null strings, which add leaves out.
        httpParams.add("PostStatus", postStatus == 0 ? null : String.valueOf(postStatus));
        // a_type follows the same rule, so a_type 0 becomes null and a_type 2 becomes "2".
        httpParams.add("a_type", a_type == 0 ? null : String.valueOf(a_type));
        httpParams.add("uuid", uuid);
        HttpUtils.post("v1/wyBusiness/getVideoAbnormals", httpParams, httpHandler);
    }

    // 获取接打电话列表
    public static void getHKCallList(int type, HttpHandler<HKRoleUsersVo> httpHandler) {
        // Project code and token are read from MainApplication; only type comes from the caller.
        HttpParams httpParams = new HttpParams();
        httpParams.add("projectCode", MainApplication.get().getProjectCode());
        httpParams.add("token", MainApplication.get().getToken());
        httpParams.add("type", String.valueOf(type));
        HttpUtils.post("/v1/wyBusiness/getNextLevelAccountByRole", httpParams, httpHandler);
    }

    // 获取门口机列表
    public static void getOuterDeviceList(String projectCode, String token, HttpHandler<OuterDeviceVo> httpHandler
    ) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("projectCode", projectCode);
        httpParams.add("token", token);
        HttpUtils.post("doorMachine/getByProjectCodeForWY", httpParams, httpHandler);
    }

    // 获取门口机详情
    public static void getOuterDeviceDetail(String id, HttpHandler<OuterDeviceDetailVo> httpHandler) {
        // The id forms the path of a GET that has no params.
        HttpUtils.get("doorMachine/getMachineDetail/" + id, httpHandler);
    }

    // 删除一个门口机设备
    public static void deleteOuterDevice(String id, HttpHandler<BaseResult> httpHandler) {
        HttpParams httpParams = new HttpParams();
        // Only the id is posted; no token is sent.
        httpParams.add("id", id);
        HttpUtils.post("doorMachine/deleteDoorMachine", httpParams, httpHandler);
    }

    // 修改门口机名称
    public static void alertOuterDevice(String id, String name, HttpHandler<BaseResult> httpHandler) {
        HttpParams httpParams = new HttpParams();
        // name is sent under the key machineName.
        httpParams.add("id", id);
        httpParams.add("machineName", name);
        HttpUtils.post("doorMachine/updateDoorMachine", httpParams, httpHandler);
    }

    // 退出登录
    public static void exit(String token, HttpHandler<Object> httpHandler
    ) {
        // Logs out by putting the token into the path of a GET.
        HttpUtils.get("v1/wyBase/logout/" + token, httpHandler);
    }


    // 上传对讲记录
    public static void talkPush(String token, String projectCode, List<File> fileP, HttpHandler<Object>
            httpHandler) {
        // Token and project code go as fields next to the uploaded files.
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("projectCode", projectCode);
        HttpUtils.postUploadImg("v1/wyBusiness/talkingBack/log", httpParams, fileP, httpHandler);
    }

    // 获取渠道列表
    public static void getChannelList(String token, String projectCode, String channelName, String
            pageNumber, String pageSize, HttpHandler<ChannelVo> httpHandler) {
        // Builds the whole query string by hand, with channelName under channelId and the order
        // token, channelId, projectCode, pageNumber, pageSize, for example
        // ?token=T&channelId=C&projectCode=P&pageNumber=1&pageSize=10; Java string joining turns a
        // null into the text null.
        HttpUtils.get("v1/wyBusiness/channel/list?token=" + token + "&channelId=" + channelName +
                "&projectCode=" + projectCode + "&pageNumber=" + pageNumber + "&pageSize=" + pageSize, httpHandler);
    }

    //  删除渠道成员
    public static void deleteChannel(String token, String ids, String userStr, String what, HttpHandler<Object>
            httpHandler) {
        // ids goes as channelId, userStr as wyAccountIds and what as isRemoveChannel.
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("channelId", ids);
        httpParams.add("wyAccountIds", userStr);
        httpParams.add("isRemoveChannel", what);
        HttpUtils.post("v1/wyBusiness/channel/removeMember", httpParams, httpHandler);
    }

    // 获取人员信息
    public static void getPerson(String token, String projectCode, String userName, String pageNumber, String pageSize,
                                 HttpHandler<PersonVo> httpHandler) {
        // Searches channel members by userName with paging, and all strings are passed on as
        // given.
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("projectCode", projectCode);
        httpParams.add("pageSize", pageSize);
        httpParams.add("pageNumber", pageNumber);
        httpParams.add("userName", userName);
        HttpUtils.post("v1/wyBusiness/channel/getMembers", httpParams, httpHandler);
    }

    // 添加渠道成员
    public static void addChannel(String token, String projectCode, String channelId, String wyAccountIds,
                                  HttpHandler<Object> httpHandler) {
        // wyAccountIds is passed through as one string, together with the channel and project
        // codes.
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("projectCode", projectCode);
        httpParams.add("channelId", channelId);
        httpParams.add("wyAccountIds", wyAccountIds);
        HttpUtils.post("v1/wyBusiness/channel/add", httpParams, httpHandler);
    }

    // 渠道重命名
    public static void renameChannel(String token, String channelId, String name, HttpHandler<Object> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("channelId", channelId);
        httpParams.add("name", name);
        HttpUtils.post("v1/wyBusiness/channel/rename", httpParams, httpHandler);
    }

    // 获取房间 PrivateMapKey, roomId 可选
    public static void getRoomPrivateMapKey(HttpHandler<RoomKeyIdVo> httpHandler, String userId, String... roomIds) {
        // userId goes under the lower-case key userid.
        HttpParams httpParams = new HttpParams();
        httpParams.add("userid", userId);
        // roomIds is varargs, so a call with none gives an empty array and no roomId; when several
        // are passed, only the first is sent.
        if (roomIds.length > 0) {
            httpParams.add("roomId", roomIds[0]);
        }
        HttpUtils.post("webRTC/genPrivateMapKey", httpParams, httpHandler);
    }

    // 视频通话中开门
    public static void videoCallOpenDoor(String id, String token, HttpHandler<String> httpHandler) {
        // Posts the id with the caller's token, and the reply is read as a String.
        HttpParams httpParams = new HttpParams();
        httpParams.add("id", id);
        httpParams.add("token", token);
        HttpUtils.post("doorMachine/openDoorByCall", httpParams, httpHandler);
    }

    public static void getWorkUserInfo(String token, String projectCode, String roleType, String pageSize,
                                       String pageNumber, HttpHandler<WorkUserInfoVo> httpHandler) {
        // webFlag is fixed at "2" for every call, while roleType and the paging values come from
        // the caller.
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("projectCode", projectCode);
        httpParams.add("roleType", roleType);
        httpParams.add("webFlag", "2");
        httpParams.add("pageSize", pageSize);
        httpParams.add("pageNumber", pageNumber);
        HttpUtils.post("v1/wyBusiness/talkback/getUids", httpParams, httpHandler);
    }

    // 按层级查询楼栋/单元/房间: 0 项目下楼栋, 1 楼栋下单元, 2 单元下房间
    public static void getBuildingIdInfo(String token, String distingCode, String pageSize, String pageNumber, int mQueryCode,
                                         HttpHandler<BuildIdInfoVo> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("pageSize", pageSize);
        httpParams.add("pageNumber", pageNumber);
        String url = null;
        // mQueryCode picks both the key for distingCode and the endpoint: with 1 and "B7", the
        // request sends buildingId=B7 to getUnitPageByBuildingId.
        switch (mQueryCode) {
            case 0:
                httpParams.add("projectCode", distingCode);
                url = "v1/wyBusiness/talkingBack/getBuildingByProjectCode";
                break;
            case 1:
                httpParams.add("buildingId", distingCode);
                url = "v1/wyBusiness/talkingBack/getUnitPageByBuildingId";
                break;
            case 2:
                httpParams.add("unitId", distingCode);
                url = "v1/wyBusiness/talkingBack/getRoomPageByUnitId";
                break;
        }
        HttpUtils.post(url, httpParams, httpHandler);
    }

    public static void getUserVideoUid(String userToken, String roomCode, HttpHandler<UserVideoListVo> httpHandler
    ) {
        // Looks up by roomCode, using the user's token.
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", userToken);
        httpParams.add("roomCode", roomCode);
        HttpUtils.post("v1/wyBusiness/talkingBack/history/getUid", httpParams, httpHandler);
    }

    public static void getUserVideoHistory(String token, String projectCode, String pageSize, String pageNumber, HttpHandler<VideoHistoryVo> httpHandler) {
        // Paging values are strings and are passed on unchanged.
        HttpParams params = new HttpParams();
        params.add("token", token);
        params.add("projectCode", projectCode);
        params.add("pageSize", pageSize);
        params.add("pageNumber", pageNumber);
        HttpUtils.post("v1/wyBusiness/talkingBack/history/list", params, httpHandler);
    }

    public static void addUserVideoHistory(String token, String projectCode, String callType, String callingUid, String callingName, String calledUid, String calledName, String createTime, String endTime, String eventEndType, HttpHandler<BaseResult> httpHandler) {
        HttpParams params = new HttpParams();
        params.add("token", token);
        params.add("projectCode", projectCode);
        // eventEndType is sent as type further down, and createTime and endTime go as the strings
        // given.
        params.add("callingUid", callingUid);
        params.add("callingName", callingName);
        params.add("calledUid", calledUid);
        params.add("calledName", calledName);
        params.add("createTime", createTime);
        params.add("endTime", endTime);
        params.add("type", eventEndType);
        HttpUtils.post("v1/wyBusiness/talkingBack/history/add", params, httpHandler);
    }

    // 删除视频通话记录
    public static void deleteUserVideoHistory(String token, String id, String callType, HttpHandler<BaseResult> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("id", id);
        httpParams.add("callType", callType);
        HttpUtils.post("v1/wyBusiness/talkingBack/history/delete", httpParams, httpHandler);
    }

    // 获取用户是否在线
    public static void getUserOnlineList(String uid, HttpHandler<CheckOnlineListVo> httpHandler) {
        HttpParams httpParams = new HttpParams();
        // uid is sent under the key userId.
        httpParams.add("userId", uid);
        HttpUtils.post("webRTC/getUserLoginInfo", httpParams, httpHandler);
    }

    // 搜索
    public static void getSearchUserByName(String token, String projectCode, String pageSize, String pageNumber, String name, HttpHandler<WorkUserInfoVo> workUserInfoVoHttpHandler) {
        // name is sent as userName, with the same paging fields as getWorkUserInfo, but to the
        // searchByName endpoint.
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("projectCode", projectCode);
        httpParams.add("userName", name);
        httpParams.add("pageSize", pageSize);
        httpParams.add("pageNumber", pageNumber);
        HttpUtils.post("v1/wyBusiness/talkback/searchByName", httpParams, workUserInfoVoHttpHandler);
    }

    public static void filesUpload(File file, HttpHandler<FileUrl> httpHandler) {
        // Adds the File object itself, not a path string, under files, and sends it through
        // uploadFileReq rather than postUploadImg.
        HttpParams httpParams = new HttpParams();
        httpParams.add("files", file);
        HttpUtils.uploadFileReq("v1/appBase/filesUpload", httpParams, httpHandler);
    }

    /**
     * updateWorkingStatus, updateWorkingTimeStatus, updateMeetingStatus and updateWorkDay all post
     * to the same updateStatus endpoint; each sends token and accountId plus its own field, here
     * isWorking as "true" or "false".
     */
    public static void updateWorkingStatus(String token, String workCode, boolean isChecked, HttpHandler<PostStatus> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("accountId", workCode);
        httpParams.add("isWorking", String.valueOf(isChecked));
        HttpUtils.post("/v1/wyBase/updateStatus", httpParams, httpHandler);
    }

    public static void updateWorkingTimeStatus(String token, String workCode, int start, int workTime, HttpHandler<PostStatus> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("accountId", workCode);
        // Both times are sent only when neither is negative: start 8 and workTime 18 send
        // startTime=8 and endTime=18, while start -1 sends only token and accountId.
        if (start >= 0 && workTime >= 0) {
            httpParams.add("startTime", String.valueOf(start));
            httpParams.add("endTime", String.valueOf(workTime));
        }
        HttpUtils.post("/v1/wyBase/updateStatus", httpParams, httpHandler);
    }

    /**
     * 会议状态 更新
     *
     * @param token
     * @param workCode 工号
     * @param b        状态
     */
    public static void updateMeetingStatus(String token, String workCode, boolean b, HttpHandler<PostStatus> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("accountId", workCode);
        // b goes under the key isMetting as "true" or "false".
        httpParams.add("isMetting", String.valueOf(b));
        HttpUtils.post("/v1/wyBase/updateStatus", httpParams, httpHandler);
    }

    public static void updateWorkDay(String token, String workCode, String week, HttpHandler<String> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("accountId", workCode);
        // week is sent as workday, and the reply is read as a String rather than PostStatus.
        httpParams.add("workday", week);
        HttpUtils.post("/v1/wyBase/updateStatus", httpParams, httpHandler);
    }

    public static void getPictureConfig(String projectCode, HttpHandler<PictureVo> httpHandler) {
        // The path ends in a fixed "2", so projectCode P gives
        // v1/appBusiness/getPictureConfig/P/2.
        HttpUtils.get("v1/appBusiness/getPictureConfig/" + projectCode + "/" + "2", httpHandler);
    }

    public static void getCameraInfo(HttpHandler<IscBean> httpHandler) {
        HttpParams httpParams = new HttpParams();
        // Takes both project code and token from the session, so the caller passes only the
        // handler.
        httpParams.add("projectCode", MainApplication.get().getProjectCode());
        httpParams.add("token", MainApplication.get().getToken());
        HttpUtils.post("v1/wyBusiness/isc/getCameraInfo", httpParams, httpHandler);
    }

    public static void getCameraUrl(String uuid, int position, HttpHandler<IscUrlBean> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", MainApplication.get().getToken());
        httpParams.add("indexCode", uuid);
        // position is sent as streamType, so position 0 sends streamType=0.
        httpParams.add("streamType", String.valueOf(position));
        HttpUtils.post("v1/wyBusiness/isc/getCameraUrl", httpParams, httpHandler);
    }

    public static void getCameraBackUrl(String uuid, String selectDateStart, String selectDateEnd, HttpHandler<IscBackBean> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", MainApplication.get().getToken());
        httpParams.add("indexCode", uuid);
        // selectDateStart and selectDateEnd go out as beginTime and endTime.
        httpParams.add("beginTime", selectDateStart);
        httpParams.add("endTime", selectDateEnd);
        HttpUtils.post("v1/wyBusiness/isc/getCameraBackUrl", httpParams, httpHandler);
    }

    // 获取 KingDee AccessToken
    public static void getAssessToken(HttpHandler<Object> httpHandler) {
        HttpParams params = new HttpParams();
        params.add("token", MainApplication.get().getToken());
        params.add("projectCode", MainApplication.get().getProjectCode());
        // getUser_2() must return a user whose wyUser is set, or reading telephone throws
        // NullPointerException before any request is built.
        params.add("phone", MainApplication.get().getUser_2().wyUser.telephone);
        HttpUtils.post("/v1/appBusiness/getKingDeeAccessToken", params, httpHandler);
    }


    // 项目数据统计
    public static void getAnalyse(String startDate, String endDate, HttpHandler<DataAnalysis> httpHandler) {
        HttpParams params = new HttpParams();
        params.add("projectCode", MainApplication.get().getProjectCode());
        params.add("token", MainApplication.get().getToken());
        // startDate and endDate are sent as startTime and endTime, along with the session project
        // code and token.
        params.add("startTime", startDate);
        params.add("endTime", endDate);

        HttpUtils.post("SysWarning/getAnalyse", params, httpHandler);
    }


    // 项目切换
    public static void getProjectByWorkCode(HttpHandler<ProjectListVo> httpHandler) {
        // String.format fills the two %s with the work code, then the token, so W1 and T1 give
        // /v1/wyBase/getProjectByWorkCode/W1/T1; a null value becomes the text null.
        HttpUtils.get(String.format("/v1/wyBase/getProjectByWorkCode/%s/%s", MainApplication.get().getWorkCode(), MainApplication.get().getToken()), httpHandler);
    }


    public static void getMachineById(String id,HttpHandler<MachineInfoByIdBean> httpHandler){
        HttpParams httpParams = new HttpParams();
        // id is sent under the key machineId.
        httpParams.add("machineId", id);
        HttpUtils.post("doorMachine/getDataByMachineId", httpParams, httpHandler);
    }
    /**
     * A full URL for the door-machine type lookup, which getMachineType passes to HttpUtils.get as
     * it is.
     */
    private static final String doorMachineType = "https://intercom.example:8181/door_machine/doorMachineType/getDoorMachineTypeByProject";

    public static void getMachineType(HttpHandler<MachineTypeBean> httpHandler){
        HttpParams httpParams = new HttpParams();
        // Reads the project code through getCode() rather than getProjectCode(), as the next three
        // calls also do.
        httpParams.add("projectCode", MainApplication.get().getCode());
        // This GET carries params, unlike the GETs above that put every value into the path.
        HttpUtils.get(doorMachineType, httpParams, httpHandler);
    }

    public static void getProjectNameAndCity(HttpHandler<MachineDoorName> httpHandler){
        HttpParams httpParams = new HttpParams();
        httpParams.add("projectCode", MainApplication.get().getCode());
        HttpUtils.post("projectController/getProjectNameAndCity", httpParams, httpHandler);
    }


    public static void getBuildingByProjectCode(HttpHandler<List<MachineBuildingBean>> httpHandler){
        // token is fixed at setting in the query string and the code is appended, so code P gives
        // v1/appBusiness/getAllUnit?token=setting&projectCode=P.
        String url="v1/appBusiness/getAllUnit?token=setting&projectCode="+MainApplication.get().getCode();
        // postJson gets an empty string as its body, so all data travels in the URL, and the
        // handler expects a List of MachineBuildingBean.
        HttpUtils.postJson(url,"",httpHandler);
    }

    public static void getDoorListByProjectCode(HttpHandler<MachineDoorInfo> handler){
        HttpParams httpParams = new HttpParams();
        httpParams.add("projectCode", MainApplication.get().getCode());
        HttpUtils.post("openDoor/getDoorByProjectCode", httpParams, handler);
    }

    public static void  checkDoorIsBind(int doorId,String machineId,HttpHandler<String> handler){
        HttpParams httpParams = new HttpParams();
        // doorId is sent under doorID, with a capital ID, as in addDoorMachine, and the request
        // goes to a full URL rather than a short path.
        httpParams.add("doorID", String.valueOf(doorId));
        httpParams.add("machineId", machineId);
        HttpUtils.post("https://intercom.example:8181/door_machine/doorMachineOn/check", httpParams, handler);
    }
    public static void getAddressByUnitId(String id,HttpHandler<MachineAddressBean> handler){
        HttpParams httpParams = new HttpParams();
        httpParams.add("id", id);
        // A GET with the unit id passed as a param.
        HttpUtils.get("unitController/getUnitById", httpParams, handler);
    }


    public static void addDoorMachine(String machineId,String mask,String ip,String dns,String machineName,String projectCode,String projectName
            ,String city,int machineTypeId,String powerScope,String pathId,String unitId,String address
            ,int doorId,String doorName,int floorId,String workCode,String operator,String remarks
            ,HttpHandler<BaseResult> handler){
        // Each argument becomes a field under its own name, except doorId, which is sent as
        // doorID; the int fields machineTypeId, doorId and floorId are always added, so 0 goes out
        // as "0".
        HttpParams httpParams = new HttpParams();
        httpParams.add("machineId", machineId);
        httpParams.add("mask", mask);
        httpParams.add("ip", ip);
        httpParams.add("dns", dns);
        httpParams.add("machineName", machineName);
        httpParams.add("projectCode", projectCode);
        httpParams.add("projectName", projectName);
        httpParams.add("city", city);
        httpParams.add("machineTypeId", String.valueOf(machineTypeId));
        httpParams.add("powerScope", powerScope);
        httpParams.add("pathId", pathId);
        httpParams.add("unitId", unitId);
        httpParams.add("address", address);
        httpParams.add("doorID", String.valueOf(doorId));
        httpParams.add("doorName", doorName);
        httpParams.add("floorId", String.valueOf(floorId));
        httpParams.add("workCode", workCode);
        httpParams.add("operator", operator);
        httpParams.add("remarks", remarks);
        HttpUtils.post("https://intercom.example:8181/door_machine/doorMachineOn/addDoorMachine", httpParams, handler);

    }

    /**
     * A full URL that, in this class, only getCloudTalkRtcLink uses.
     */
    private static final String INTERCOM_LINK_URL = "https://gateway.example/api/export_provide/get_intercom_link";

    // 获取云对讲 RTC 链接
    public static void getCloudTalkRtcLink(String projectCode, HttpHandler<RtcLinkVo> httpHandler) {
        HttpParams params = new HttpParams();
        // Sends only the project code passed in, not the one held by the session.
        params.add("projectCode", projectCode);
        HttpUtils.post(INTERCOM_LINK_URL, params, httpHandler);
    }

    // 注销账号
    public static void cancelAccount(HttpHandler<BaseResult> httpHandler) {
        // The session token forms the last path segment, and an empty HttpParams is posted.
        HttpUtils.post("v2/wyBase/delete/" + MainApplication.get().getToken(), new HttpParams(), httpHandler);
    }
}
