/*
 * Builds the common request headers: client and server version strings, the push registration id
 * as clientCode, the client type and device model and OS details. The map overload fills a given
 * or new map, and on the way stores a non-empty registration id in SharedPreferences, where
 * HeaderInterceptor reads it later. The no-argument overload calls the map overload with null and
 * copies the result into an EasyHttp HttpHeaders.
 */
package com.obdafen.commonlib.http.oknetwork;

import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.obdafen.commonlib.application.BaseApplication;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.SPUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.zhouyou.http.model.HttpHeaders;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加请求头
 */
public class HeaderParams {

    private static final String TAG = "HeaderParams";

    public HeaderParams() {
    }

    public static Map<String, String> addHeader(Map<String, String> headers) {


        // A null argument yields a new HashMap; otherwise the caller's own map is filled in and
        // returned.
        if (headers == null) {
            headers = new HashMap<>();
        }
        String jPushRegistrationId = JPushInterface.getRegistrationID(BaseApplication.getApplication());
        // Saved only when non-empty, so an empty lookup never overwrites the last good value that
        // HeaderInterceptor relies on.
        if (!StringUtils.isEmpty(jPushRegistrationId)) {
            SPUtils.put(MainApplication.get(), "jPushRegistrationId", jPushRegistrationId);
        }

        headers.put("serverVersion", "1.4.6");
        // Put into the header even when empty, which differs from the store above that skips empty
        // values.
        headers.put("clientCode", jPushRegistrationId);
        headers.put("clientType", "3");
        // Joins maker and model with an underscore, for example "Acme" and "X1" give "Acme_X1".
        headers.put("modelType", Build.MANUFACTURER + "_" + Build.MODEL);
        headers.put("appVersion", "1.5.13");
        headers.put("systemVersion", Build.VERSION.RELEASE);
        // deviceInfo is used only in the log line below and is not sent as a header.
        String deviceInfo = Build.MANUFACTURER /* 手机厂商 */
                + "/" + Build.MODEL /* 手机型号 */
                + "/" + Build.PRODUCT /* 产品名称 */
                + "/" + Build.DEVICE /* 设备名称 */
                + "/" + Build.VERSION.SDK_INT /* SDK版本号 */
                + "/" + System.getProperty("os.version") /* 内核版本 */
                + "/" + Build.VERSION.CODENAME /* 版本代号 */
                + "/" + Build.VERSION.RELEASE; /* 系统版本 */

        LogUtils.w(TAG, deviceInfo + "jpushId=====" + jPushRegistrationId);

        return headers;
    }

    public static HttpHeaders addHeader() {

        HttpHeaders httpHeaders = new HttpHeaders();
        // Passing null makes the map overload build a fresh map, and each of its entries is copied
        // into the EasyHttp header set.
        Map<String, String> headerPamarms = addHeader(null);

        for (Map.Entry<String, String> entry : headerPamarms.entrySet()) {
            httpHeaders.put(entry.getKey(), entry.getValue());
        }
        LogUtils.w(TAG, httpHeaders.toJSONString());
        return httpHeaders;
    }
}
