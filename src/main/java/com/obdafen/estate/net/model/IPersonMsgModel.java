/*
 * Declares the push message calls: fetch a project's message tabs and fetch a paged list for one
 * message type. The tab entries in PushMsgPermissionTabVo carry type as an int, and getPushMsgList
 * needs it as a string.
 */
package com.obdafen.estate.net.model;

import com.obdafen.estate.net.bean.vo.userinfo.PushMsgPermissionTabVo;
import com.obdafen.estate.net.bean.vo.userinfo.PushMsgVo;

public interface IPersonMsgModel {


    interface onGetPushMsgTabListener{
        void onGetPushMsgTabFailed(String message);

        void onGetPushMsgTabSuccess(PushMsgPermissionTabVo pushMsgPermissionTabVo);
    }
    /**
     * Takes only token and projectCode; the tab counts come back inside each tab entry.
     */
    void getPushMsgTab(String token, String projectCode, onGetPushMsgTabListener listener);

    interface onGetPersonMsgListener{
        void onGetPushMsgFailed(String errMsg);

        void onGetPushMsgSuccess(PushMsgVo pushMsgVo);
    }
    /**
     * Paging values and type are all strings, so numbers must be converted before the call.
     */
    void getPushMsgList(String token, String projectCode, String type, String pageSize, String pageNumber, onGetPersonMsgListener listener);

}
