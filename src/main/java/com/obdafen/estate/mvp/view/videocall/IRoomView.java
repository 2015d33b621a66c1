package com.obdafen.estate.mvp.view.videocall;

import com.tencent.av.sdk.AVView;

/**
 * What RoomHelper tells the call screen about the video room: entering and leaving it, the
 * camera, the views of the members, their coming and going, and errors.
 */
public interface IRoomView {
    void onEnterRoom(Object roomInfo);

    void onEnterRoomFailed(String module, int errCode, String errMsg);

    void onQuitRoomSuccess();

    void onQuitRoomFailed(String module, int errCode, String errMsg);

    void onRoomDisconnect(String module, int errCode, String errMsg);

    void onEnableCamera();

    void onException(int exceptionId, int errCode, String errMsg);

    void onRegisterSurfaceCreateListener();

    void onComplete(String[] identifiers, AVView[] avViews, int rcvSz, int ret, String returnMsg);

    void onUserStatusUpdate(String identify, int status);
}
