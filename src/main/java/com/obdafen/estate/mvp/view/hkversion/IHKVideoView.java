/*
 * Callbacks for image fetch, upload and delete, role-user listing and online-user checks. Upload
 * and delete successes carry no data. Every failure takes an error message, and the role-list
 * failure uses the Fail suffix rather than Failed.
 */
package com.obdafen.estate.mvp.view.hkversion;

import com.obdafen.commonlib.base.IBaseView;
import com.obdafen.estate.mvp.ui.activity.hikvision.HKRoleUsersVo;
import com.obdafen.estate.net.bean.vo.HKImgVo;
import com.obdafen.estate.net.bean.vo.contact.CheckOnlineListVo;

public interface IHKVideoView extends IBaseView {

    void hkGetImgSuccess(HKImgVo data);

    void hkGetImgFailed(String errorMessage);

    void hkUploadImgSuccess();

    void hkUploadImgFailed(String errorMessage);

    void hkGetRoleListSuccess(HKRoleUsersVo data);

    void hkGetRoleListFail(String errorMessage);

    void hkDeleteImgSuccess();

    void hkDeleteImgFailed(String errorMessage);

    void onGetOnlineUserSuccess(CheckOnlineListVo data);

    void onGetOnlineUserFailed(String errorMessage);
}
