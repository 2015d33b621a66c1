/*
 * Factory that builds the Tencent-backed dialer and receiver from the same context and video
 * containers; the receiver also gets the id of the party it signals. CloudTalkBaseActivity
 * compares the name "tencentV2" against "agora" to label debug builds.
 */
package com.obdafen.qcloudsdk.cloudtalk.strategy.tencent;

import android.content.Context;
import android.view.ViewGroup;

import com.obdafen.qcloudsdk.cloudtalk.ICloudTalkStrategy;
import com.obdafen.qcloudsdk.cloudtalk.call.IDialer;
import com.obdafen.qcloudsdk.cloudtalk.call.IReceiver;

public class TencentStrategy implements ICloudTalkStrategy {
    @Override
    public IDialer buildDialer(Context context, ViewGroup localVideo, ViewGroup remoteVideo) {
        return new TencentDialer(context, localVideo, remoteVideo);
    }

    @Override
    public IReceiver buildReceiver(Context context, ViewGroup localVideo, ViewGroup remoteVideo, String receiverId) {
        return new TencentReceiver(context, localVideo, remoteVideo, receiverId);
    }

    @Override
    public String getStrategyName() {
        return "tencentV2";
    }
}
