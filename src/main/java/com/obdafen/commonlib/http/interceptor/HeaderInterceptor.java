/*
 * OkHttp interceptor that makes sure every request carries a clientCode header. A header already
 * set on the request is kept; otherwise the push registration id last stored in SharedPreferences
 * by HeaderParams.addHeader is used.
 */
package com.obdafen.commonlib.http.interceptor;

import com.obdafen.commonlib.application.BaseApplication;
import com.obdafen.commonlib.utils.SPUtils;
import com.obdafen.commonlib.utils.StringUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String code = chain.request().header("clientCode");
        // When a caller already set clientCode, the request is passed on unchanged.
        if (!StringUtils.isEmpty(code)) {
            return chain.proceed(chain.request());
        }
        // Reads the stored value rather than querying the push SDK on each request; if none has
        // been saved yet, the default from SPUtils.get is used.
        String jPushRegistrationId = SPUtils.get(BaseApplication.getApplication(), "jPushRegistrationId", "");
        Request.Builder builder = chain.request().newBuilder();
        builder.header("clientCode", jPushRegistrationId);
        return chain.proceed(builder.build());
    }

}
