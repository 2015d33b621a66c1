package com.obdafen.household_management_module.network;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.vo.FileUrl;
import com.obdafen.commonlib.http.NetWorkWrapper;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.oknetwork.HttpParams;
import com.obdafen.commonlib.http.oknetwork.HttpUtils;
import com.obdafen.commonlib.http.resp.BaseResult;

import java.io.File;

/**
 * The face entry requests of the signed-in staff member: the picture upload (the shared file
 * upload), setting the uploaded picture as their face and deleting it.
 */
public class HouseholdNetWorkWrapper {

    public static void filesUpload(File file, HttpHandler<FileUrl> httpHandler) {
        NetWorkWrapper.filesUpload(file, httpHandler);
    }

    public static void faceUpdate(String faceUrl, HttpHandler<BaseResult> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", MainApplication.get().getToken());
        httpParams.add("faceUrl", faceUrl);
        HttpUtils.post("v1/wyBusiness/face/update", httpParams, httpHandler);
    }

    public static void faceDelete(HttpHandler<BaseResult> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", MainApplication.get().getToken());
        HttpUtils.post("v1/wyBusiness/face/delete", httpParams, httpHandler);
    }
}
