/*
 * Checks whether a response body carries the need-login or token-expired code and, if so, logs the
 * user out and opens the logout dialog route. isResponseExpired decides this from the body string.
 * responseExpired parses the body again, calls notifyLoginExit for the same two codes and returns
 * null.
 */
package com.obdafen.commonlib.http.oknetwork;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.constant.Constant;
import com.zhouyou.http.interceptor.BaseExpiredInterceptor;
import com.zhouyou.http.model.ApiResult;

import okhttp3.Interceptor;
import okhttp3.Response;

public class TokenInterceptor extends BaseExpiredInterceptor {

    /**
     * 是否拦截
     */
    @Override
    public boolean isResponseExpired(Response response, String bodyString) {
        // Parsed into a local so calls through this instance do not share the result.
        ApiResult apiResult;
        // A body that is not valid JSON counts as not expired. A null body makes Gson return null,
        // which also gives false.
        try {
            apiResult = new Gson().fromJson(bodyString, ApiResult.class);
        } catch (JsonParseException e) {
            return false;
        }
        if (apiResult != null) {
            int code = apiResult.getCode();
            if (code==Constant.ResponseCode.E_NEED_LOGIN || code==Constant.ResponseCode.E_TOKEN_EXPIRE){
                return true;
            }
        }
        return false;
    }

    /**
     * 拦截处理
     *
     * @param chain      拦截链
     */
    @Override
    public Response responseExpired(Interceptor.Chain chain, String bodyString) {
        // Any failure here, including a null parse result, is printed and then ignored. Null is
        // returned in every case.
        try {
            ApiResult apiResult = new Gson().fromJson(bodyString, ApiResult.class);
            int code = apiResult.getCode();
            if (code==Constant.ResponseCode.E_NEED_LOGIN || code==Constant.ResponseCode.E_TOKEN_EXPIRE){
                notifyLoginExit(bodyString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void notifyLoginExit(String bodyString){
        // The session is ended first, then the logout route is opened with the application
        // context.
        MainApplication.get().loginOut();
        ARouter.getInstance().build("/loginModule/LogoutDialogActivity").navigation(MainApplication.get());
    }

}
