/*
 * Requests the patrol views issue to their presenter; they omit the token and listener arguments
 * that the model methods take.
 */
package com.obdafen.patrol_module;

import com.obdafen.commonlib.base.IBasePresenter;

public interface ISecurityPointPresenter extends IBasePresenter {

    void getSecurityPoint(String date, String keyword);

    void getProgressList(String keyword, String page);

    void searchRecordPlay(int userId, String date);

    void getProgressInfo(int userId, String date);
}
