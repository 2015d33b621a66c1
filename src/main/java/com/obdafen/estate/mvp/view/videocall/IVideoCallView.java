/*
 * Callbacks for adding a call to history, which returns a raw BaseResult, and for fetching a room
 * key id as RoomKeyIdVo.
 */
package com.obdafen.estate.mvp.view.videocall;

import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.estate.net.bean.vo.contact.RoomKeyIdVo;

public interface IVideoCallView {
    void onAddVideoHistorySuccess(BaseResult data);

    void onAddVideoHistoryFailed(String errorMessage);

    void onGetRoomKeyIdSuccess(RoomKeyIdVo data);

    void onGetRoomKeyIdFailed(String errorMessage);
}
