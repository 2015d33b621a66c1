/*
 * Callbacks for the answering side when the caller cancels, ends or times out the call, or when
 * media connects or fails.
 */
package com.obdafen.cloudtalk.call;

/**
 * @Description: 接听视频界面监听
 */
public interface IReceiveListener {

    void onCancel(String receiverId);

    void onCallEnd(String receiverId);

    void onCallTimeout(String receiverId);

    void onConnected(String receiverId);

    void onError();
}
