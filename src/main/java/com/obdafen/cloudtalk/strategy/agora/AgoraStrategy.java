/*
 * Agora-backed strategy. It names itself "agora", the same value the dialer and receiver put in
 * the room-channel field of their signals, and returns a new AgoraDialer or AgoraReceiver on each
 * build call. Each instance registers its own message observer, which only its release removes.
 */
package com.obdafen.cloudtalk.strategy.agora;

import android.content.Context;
import android.view.ViewGroup;

import com.obdafen.cloudtalk.ICloudTalkStrategy;
import com.obdafen.cloudtalk.call.IDialer;
import com.obdafen.cloudtalk.call.IReceiver;

public class AgoraStrategy implements ICloudTalkStrategy {

    @Override
    public String getStrategyName() {
        return "agora";
    }

    @Override
    public IDialer buildDialer(Context context, ViewGroup videoContainerLayout, ViewGroup callingViewLayout) {
        return new AgoraDialer(context, videoContainerLayout, callingViewLayout);
    }

    @Override
    public IReceiver buildReceiver(Context context, ViewGroup videoContainerLayout, ViewGroup callingViewLayout, String senderId) {
        return new AgoraReceiver(context, videoContainerLayout, callingViewLayout, senderId);
    }
}
