/*
 * View callbacks reporting whether setting the working status or the meeting mode succeeded, with
 * a message on failure.
 */
package com.obdafen.estate.mvp.ui.activity.softintercom;

import com.obdafen.commonlib.base.IBaseView;

public interface IUserStatusSettingView extends IBaseView  {


    void setWorkingStatusSuccess();

    void setWorkingStatusFail(String message);

    void updateMeetingModeSuccess();
    void updateMeetingModeFail(String message);
}
