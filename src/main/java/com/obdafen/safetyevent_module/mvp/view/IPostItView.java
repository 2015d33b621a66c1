/*
 * Declares the callbacks a screen implements to receive the results of sticky-note event work:
 * loading the note list, handling feedback, fetching and assigning staff, destroying notes,
 * transfer, refusal and major-event posting. Each operation reports through a Success method
 * carrying its result or a Failed/Fail method carrying a message.
 */
package com.obdafen.safetyevent_module.mvp.view;

import com.obdafen.commonlib.base.IBaseView;
import com.obdafen.commonlib.bean.PostItVo;
import com.obdafen.commonlib.bean.vo.WyUserVo;
import com.obdafen.commonlib.http.resp.ServerTip;

public interface IPostItView extends IBaseView {
    /**
     * 获取便签列表
     */
    void getPostItListSuccess(PostItVo mPostItVo);
    void getPostItListFailed(String msg);
    /**
     * 处理反馈
     * @param isSureDispose true 处理  false排除
     */
    void handFeedBackSuccess(boolean isSureDispose);
    void handFeedBackFailed(String msg);


    /**
     * 获取安防业务人员
     */
    void getWYPersonByProjectSuccess(WyUserVo mWyUserVo);
    void getWYPersonByProjectFailed(String msg);

    /**
     * 分配人员
     */
    void allocationPersonSuccess();
    void allocationPersonFailed(String msg);

    void onDestroyPostNoteSuccess(ServerTip data);

    void onDestroyPostNoteFailed(String msg);

    /**
     * 调派中
     */
    void onTransferLineSuccess(ServerTip data);

    void onTransferLineFailed(String msg);

    void onRefusedToEliminateSuccess(ServerTip data);

    void onRefusedToEliminateFail(String msg);

    void onPostMajorEventSuccess(ServerTip data);

    void onPostMajorEventFailed(String msg);
}
