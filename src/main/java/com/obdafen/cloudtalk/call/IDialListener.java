/*
 * Callbacks the dialing side receives as the callee's replies arrive; each carries a sender id,
 * except onError.
 */
package com.obdafen.cloudtalk.call;

/**
 * @Description: 主动拨打视频界面监听
 */
public interface IDialListener {

    void onConnected(String receiverId);

    void onReject(String receiverId);

    void onBusy(String receiverId);

    void onNoResponse(String receiverId);

    void onCallEnd(String receiverId);

    void onError();
}
