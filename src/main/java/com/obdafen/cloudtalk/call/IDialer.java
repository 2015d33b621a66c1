/*
 * Outgoing-call contract that adds signalling to the shared media controls of IVideoCall. call
 * starts the call and joins the room, hangup, cancelCall or callTimeout end it, and listeners hear
 * the outcome.
 */
package com.obdafen.cloudtalk.call;

/**
 * @Description: 主动拨打视频Presenter
 */
public interface IDialer extends IVideoCall {

    /**
     * 呼叫视频通话,并加入视频房间
     */
    void call(String receiverId, String roomId, String token, boolean isSendThirdMsg);

    /**
     * 挂断视频或取消拨打视频
     */
    void hangup();

    /**
     * 正动取消拨打
     */
    void cancelCall();

    /**
     * 呼叫超时
     */
    void callTimeout();

    void addDialListener(IDialListener l);

    void removeDialListener(IDialListener l);
}
