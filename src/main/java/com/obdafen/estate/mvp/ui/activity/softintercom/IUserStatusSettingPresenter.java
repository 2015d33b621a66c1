/*
 * Presenter contract that takes the new working or meeting switch state from the view.
 */
package com.obdafen.estate.mvp.ui.activity.softintercom;

import com.obdafen.commonlib.base.IBasePresenter;

public interface IUserStatusSettingPresenter extends IBasePresenter {
    void setWorkingStatus(boolean isChecked);
    void setMeetingStatus(boolean isChecked);
}
