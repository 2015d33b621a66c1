/*
 * Presenter that relays BLE setting requests from a view to BleSettingModelImpl and hands the
 * results back. Each request method passes the token from MainApplication plus its own arguments,
 * and registers itself as the listener. The model then calls one of the four callbacks, which
 * forward to the matching view method. onDestroy clears the view, after which new requests are
 * skipped and late callbacks are dropped.
 */
package com.obdafen.estate.mvp.presenter.impl;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.estate.mvp.presenter.IBleSettingPresenter;
import com.obdafen.estate.mvp.view.IBleSettingView;
import com.obdafen.estate.net.bean.vo.ble.BleSettingDetailVo;
import com.obdafen.estate.net.bean.vo.ble.BleSettingListVo;
import com.obdafen.estate.net.model.IBleSettingModel;
import com.obdafen.estate.net.model.impl.BleSettingModelImpl;

public class BleSettingPresenterImpl implements IBleSettingPresenter, IBleSettingModel.onGetBleSettingListListener, IBleSettingModel.onGetBleSettingDetailListener {

    private IBleSettingView bleSettingView;
    /**
     * Created in the constructor and never replaced, so it outlives onDestroy; only the view
     * reference is cleared.
     */
    private IBleSettingModel bleSettingModel;

    public BleSettingPresenterImpl(IBleSettingView bleSettingView) {
        this.bleSettingView = bleSettingView;
        this.bleSettingModel = new BleSettingModelImpl();
    }

    @Override
    public void getBleSettingList(String projectCode) {
        // A null view means onDestroy already ran, so no network request is started.
        if (this.bleSettingView != null) {
            this.bleSettingModel.getBleSettingList(MainApplication.get().getToken(), projectCode, this);
        }
    }

    @Override
    public void getBleSettingDetail(String projectCode,String deviceId,String deviceType) {
        if (this.bleSettingView != null) {
            this.bleSettingModel.getBleSettingDetailList(MainApplication.get().getToken(), projectCode,deviceId,deviceType, this);
        }
    }

    @Override
    public void onGetBleSettingListSuccess(BleSettingListVo bleSettingListVo) {
        // A reply may arrive after onDestroy; the check drops it instead of touching a destroyed
        // view.
        if (bleSettingView != null) {
            bleSettingView.getBleSettingListSuccess(bleSettingListVo);
        }
    }

    @Override
    public void onGetBleSettingListFailed(String failMsg) {
        if (bleSettingView != null) {
            bleSettingView.getBleSettingListFailed(failMsg);
        }
    }

    @Override
    public void onGetBleSettingDetailSuccess(BleSettingDetailVo bleSettingDetailVo) {
        if (bleSettingView != null) {
            bleSettingView.getBleSettingDetailSuccess(bleSettingDetailVo);
        }
    }

    @Override
    public void onGetBleSettingDetailFailed(String failMsg) {
        if (bleSettingView != null) {
            bleSettingView.getBleSettingDetailFailed(failMsg);
        }
    }

    @Override
    public void onDestroy() {
        bleSettingView = null;
    }
}
