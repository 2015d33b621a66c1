/*
 * Groups two nested contracts, one for loading tab permissions and one for loading the push
 * message list. Each reports a success with its value object or a failure with a message.
 */
package com.obdafen.estate.mvp.view.userinfo;

import com.obdafen.estate.net.bean.vo.userinfo.PushMsgPermissionTabVo;
import com.obdafen.estate.net.bean.vo.userinfo.PushMsgVo;

public interface IPassMsgView{
    interface ITabPermissionView{
        void getTabPermissionSuccess(PushMsgPermissionTabVo data);

        void getTabPermissionFailed(String msg);
    }

    interface IPassMsgListView{
        void onGetPushMsgSuccess(PushMsgVo data);

        void onGetPushMsgFailure(String errorMessage);
    }
}
