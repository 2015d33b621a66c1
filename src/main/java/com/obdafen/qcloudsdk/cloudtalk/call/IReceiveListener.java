package com.obdafen.qcloudsdk.cloudtalk.call;

/**
 * AgoraReceiver fires each callback on every registered listener, and release() clears them all.
 */
public interface IReceiveListener {


    /**
     * 拨打方取消拨打
     *
     * @param userId 发起方用户Id
     */
    void onCancel(String userId);

    /**
     * 被拨打超时
     *
     * @param userId 发起方用户Id
     */
    void onCallTimeout(String userId);



    /**
     * 被拨打方连接
     *
     * @param userId 发起方用户Id
     */
    void onConnected(String userId);

    /**
     * @param userId   对方挂断通话
     */
    void onCallEnd(String userId);

    /**
     * SDK 通话失败错误码，直接挂断通话
     */
    void onError();
}
