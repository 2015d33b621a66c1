// Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk.listener): told of room events.
package com.tencent.ilivesdk.listener;

public class ILiveEventHandler {

    public void onJoinRoomSuccess(int roomId, String roomInfo) {
    }

    public void onJoinRoomFailed(int errCode, String errMsg, int subErrCode, String subErrMsg) {
    }
}
