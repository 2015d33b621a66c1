/*
 * Builds request parameters for four camera-video endpoints and hands them, with the caller's
 * handler, to HttpUtils. Each call reads the token, and three of the four also the project code,
 * from MainApplication at call time, so a request carries the session values current when it is
 * invoked. Only getWYVideoHabit uses GET; the others use POST.
 */
package com.obdafen.estate.module_ezsdk.net;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.oknetwork.HttpParams;
import com.obdafen.commonlib.http.oknetwork.HttpUtils;
import com.obdafen.estate.module_ezsdk.bean.IscGetUrlBean;
import com.obdafen.estate.module_ezsdk.bean.IscListBean;
import com.obdafen.estate.module_ezsdk.bean.IscPlayerBean;

public class IscNetWorkWrapper {

    /**
     * Sends projectCode and token only; the handler receives the result typed as IscListBean.
     */
    public static void getCameraInfo(HttpHandler<IscListBean> handler) {
        HttpParams params = new HttpParams();
        params.add("projectCode", MainApplication.get().getProjectCode());
        params.add("token", MainApplication.get().getToken());
        HttpUtils.post("v1/wyBusiness/isc/getCameraInfo", params, handler);
    }

    //获取视频URL
    public static void getCameraUrl(String indexCode, String pageType, HttpHandler<IscGetUrlBean> handler) {
        HttpParams params = new HttpParams();
        params.add("token", MainApplication.get().getToken());
        params.add("indexCode", indexCode);
        // The pageType argument is sent under the key streamType.
        params.add("streamType", pageType);
        HttpUtils.post("v1/wyBusiness/isc/getCameraUrl", params, handler);
    }

    //获取视频列表的偏好
    public static void getWYVideoHabit(HttpHandler<IscPlayerBean> handler) {
        HttpParams params = new HttpParams();
        params.add("token", MainApplication.get().getToken());
        params.add("projectCode", MainApplication.get().getProjectCode());
        // Same parameters as getCameraInfo, but sent with GET and typed as IscPlayerBean.
        HttpUtils.get("/v1/wyBusiness/getWYVideoHabit", params, handler);
    }

    //提交或修改用户的视频列表的偏好
    public static void setWYVideoHabit(String indexCodes, int playNumber, int videoIndexNumber, HttpHandler<String> handler) {
        HttpParams params = new HttpParams();
        params.add("token", MainApplication.get().getToken());
        params.add("indexCodes", indexCodes);
        // Int values become decimal strings by concatenation, e.g. playNumber 4 is sent as "4".
        params.add("playNumber", playNumber + "");
        params.add("videoIndexNumber", videoIndexNumber + "");
        params.add("projectCode", MainApplication.get().getProjectCode());
        HttpUtils.post("/v1/wyBusiness/setWYVideoHabit", params, handler);
    }
}
