/*
 * Callbacks for searching a user, which returns WorkUserInfoVo, and for checking online status,
 * which returns CheckOnlineListVo. Each has a failure that carries a message.
 */
package com.obdafen.estate.mvp.view.videocall;

import com.obdafen.commonlib.base.IBaseView;
import com.obdafen.estate.net.bean.vo.contact.CheckOnlineListVo;
import com.obdafen.qcloudsdk.net.vo.WorkUserInfoVo;

public interface ISearchUserView extends IBaseView {
    void onGetSearchUserSuccess(WorkUserInfoVo data);

    void onGetSearchUserFailed(String errorMessage);

    void onGetOnlineUserSuccess(CheckOnlineListVo data);

    void onGetOnlineUserFailed(String errorMessage);
}
