package com.obdafen.estate.net.model;

import com.obdafen.estate.net.bean.vo.userinfo.PushMsgPermissionTabVo;
import com.obdafen.estate.net.bean.vo.userinfo.PushMsgVo;

public interface IPersonMsgModel {


    interface onGetPushMsgTabListener{
        void onGetPushMsgTabFailed(String message);

        /**
         * The parameter is named versionVo but carries a PushMsgPermissionTabVo.
         */
        void onGetPushMsgTabSuccess(PushMsgPermissionTabVo versionVo);
    }
    void getPushMsgTab(String token, String accountId, onGetPushMsgTabListener listener);

    interface onGetPersonMsgListener{
        void onGetPushMsgFailed(String errMsg);

        void onGetPushMsgSuccess(PushMsgVo pushMsgVo);
    }
    /**
     * Paging values and msgDateCode are all strings, so numbers must be converted before the call.
     */
    void getPushMsgList(String token, String accountId, String msgDateCode, String pageIndex, String pageSize, onGetPersonMsgListener listener);

}
