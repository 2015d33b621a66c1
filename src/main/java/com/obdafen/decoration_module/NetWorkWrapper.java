/*
 * Static request builders for the decoration module. Each method fills a fresh HttpParams with
 * form fields and passes it, the endpoint path and the caller's typed HttpHandler to HttpUtils.
 * The handler's type parameter names the bean the response is parsed into. Some methods read token
 * and project code from the MainApplication singleton, while others take projectCode as an
 * argument and send no token at all. Nothing is stored between calls, so requests are independent
 * and can be made in any order.
 */
package com.obdafen.decoration_module;

import android.util.Log;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.vo.DecorationListVo;
import com.obdafen.commonlib.bean.vo.FileUrl;
import com.obdafen.commonlib.bean.vo.PatrolVo;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.oknetwork.HttpParams;
import com.obdafen.commonlib.http.oknetwork.HttpUtils;

import java.io.File;

public class NetWorkWrapper {

    //巡检审核
    public static void PostExamineRetentionRecord(int isPass,String renovationId,String remarks,HttpHandler<Object> httpHandler) {
        HttpParams params = new HttpParams();
        params.add("token", MainApplication.get().getToken());
        params.add("renovationId", renovationId);
        params.add("projectCode", MainApplication.get().getProjectCode());
        params.add("isPass", String.valueOf(isPass));
        params.add("remarks", remarks);
        HttpUtils.post("/ptsController/examineRetentionRecord", params, httpHandler);
    }
    //智慧工地
    public static void getRenovationRecord(String projectCode,int pageSize,int pageNumber,int status, HttpHandler<DecorationListVo> httpHandler) {
        HttpParams params = new HttpParams();
        params.add("projectCode",projectCode);
        params.add("pageSize",String.valueOf(pageSize));
        params.add("pageNumber",String.valueOf(pageNumber));
        params.add("status",String.valueOf(status));
        params.add("token", MainApplication.get().getToken());
        HttpUtils.post("/ptsController/getRenovationRecord", params, httpHandler);
    }

    //查询装修巡检记录
    public static void getPatrolRecord(String projectCode,String roomId,int renovationId,int pageSize,
                                       int pageNumber,HttpHandler<PatrolVo> httpHandler) {
        HttpParams params = new HttpParams();
        params.add("projectCode",projectCode);
        params.add("roomID",roomId);
        params.add("renovationId",String.valueOf(renovationId));
        params.add("pageSize",String.valueOf(pageSize));
        params.add("pageNumber",String.valueOf(pageNumber));
        HttpUtils.post("/ptsController/getPatrolRecord", params, httpHandler);
    }
    //取消装修授权
    public static void PostCancelAuthority(String projectCode,String roomId,int renovationId,HttpHandler<Object> httpHandler) {
        HttpParams params = new HttpParams();
        params.add("token", MainApplication.get().getToken());
        params.add("projectCode",projectCode);
        params.add("roomId",roomId);
        params.add("renovationId",String.valueOf(renovationId));
        HttpUtils.post("/ptsController/cancelAuthority", params, httpHandler);
    }
    //修改巡检记录
    public static void checkPatrolRecord(String projectCode,String patrolId,String renovationId,
                                         String remark,int status,HttpHandler<Object> httpHandler) {
        // No token is added to this request. renovationId is passed through as the caller's string
        // unchanged.
        HttpParams params = new HttpParams();
        params.add("projectCode",projectCode);
        params.add("patrolId",patrolId);
        params.add("renovationId",renovationId);
        params.add("remark",remark);
        params.add("status",String.valueOf(status));
        HttpUtils.post("/ptsController/checkPatrolRecord", params, httpHandler);
    }
    //添加巡检记录
    public static void addPatrolInfo(String projectCode,String content,String roomId, String address,
                                     int patrolState, String personNames, String patrolTime,
                                     int renovationState,String img,HttpHandler<Object> httpHandler) {
        // patrolState and renovationState are stringified ints. img is sent as the given string,
        // and no renovationId is included.
        HttpParams params = new HttpParams();
        params.add("projectCode",projectCode);
        params.add("content",content);
        params.add("roomID",roomId);
        params.add("address",address);
        params.add("patrolState",String.valueOf(patrolState));
        params.add("personNames",personNames);
        params.add("patrolTime",patrolTime);
        params.add("renovationState",String.valueOf(renovationState));
        params.add("img",img);
        HttpUtils.post("/ptsController/addPatrolInfo", params, httpHandler);
    }

    /**
     * 根据二维码扫码结果查询装修详情
     */
    public static void  getRenovationRecordIdByQR(String qrStr, HttpHandler<QRDecoeationBean> httpHandler){
        // Project code and token come from MainApplication, and the response is parsed into
        // QRDecoeationBean. The path below lacks the leading slash the other posts use.
        HttpParams params = new HttpParams();
        params.add("projectCode", MainApplication.get().getProjectCode());
        params.add("qrStr", qrStr);
        params.add("token", MainApplication.get().getToken());
        HttpUtils.post("ptsController/getRenovationRecordIdByQR", params, httpHandler);

    }


    //图片上传
    public static void filesUpload(File file, HttpHandler<FileUrl> httpHandler) {
        HttpParams params = new HttpParams();
        // Logs the File through its toString, which is its path.
        Log.d("print", "filesUpload: "+file);
        params.add("files",file);
        // The File itself, not a path string, is added under "files". It is sent through
        // uploadFileReq instead of post.
        HttpUtils.uploadFileReq("v1/appBase/filesUpload", params, httpHandler);

    }



}
