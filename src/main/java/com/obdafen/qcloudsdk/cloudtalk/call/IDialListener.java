package com.obdafen.qcloudsdk.cloudtalk.call;

/**
 * 拨打通话生命周期回调
 */
public interface IDialListener {

    /**
     * @param userId   被拨打方用户Id
     */
    void onNoResponse(String userId);

    /**
     * @param userId   被拨打方Id
     */
    void onCallEnd(String userId);

    /**
     * @param userId 被拨打方Id
     */
    void onReject(String userId);

    /**
     * @param userId 被拨打方Id
     */
    void onConnected(String userId);

    /**
     * @param userId 被拨打方Id
     */
    void onBusy(String userId);

    /**
     * SDK 通话失败错误码，直接挂断通话
     */
    void onError();
}
