/*
 * Contact screen callbacks for three lookups: user video ids, the online status of users and work
 * user info. Each lookup reports through its own success method with its value object, or through
 * a failure method with an error message.
 */
package com.obdafen.estate.mvp.view.videocall;

import com.obdafen.commonlib.base.IBaseView;
import com.obdafen.estate.net.bean.vo.contact.CheckOnlineListVo;
import com.obdafen.estate.net.bean.vo.contact.UserVideoListVo;
import com.obdafen.qcloudsdk.net.vo.WorkUserInfoVo;

public interface IContactView extends IBaseView {
    void onGetUserVideoUidSuccess(UserVideoListVo data);

    void onGetUserVideoUidFailed(String errorMessage);

    void onGetOnlineUserSuccess(CheckOnlineListVo data);

    void onGetOnlineUserFailed(String errorMessage);

    void onGetWorkUserInfoSuccess(WorkUserInfoVo data);

    void onGetWorkUserInfoFailed(String errorMessage);


}
