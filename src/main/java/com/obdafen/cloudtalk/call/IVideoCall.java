/*
 * Media controls shared by both call sides: toggle outgoing audio and video, switch the camera,
 * and release resources when done.
 */
package com.obdafen.cloudtalk.call;

/**
 * @Description: 视频通话 Presenter
 */
public interface IVideoCall {

    /**
     * 停止发送语音流
     */
    void enableAudio(boolean enable);

    /**
     * 停止发送视频流
     */
    void enableVideo(boolean enable);

    void switchCamera();

    void release();
}
