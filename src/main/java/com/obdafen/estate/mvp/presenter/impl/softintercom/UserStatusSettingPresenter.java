/*
 * Sends working-status and meeting-status changes to a UserStatusSettingModel, along with the
 * current token and account id from MainApplication. It then passes the model's success or failure
 * results back to the view. The presenter registers itself as the listener for both requests, so
 * replies arrive through the four on… callbacks. Once onDestroy drops the view, no new requests
 * are sent and any reply that arrives later is ignored.
 */
package com.obdafen.estate.mvp.presenter.impl.softintercom;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.estate.mvp.ui.activity.softintercom.IUserStatusSettingModel;
import com.obdafen.estate.mvp.ui.activity.softintercom.IUserStatusSettingPresenter;
import com.obdafen.estate.mvp.ui.activity.softintercom.IUserStatusSettingView;
import com.obdafen.estate.mvp.ui.activity.softintercom.UserStatusSettingModel;

public class UserStatusSettingPresenter
        implements IUserStatusSettingPresenter, IUserStatusSettingModel.onWorkingStatusListener,
        IUserStatusSettingModel.onSetMeetingStatusListener {

    /**
     * Created by the constructor rather than injected, so every presenter has its own model.
     */
    private IUserStatusSettingModel iUserStatusSettingModel;
    /**
     * Set to null by onDestroy; each method checks it before doing anything.
     */
    private IUserStatusSettingView iUserStatusSettingView;

    public UserStatusSettingPresenter(IUserStatusSettingView iUserStatusSettingView) {
        this.iUserStatusSettingView = iUserStatusSettingView;
        this.iUserStatusSettingModel = new UserStatusSettingModel();
    }

    @Override
    public void setWorkingStatus(boolean flag) {
        // A request is only issued while a view is attached, so calls made after onDestroy do
        // nothing.
        if (iUserStatusSettingView != null) {
            iUserStatusSettingModel.setWorkingStatus(MainApplication.get().getToken(),
                    MainApplication.get().getAccountId(), flag,
                    this);
        }
    }

    @Override
    public void setMeetingStatus(boolean flag) {
        if (iUserStatusSettingView != null) {
            iUserStatusSettingModel.setMeetingStatus(MainApplication.get().getToken(),
                    MainApplication.get().getAccountId(), flag,
                    this);
        }
    }

    @Override
    public void onDestroy() {
        // Releasing the view lets late model replies fall through the null checks below instead of
        // touching a destroyed screen.
        if (iUserStatusSettingView != null) {
            iUserStatusSettingView = null;
        }
    }

    @Override
    public void onSetWorkingStatusSuccess() {
        if (iUserStatusSettingView != null) {
            iUserStatusSettingView.setWorkingStatusSuccess();
        }
    }

    @Override
    public void onSetWorkingStatusFail(String msg) {
        if (iUserStatusSettingView != null) {
            iUserStatusSettingView.setWorkingStatusFail(msg);
        }
    }

    @Override
    public void onSetMeetingStatusSuccess() {
        if (iUserStatusSettingView != null) {
            // A meeting-status result is shown through the view's updateMeetingMode… methods, not
            // a setMeetingStatus… pair.
            iUserStatusSettingView.updateMeetingModeSuccess();
        }
    }

    @Override
    public void onSetMeetingStatusFail(String msg) {
        if (iUserStatusSettingView != null) {
            iUserStatusSettingView.updateMeetingModeFail(msg);
        }
    }
}
