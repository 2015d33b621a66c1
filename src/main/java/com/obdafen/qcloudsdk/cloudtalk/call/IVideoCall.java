package com.obdafen.qcloudsdk.cloudtalk.call;

/**
 * Agora implementations pass these calls straight to the RTC helper.
 */
public interface IVideoCall {

    /**
     * 打开麦克风
     * @param enable true 允许说话，false 禁止说话
     */
    void enableAudio(boolean enable);

    /**
     * 允许或者关闭摄像头
     * @param enable 摄像头状态
     */
    void enableVideo(boolean enable);

    /**
     * 切换镜头
     */
    void switchCamera();

    /**
     *  退出频道
     */
    void release();
}
