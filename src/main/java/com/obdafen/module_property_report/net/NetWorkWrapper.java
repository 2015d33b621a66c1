/*
 * Static helpers that turn typed arguments into HttpParams and send them to fixed server paths
 * through HttpUtils. Each result is delivered to the caller's HttpHandler, typed to the bean the
 * response is parsed into. Numbers and booleans are converted with String.valueOf before sending,
 * so every parameter goes out as text. A fresh HttpParams is built per call, so requests share no
 * state. Only addWarningNew also reads global state, the current user's role name.
 */
package com.obdafen.module_property_report.net;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.oknetwork.HttpParams;
import com.obdafen.commonlib.http.oknetwork.HttpUtils;
import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.module_property_report.bean.AddressBean;
import com.obdafen.module_property_report.bean.FileUrl;
import com.obdafen.module_property_report.bean.LabelListBean;
import com.obdafen.module_property_report.bean.LabelsBean;
import com.obdafen.module_property_report.bean.PropertyReportBean;
import com.obdafen.module_property_report.bean.PublicAddressBean;
import com.obdafen.module_property_report.bean.RecordBean;
import com.obdafen.module_property_report.bean.WarningBean;

import java.io.File;
import java.util.List;

public class NetWorkWrapper {
    private static final String TAG = "NetWorkWrapper";

    /**
     * 文件上传
     * params : files
     */
    public static void filesUpload(File file, HttpHandler<FileUrl> httpHandler) {
        // The file goes out under the part name "files" through uploadFileReq rather than post,
        // and the parsed FileUrl comes back through httpHandler.
        HttpParams httpParams = new HttpParams();
        httpParams.add("files", file);
        HttpUtils.uploadFileReq("v1/appBase/filesUpload", httpParams, httpHandler);
    }

    /**
     * 提交评价
     */
    public static void postEvaluate(int etiquette, int attitude, int skill, int timely, int isMoney, String comment, int warningId, String evaluateImage, HttpHandler<BaseResult>
            httpHandler) {
        // Each score is sent as its decimal text, so etiquette 5 goes as "5". comment and
        // evaluateImage are added as given, null included.
        HttpParams httpParams = new HttpParams();
        httpParams.add("etiquette", String.valueOf(etiquette));
        httpParams.add("attitude", String.valueOf(attitude));
        httpParams.add("skill", String.valueOf(skill));
        httpParams.add("timely", String.valueOf(timely));
        httpParams.add("isMoney", String.valueOf(isMoney));
        httpParams.add("comment", comment);
        httpParams.add("warningId", String.valueOf(warningId));
        httpParams.add("evaluateImage", evaluateImage);
        HttpUtils.post("/SysWarning/addEvaluate", httpParams, httpHandler);
    }

    public static void getLabelList(String projectCode, int warningType, HttpHandler<List<LabelsBean>> httpHandler) {
        // warningType is sent as text, so 2 goes as "2", alongside the project code in a POST
        // body.
        HttpParams httpParams = new HttpParams();
        httpParams.add("projectCode", projectCode);
        httpParams.add("warningType", String.valueOf(warningType));
        HttpUtils.post("SysWarning/getLabelList", httpParams, httpHandler);
    }

    //获取报障类型
    public static void getFindWarningLabelByCondition(String projectCodes, int labelType, HttpHandler<LabelListBean> httpHandler){
        // The only GET here: values are placed into the query with String.format, and platform is
        // always "2". projectCodes "P1" with labelType 3 gives
        // ...?projectCodes=P1&platform=2&labelType=3, and a null projectCodes is formatted as the
        // text "null".
        HttpUtils.get(String.format("warningLabel/findWarningLabelByCondition?projectCodes=%s&platform=%s&labelType=%s",projectCodes,"2", String.valueOf(labelType)),httpHandler);
    }

    //根据电话号码获取房屋位置
    public static void getRoomAddress(String projectCode, String phone, HttpHandler<AddressBean> httpHandler) {
        // The lookup key is the project code plus a phone number, sent as two POST parameters.
        HttpParams httpParams = new HttpParams();
        httpParams.add("projectCode", projectCode);
        httpParams.add("phone", phone);
        HttpUtils.post("SysWarning/getWarningAddress", httpParams, httpHandler);
    }

    //根据项目获取公共列表
    public static void getPublicAddress(String projectCode, HttpHandler<List<PublicAddressBean>> httpHandler){
        HttpParams httpParams = new HttpParams();
        httpParams.add("projectCode", projectCode);
        HttpUtils.post("/SysWarning/getPublicList", httpParams, httpHandler);

    }
    //新增报障
    public static void addWarningNew(int type,boolean urgency,int origin,String projectCode,String roomCode,String publicId,int labelId,String remarks,String image,
                                     String video,String reportPerson,String reportPhone,String contactPerson,String contactPhone,int warningType,String warningPublic,String token,HttpHandler<PropertyReportBean> httpHandler){
        // Sends seventeen caller-supplied values plus roleName. urgency becomes "true" or "false",
        // and the int fields become their decimal text. publicId and warningPublic are passed
        // through as strings.
        HttpParams httpParams = new HttpParams();
        httpParams.add("type",String.valueOf(type));
        httpParams.add("urgency",String.valueOf(urgency));
        httpParams.add("origin",String.valueOf(origin));
        httpParams.add("projectCode",projectCode);
        httpParams.add("roomCode",roomCode);
        httpParams.add("publicId",publicId);
        httpParams.add("labelId",String.valueOf(labelId));
        httpParams.add("remarks",remarks);
        httpParams.add("image",image);
        httpParams.add("video",video);
        httpParams.add("reportPerson",reportPerson);
        httpParams.add("reportPhone",reportPhone);
        httpParams.add("contactPerson",contactPerson);
        httpParams.add("contactPhone",contactPhone);
        httpParams.add("warningType",String.valueOf(warningType));
        httpParams.add("warningPublic",warningPublic);
        httpParams.add("token",token);
        // roleName comes from the logged-in user held by MainApplication. Any null link in
        // getUser_2().wyUser.wyAccount.wyRole throws NullPointerException before the request is
        // sent.
        httpParams.add("roleName", MainApplication.get().getUser_2().wyUser.wyAccount.wyRole.name);
        HttpUtils.post("SysWarning/addWarningNew", httpParams, httpHandler);
    }

    //获取报障记录
    public static void getWarningRecord(int pageSize, int pageNumber, String projectCode, int recordType, String phone, HttpHandler<RecordBean> httpHandler) {
        // Paging is caller-driven: pageSize and pageNumber are sent as text, for example 10 and 1
        // as "10" and "1". recordType and phone narrow the query.
        HttpParams httpParams = new HttpParams();
        httpParams.add("pageSize", String.valueOf(pageSize));
        httpParams.add("pageNumber", String.valueOf(pageNumber));
        httpParams.add("projectCode", projectCode);
        httpParams.add("recordType", String.valueOf(recordType));
        httpParams.add("phone", phone);
        HttpUtils.post("/SysWarning/getWarningRecord", httpParams, httpHandler);
    }

    //报障催单
    public static void postWarningUrge(int warningId, HttpHandler<WarningBean> httpHandler) {
        // Sends only the warning id as text, and the server's reply is parsed into a WarningBean.
        HttpParams httpParams = new HttpParams();
        httpParams.add("warningId", String.valueOf(warningId));
        HttpUtils.post("/SysWarning/warningUrge", httpParams, httpHandler);
    }


}
