package com.obdafen.qcloudsdk.cloudtalk.call;

public interface IReceiver extends IVideoCall {
    /**
     * 发送拒绝
     */
    void reject();

    /**
     * 接受通话
     *
     * @param roomCode    房间Code
     * @param channelName 频道名通话通道ID
     */
    void accept(String roomCode, String channelName);

    /**
     * 被呼方发起方无响应
     */
    void noResponse();

    /**
     * 挂断当前通话
     */
    void hangup();

    /**
     * Listeners added after release() are kept but get no IM messages.
     */
    void addReceiveListener(IReceiveListener listener);

    void removeReceiveListener(IReceiveListener listener);

}
