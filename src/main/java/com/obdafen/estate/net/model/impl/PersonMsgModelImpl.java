/*
 * Loads the push message tabs a user may see and pages through push messages of a given type,
 * forwarding each server result to the caller's listener. Both requests go through the estate
 * NetWorkWrapper and report failure by the ServerTip message alone.
 */
package com.obdafen.estate.net.model.impl;

import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.estate.net.bean.vo.userinfo.PushMsgPermissionTabVo;
import com.obdafen.estate.net.bean.vo.userinfo.PushMsgVo;
import com.obdafen.estate.net.model.IPersonMsgModel;
import com.obdafen.estate.net.network.request.NetWorkWrapper;

public class PersonMsgModelImpl implements IPersonMsgModel {


    /**
     * Asks for push message tab permissions for projectCode and hands the result straight to the
     * listener. On failure only the tip message is passed.
     */
    @Override
    public void getPushMsgTab(String token, String projectCode, final onGetPushMsgTabListener listener) {
        NetWorkWrapper.getPushMsgTabPermission(token, projectCode, new HttpHandler<PushMsgPermissionTabVo>(){
            @Override
            public void onSuccess(ServerTip tip, PushMsgPermissionTabVo data) {
                listener.onGetPushMsgTabSuccess(data);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onGetPushMsgTabFailed(tip.message);
            }
        });
    }

    @Override
    public void getPushMsgList(String token, String projectCode, String type, String pageSize, String pageNumber, final onGetPersonMsgListener listener) {
        // Page size and number arrive as strings and are parsed here, so "10" and "1" become 10
        // and 1. A null or non-numeric value makes Integer.parseInt throw NumberFormatException in
        // the caller before any request is sent, and neither listener method is called.
        NetWorkWrapper.getPushMsgList(token, projectCode, type, Integer.parseInt(pageSize), Integer.parseInt(pageNumber), new HttpHandler<PushMsgVo>() {
            @Override
            public void onSuccess(ServerTip tip, PushMsgVo data) {
                listener.onGetPushMsgSuccess(data);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onGetPushMsgFailed(tip.message);
            }
        });
    }

}
