/*
 * Sends a crash message and an app type as request parameters to the error-log endpoint through
 * HttpUtils.post. The outcome arrives on the supplied HttpHandler, which parses the reply into a
 * BaseResult.
 */
package com.obdafen.commonlib.http;

import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.oknetwork.HttpParams;
import com.obdafen.commonlib.http.oknetwork.HttpUtils;
import com.obdafen.commonlib.http.resp.BaseResult;

public class CommonWorkWrapper {
    public static void uploadCrashLog(String message, String appType, HttpHandler<BaseResult> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("message", message);
        httpParams.add("appType", appType);
        HttpUtils.post("v1/appBase/addErrorLog", httpParams, httpHandler);
    }
}
