/*
 * Presenter contract with one parameterless request for the outer device list.
 */
package com.obdafen.estate.mvp.presenter;

import com.obdafen.commonlib.base.IBasePresenter;

public interface IOuterDevicePresenter extends IBasePresenter {

    void getOuterDeviceList();
}
