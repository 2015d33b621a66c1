/*
 * Declares the model side of user status settings: asynchronous calls that set the working flag
 * and the meeting flag for an account, each reporting its outcome through its own listener.
 */
package com.obdafen.estate.mvp.ui.activity.softintercom;

public interface IUserStatusSettingModel {

    interface onWorkingStatusListener {
        void onSetWorkingStatusSuccess();

        void onSetWorkingStatusFail(String message);
    }

    void setWorkingStatus(String token, String accountId,  boolean isChecked, onWorkingStatusListener listener);
    void setMeetingStatus(String token, String accountId, boolean isChecked, onSetMeetingStatusListener listener);

    interface onSetMeetingStatusListener {
        void onSetMeetingStatusSuccess();
        void onSetMeetingStatusFail(String message);
    }
}
