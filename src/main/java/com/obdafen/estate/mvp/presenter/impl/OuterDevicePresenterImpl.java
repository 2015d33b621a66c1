/*
 * External-device presenter that asks an OuterDeviceModelImpl for the device list of the
 * application's current project. It relays the success or failure to the IOuterDeviceView.
 * Clearing the view in onDestroy stops new requests and drops late results.
 */
package com.obdafen.estate.mvp.presenter.impl;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.estate.mvp.presenter.IOuterDevicePresenter;
import com.obdafen.estate.mvp.view.videocall.IOuterDeviceView;
import com.obdafen.estate.net.bean.vo.contact.OuterDeviceVo;
import com.obdafen.estate.net.model.IOuterDeviceModel;
import com.obdafen.estate.net.model.impl.OuterDeviceModelImpl;

/**
 * 说明：外接设备 P层 方法实现类
 *
 */
public class OuterDevicePresenterImpl implements IOuterDevicePresenter, IOuterDeviceModel.onGetOuterDeviceListener {

    private IOuterDeviceModel mDeviceModel;
    private IOuterDeviceView mOuterDeviceView;

    public OuterDevicePresenterImpl(IOuterDeviceView iOuterDeviceView) {
        mOuterDeviceView = iOuterDeviceView;
        mDeviceModel = new OuterDeviceModelImpl();
    }

    @Override
    public void getOuterDeviceList() {
        if (mOuterDeviceView != null) {
            // The project code and token both come from MainApplication, so the list always
            // belongs to the currently selected project.
            mDeviceModel.getOuterDeviceList(MainApplication.get().getProjectCode(),
                    MainApplication.get().getToken(), this);
        }
    }

    @Override
    public void onGetOuterDeviceListSuccess(OuterDeviceVo outerDeviceVo) {
        if (mOuterDeviceView != null) {
            mOuterDeviceView.getDeviceListSuccess(outerDeviceVo);
        }
    }

    @Override
    public void onGetOuterDeviceListFailed(String msg) {
        if (mOuterDeviceView != null) {
            mOuterDeviceView.getDeviceListFailed(msg);
        }
    }

    @Override
    public void onDestroy() {
        // Callbacks that arrive after this fail their null check and are ignored.
        mOuterDeviceView = null;
    }
}
