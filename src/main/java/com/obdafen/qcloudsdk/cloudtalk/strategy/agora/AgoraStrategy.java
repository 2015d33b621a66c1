/*
 * Agora version of ICloudTalkStrategy. Each build call makes a new dialer or receiver that starts
 * listening on IM as soon as it is created, so the caller must call release() on it.
 */
package com.obdafen.qcloudsdk.cloudtalk.strategy.agora;

import android.content.Context;
import android.view.ViewGroup;

import com.obdafen.qcloudsdk.cloudtalk.CloudTalkConstants;
import com.obdafen.qcloudsdk.cloudtalk.ICloudTalkStrategy;
import com.obdafen.qcloudsdk.cloudtalk.call.IDialer;
import com.obdafen.qcloudsdk.cloudtalk.call.IReceiver;

public class AgoraStrategy implements ICloudTalkStrategy {
    @Override
    public String getStrategyName() {
        // This is the same value the Agora dialer and receiver write as the room channel in their
        // messages.
        return CloudTalkConstants.STRATEGY_AGORA;
    }

    @Override
    public IDialer buildDialer(Context context, ViewGroup localViewGroup, ViewGroup remoteViewGroup) {
        return new AgoraDialer(context, localViewGroup, remoteViewGroup);
    }

    @Override
    public IReceiver buildReceiver(Context context, ViewGroup localViewGroup, ViewGroup remoteViewGroup, String receiverId) {
        return new AgoraReceiver(context, localViewGroup, remoteViewGroup, receiverId);
    }
}
