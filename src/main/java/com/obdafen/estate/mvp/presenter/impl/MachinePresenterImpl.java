/*
 * Smart-machine presenter that sends machine-list, current-warning and history-warning requests to
 * a MachineModelImpl it creates. Each request includes the session token from MainApplication.
 * This presenter is the listener for all three, and it passes each success or failure to the
 * single IMachineView. After onDestroy clears the view, new requests are skipped and late
 * callbacks are dropped.
 */
package com.obdafen.estate.mvp.presenter.impl;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.estate.mvp.presenter.IMachinePresenter;
import com.obdafen.estate.mvp.view.IMachineView;
import com.obdafen.estate.net.bean.vo.MachineVo;
import com.obdafen.estate.net.bean.vo.MachineWarningVo;
import com.obdafen.estate.net.model.IMachineModel;
import com.obdafen.estate.net.model.impl.MachineModelImpl;

/**
 * 说明：智能机 P层方法实现类
 *
 */
public class MachinePresenterImpl implements IMachinePresenter, IMachineModel.onGetMachineListListener,
        IMachineModel.onGetCurWarningListener, IMachineModel.onGetHisWarningListener {

    private IMachineView iMachineView;
    private IMachineModel iMachineModel;

    /**
     * The model is created per presenter instance, and the view is the only target for all
     * callbacks.
     */
    public MachinePresenterImpl(IMachineView iMachineView) {
        this.iMachineView = iMachineView;
        this.iMachineModel = new MachineModelImpl();
    }

    @Override
    public void getMachineList(String projectCode) {
        // Each request is sent only while the view is set. The caller supplies the project code
        // instead of it being read from MainApplication.
        if (iMachineView != null) {
            iMachineModel.getMachineList(MainApplication.get().getToken(), projectCode, this);
        }
    }

    @Override
    public void getCurWarning(String projectCode, String equipmentCode) {
        if (iMachineView != null) {
            iMachineModel.getCurWarning(MainApplication.get().getToken(), projectCode, equipmentCode, this);
        }
    }

    @Override
    public void getHisWarning(String projectCode, String equipmentCode, String searchDate) {
        if (iMachineView != null) {
            // searchDate is passed to the model unchanged. Its format is up to the caller and the
            // model.
            iMachineModel.getHisWarning(MainApplication.get().getToken(), projectCode, equipmentCode, searchDate, this);
        }
    }

    @Override
    public void onGetMachineListSuccess(MachineVo machineVo) {
        if (iMachineView != null) {
            iMachineView.getMachineListSuccess(machineVo);
        }
    }

    @Override
    public void onGetMachineListFailed(String msg) {
        if (iMachineView != null) {
            iMachineView.getMachineListFailed(msg);
        }
    }

    @Override
    public void onDestroy() {
        // Once the view is cleared, every request method and callback in this class becomes a
        // no-op.
        if (iMachineView != null) {
            iMachineView = null;
        }
    }

    @Override
    public void onGetCurWarningSuccess(MachineWarningVo curWarningVo) {
        if (iMachineView != null) {
            iMachineView.getCurWarningSuccess(curWarningVo);
        }
    }

    @Override
    public void onGetCurWarningFailed(String msg) {
        if (iMachineView != null) {
            iMachineView.getCurWarningFailed(msg);
        }
    }

    @Override
    public void onGetHisWarningSuccess(MachineWarningVo hisWarningVo) {
        if (iMachineView != null) {
            iMachineView.getHisWarningSuccess(hisWarningVo);
        }
    }

    @Override
    public void onGetHisWarningFailed(String msg) {
        if (iMachineView != null) {
            iMachineView.getHisWarningFailed(msg);
        }
    }
}
