/*
 * Static helpers that turn each login-module request into a single HttpUtils call on a fixed
 * relative path, with results passed to the caller's HttpHandler. Login, password reset, password
 * change by work code and code checking send their values as HttpParams in a POST. Logout and code
 * requests send them as GET path segments instead. The methods share no state, so any order of
 * calls is accepted here.
 */
package com.obdafen.login_module.network;

import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.oknetwork.HttpParams;
import com.obdafen.commonlib.http.oknetwork.HttpUtils;

import java.util.Map;

/**
 * Describe:接口封装类
 */
public class NetWorkWrapper {
    /**
     * Only login passes the extra map through to HttpUtils.post, and only its handler is typed to
     * User. Every other request reports through HttpHandler<Object>.
     */
    public static void login(String username, String password, Map<String, String> map, HttpHandler<User> httpHandler) {
        HttpParams params = new HttpParams();
        params.add("workCode", username);
        params.add("password", password);
        HttpUtils.post("v2/wyBase/login", params, map, httpHandler);
    }

    public static void exit(String token, HttpHandler<Object> handler) {
        // The token is joined onto the path as given, for example token abc gives
        // v1/wyBase/logout/abc.
        HttpUtils.get("v1/wyBase/logout/" + token, handler);
    }

    public static void resetPwd(String token, String password, HttpHandler<Object> handler) {
        HttpParams params = new HttpParams();
        params.add("token", token);
        params.add("password", password);
        HttpUtils.post("v2/wyBase/password/reset", params, handler);
    }

    public static void forgotPwd(String workCode, String password, HttpHandler<Object> handler) {
        HttpParams params = new HttpParams();
        params.add("workCode", workCode);
        params.add("password", password);
        HttpUtils.post("v2/wyBase/password/modify", params, handler);
    }

    public static void getValidateCode(String workCode, String phone, HttpHandler<Object> handler) {
        // Work code and phone become two path segments in that order, so a slash inside either
        // value would add a segment.
        HttpUtils.get("v1/wyBase/getVerificatCode/" + workCode + "/" + phone, handler);
    }

    public static void validateCode(String workCode, String phone, String code, HttpHandler<Object> handler) {
        HttpParams params = new HttpParams();
        params.add("workCode", workCode);
        params.add("telephone", phone);
        params.add("verificatCode", code);
        HttpUtils.post("v1/wyBase/testVerificatCode", params, handler);
    }

}
