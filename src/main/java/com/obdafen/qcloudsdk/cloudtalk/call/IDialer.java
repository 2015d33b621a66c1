package com.obdafen.qcloudsdk.cloudtalk.call;

public interface IDialer extends IVideoCall {
    /**
     * 拨打视频通话
     *
     * @param userId      被拨打方Id
     * @param roomCode    随机房间码
     * @param channelName 随机频道名
     * @param isVideo     是否视频通话
     */
    void call(String userId, String roomCode, String channelName,
              boolean isVideo);



    /**
     * In the Agora dialer, these send a message only after call() has set the peer id.
     */
    void callTimeout();

    void cancelCall();

    /**
     * 挂断当前通话
     */
    void hangup();

    /**
     * Listeners are kept in a list and called in the order they were added.
     */
    void addDialListener(IDialListener listener);

    void removeDialListener(IDialListener listener);


}
