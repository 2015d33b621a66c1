/*
 * Sits between the door view and the door model. List and save requests go to OneKeyOpenImpl with
 * this object as the listener, and each model callback is forwarded to the view. Bluetooth scans
 * are run through a ScanDeviceHelper, and its device, failure and finish callbacks are forwarded
 * the same way. onDestroy stops any scan and drops the view; every forward checks the view first,
 * so results that arrive afterwards are discarded.
 */
package com.obdafen.estate.mvp.presenter.impl.ble;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.vo.MatchDoorVo;
import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.estate.mvp.presenter.IOneKeyOpenPresenter;
import com.obdafen.estate.mvp.view.IOpenDoorView;
import com.obdafen.estate.net.model.IOnekeyOpenModel;
import com.obdafen.estate.net.model.impl.OneKeyOpenImpl;
import com.renteria.bluetoothsdklib.BaseScanHelper;
import com.renteria.bluetoothsdklib.BleDevice;
import com.renteria.bluetoothsdklib.ScanDeviceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.disposables.Disposable;

/**
 * 说明：门禁 P层：门禁列表、开门记录和蓝牙门禁扫描，结果交给 IOpenDoorView。
 */
public class OneKeyOpenDoorPresenterImpl implements IOneKeyOpenPresenter, IOnekeyOpenModel.onGetMatchDoorListListener,
        IOnekeyOpenModel.onGetAllDoorsListener, IOnekeyOpenModel.SaveOpenDoorInfoListener,
        BaseScanHelper.OnBluetoothScanCallback {

    private IOpenDoorView mOpenDoorView;
    private final IOnekeyOpenModel mOnekeyOpenModel;
    /**
     * Created at the first onScanBle call, so it stays null if no scan is ever started; onDestroy
     * checks for that.
     */
    private ScanDeviceHelper mScanDeviceHelper;

    public OneKeyOpenDoorPresenterImpl(IOpenDoorView openDoorView) {
        mOpenDoorView = openDoorView;
        mOnekeyOpenModel = new OneKeyOpenImpl();
    }

    @Override
    public void getAllDoorList(String sign, String time, String projectCode, String userName, String phone) {
        // Arguments pass through unchanged, and the answer comes back through onGetAllDoorsSuccess
        // or onGetAllDoorsFailed.
        mOnekeyOpenModel.getAllDoorList(sign, time, projectCode, userName, phone, this);
    }

    @Override
    public void getMatchDoorList(String sign, String time, String projectCode, String userName, String phone) {
        // The answer comes back through onGetMatchDoorListSuccess or onGetMatchDoorListFailed.
        mOnekeyOpenModel.getMatchDoorList(sign, time, projectCode, userName, phone, this);
    }

    /**
     * Records one open of the door by the signed-in user, now; status 1 opened, 0 failed.
     */
    @Override
    public Disposable saveOpenDoorInfo(String doorId, String doorName, int openType, String projectCode, String address, int status) {
        // The name is empty when no user, or no wyUser on it, is signed in, so the request never
        // carries a null name.
        String userName = MainApplication.get().getUser_2() == null || MainApplication.get().getUser_2().wyUser == null
                ? "" : MainApplication.get().getUser_2().wyUser.name;
        // Local time as year-month-day and 24-hour hour:minute:second.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        // openType and status are sent as their decimal strings, such as "1"; the returned
        // Disposable lets the caller cancel the request.
        return mOnekeyOpenModel.saveOpenDoorInfo(String.valueOf(openType), MainApplication.get().getWorkCode(), userName,
                doorId, doorName, time, String.valueOf(status), this);
    }

    /**
     * Starts (isScan) a scan for the door devices lasting scanTime milliseconds, or stops the one
     * running.
     */
    @Override
    public void onScanBle(boolean isScan, int scanTime) {
        if (mScanDeviceHelper == null) {
            mScanDeviceHelper = new ScanDeviceHelper(MainApplication.get());
        }
        if (isScan) {
            // scanTime passes straight to the helper; devices then arrive through onScanDevice and
            // the end through onScanFinish.
            mScanDeviceHelper.startLeScan(this, scanTime);
        } else {
            mScanDeviceHelper.stopLeScan();
        }
    }

    @Override
    public void onDestroy() {
        if (mScanDeviceHelper != null) {
            mScanDeviceHelper.stopLeScan();
        }
        // Dropping the view after stopping the scan makes every later callback a no-op through the
        // null checks below.
        mOpenDoorView = null;
    }

    @Override
    public void onGetMatchDoorListSuccess(MatchDoorVo matchDoorVo) {
        if (mOpenDoorView != null) {
            mOpenDoorView.getMatchDoorListSuccess(matchDoorVo);
        }
    }

    @Override
    public void onGetMatchDoorListFailed(String message) {
        if (mOpenDoorView != null) {
            mOpenDoorView.getMatchDoorListFailed(message);
        }
    }

    @Override
    public void onGetAllDoorsSuccess(MatchDoorVo matchDoorVo) {
        if (mOpenDoorView != null) {
            mOpenDoorView.getAllDoorsSuccess(matchDoorVo);
        }
    }

    @Override
    public void onGetAllDoorsFailed(String message) {
        if (mOpenDoorView != null) {
            mOpenDoorView.getAllDoorsFailed(message);
        }
    }

    @Override
    public void onSaveOpenDoorInfoSuccess(BaseResult bean) {
        if (mOpenDoorView != null) {
            mOpenDoorView.onSaveOpenDoorInfoSuccess(bean);
        }
    }

    @Override
    public void onSaveOpenDoorInfoFailed(String message) {
        if (mOpenDoorView != null) {
            mOpenDoorView.onSaveOpenDoorInfoFailed(message);
        }
    }

    @Override
    public void onScanDevice(BleDevice device) {
        if (mOpenDoorView != null) {
            mOpenDoorView.getScannedDeviceSuccess(device);
        }
    }

    @Override
    public void onScanFailed(int errCode) {
        if (mOpenDoorView != null) {
            // The helper's error code is forwarded unchanged.
            mOpenDoorView.getScannedDeviceFailed(errCode);
        }
    }

    @Override
    public void onScanFinish() {
        if (mOpenDoorView != null) {
            mOpenDoorView.onScanFinish();
        }
    }
}
