/*
 * Callbacks for loading video call history, checking online users and deleting history entries.
 * Delete success passes a raw BaseResult rather than a typed object. The online-user pair matches
 * the one declared in the contact and search views.
 */
package com.obdafen.estate.mvp.view.videocall;

import com.obdafen.commonlib.base.IBaseView;
import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.estate.net.bean.vo.contact.CheckOnlineListVo;
import com.obdafen.estate.net.bean.vo.contact.VideoHistoryVo;

public interface IHistoryView extends IBaseView {
    void onGetVideoHistorySuccess(VideoHistoryVo data);

    void onGetVideoHistoryFailed(String errorMessage);

    void onGetOnlineUserSuccess(CheckOnlineListVo data);

    void onGetOnlineUserFailed(String errorMessage);

    void onDeleteVideoHistorySuccess(BaseResult data);

    void onDeleteVideoHistoryFailed(String errorMessage);
}
