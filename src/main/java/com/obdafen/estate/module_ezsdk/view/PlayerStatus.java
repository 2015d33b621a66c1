/*
 * Playback states that both player views store; ONPAUSE marks a paused stream.
 */
package com.obdafen.estate.module_ezsdk.view;

/**
 * 播放器的状态
 */
public enum PlayerStatus {

    IDLE,
    LOADING,
    SUCCESS,
    STOPPING,
    FAILED,
    EXCEPTION,
    ONPAUSE,    //视频暂停
    FINISH;
}
