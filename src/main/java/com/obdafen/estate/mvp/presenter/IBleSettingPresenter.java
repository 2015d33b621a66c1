/*
 * Presenter contract requesting a project's list and one device's detail, every argument a string.
 */
package com.obdafen.estate.mvp.presenter;

import com.obdafen.commonlib.base.IBasePresenter;

public interface IBleSettingPresenter extends IBasePresenter {

    void getBleSettingList(String projectCode);

    void getBleSettingDetail(String projectCode,String deviceId,String deviceType);
}
