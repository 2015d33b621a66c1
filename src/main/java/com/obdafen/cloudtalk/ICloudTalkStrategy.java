/*
 * Factory contract for a call backend. It builds the dialer for outgoing calls and the receiver
 * for incoming ones, each bound to a video container and a calling view, and reports its own name.
 */
package com.obdafen.cloudtalk;

import android.content.Context;
import android.view.ViewGroup;

import com.obdafen.cloudtalk.call.IDialer;
import com.obdafen.cloudtalk.call.IReceiver;

public interface ICloudTalkStrategy {

    IDialer buildDialer(Context context, ViewGroup videoContainerLayout, ViewGroup callingViewLayout);

    IReceiver buildReceiver(Context context, ViewGroup videoContainerLayout, ViewGroup callingViewLayout, String senderId);

    String getStrategyName();
}
