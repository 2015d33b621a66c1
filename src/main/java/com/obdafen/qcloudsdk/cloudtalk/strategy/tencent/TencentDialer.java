/*
 * Places calls over Tencent TRTC, using IM text messages for call signalling. Outgoing signals are
 * CallTypeBean objects serialized to JSON and sent through IMLoginHelper to currentUserId, the
 * callee set by call(). Incoming messages come back through messageListener and are fanned out to
 * each registered IDialListener. The constructor fills each non-null container with a
 * TXCloudVideoView, subscribes to IM messages and builds a TencentRTCSDKHelper whose callbacks
 * report errors and reapply the stored mute flags when the remote user enters. release leaves the
 * room, destroys the helper and unsubscribes.
 */
package com.obdafen.qcloudsdk.cloudtalk.strategy.tencent;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.obdafen.qcloudsdk.CloudTalkUserId;
import com.obdafen.qcloudsdk.IMLoginHelper;
import com.obdafen.qcloudsdk.cloudtalk.call.IDialListener;
import com.obdafen.qcloudsdk.cloudtalk.call.IDialer;
import com.obdafen.qcloudsdk.net.vo.CallTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 腾讯云
 */
public class TencentDialer implements IDialer {

    private Context context;
    /**
     * Last requested media states, kept so onRemoteUserEntered can push them to the helper again.
     */
    private boolean openLocalAudio = true;
    private boolean openRemoteAudio = true;
    private boolean openLocalVideo = true;
    private boolean openRemoteVideo = true;
    private TXCloudVideoView localVideoView;
    private TXCloudVideoView remoteVideoView;
    private String currentUserId;
    private TencentRTCSDKHelper tencentRTCSDKHelper;
    /**
     * Set on the first call() and never cleared, so each instance enters a room at most once;
     * later call() invocations only send the signal.
     */
    private boolean joinChannel;
    /**
     * Listeners are notified in the order added, and one added twice is notified twice.
     */
    private final List<IDialListener> listenerList = new ArrayList<>();

    public TencentDialer(Context context, ViewGroup localContainer, ViewGroup remoteContainer) {
        this.context = context;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (localContainer != null) {
            localVideoView = new TXCloudVideoView(context);
            localContainer.addView(localVideoView, layoutParams);
        }

        if (remoteContainer != null) {
            remoteVideoView = new TXCloudVideoView(context);
            remoteContainer.addView(remoteVideoView, layoutParams);
        }

        IMLoginHelper.getInstance().addMessageListener(messageListener);
        tencentRTCSDKHelper = new TencentRTCSDKHelper(context, localVideoView, remoteVideoView, new TencentRTCSDKHelper.TencentRtcCallback() {
            @Override
            public void onEnterRoom() {

            }

            @Override
            public void onError(int errCode) {
                // Every helper error code maps to the argument-less onError of each listener.
                for (IDialListener listener : listenerList) {
                    listener.onError();
                }
            }

            @Override
            public void onRemoteUserEntered() {
                // Runs each time a remote user enters, so states changed before the remote party
                // joined still take effect.
                tencentRTCSDKHelper.enableLocalVideo(openLocalVideo);
                tencentRTCSDKHelper.enableRemoteVideo(openRemoteVideo);
                tencentRTCSDKHelper.enableLocalAudio(openLocalAudio);
                tencentRTCSDKHelper.enableRemoteAudio(openRemoteAudio);
            }
        });
    }

    @Override
    public void call(String to, String roomCode, String sign, boolean isVideo) {
        this.currentUserId = to;
        // The CALL_TO signal is sent before entering the room. roomCode must be a decimal integer
        // string: "1234" enters room 1234, while a non-numeric value makes parseInt throw
        // NumberFormatException after the message has gone out.
        sendMessage(new CallTypeBean()
                .setVideo(isVideo)
                .setMsgType(CallTypeBean.MsgTypeEnum.CALL_TO)
                .setRoomCode(roomCode)
                .setRoomChannel("tencentV2"));

        if (!joinChannel) {
            joinChannel = true;
            tencentRTCSDKHelper.enterRoom(CloudTalkUserId.getLoginQCloudId(), Integer.parseInt(roomCode), sign);
        }
    }

    @Override
    public void cancelCall() {
        // This and the other signal-only methods do nothing until call() sets currentUserId, since
        // sendMessage skips an empty recipient.
        sendMessage(new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.PRE_HANG_ON));
    }

    @Override
    public void hangup() {
        sendMessage(new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.CALL_OVER));
    }

    @Override
    public void callTimeout() {
        sendMessage(new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.TIMEOUT));
    }

    @Override
    public void addDialListener(IDialListener listener) {
        listenerList.add(listener);
    }

    @Override
    public void removeDialListener(IDialListener listener) {
        listenerList.remove(listener);
    }

    @Override
    public void enableAudio(boolean isEnable) {
        this.openLocalAudio = isEnable;
        tencentRTCSDKHelper.enableLocalAudio(isEnable);
    }

    @Override
    public void enableVideo(boolean isEnable) {
        // Stores and applies the remote video flag, then reapplies the stored remote audio flag;
        // local video is not touched here.
        this.openRemoteVideo = isEnable;
        tencentRTCSDKHelper.enableRemoteVideo(isEnable);
        tencentRTCSDKHelper.enableRemoteAudio(openRemoteAudio);
    }

    @Override
    public void switchCamera() {
        tencentRTCSDKHelper.switchCamera();
    }

    @Override
    public void release() {
        // exitRoom must come first, because release nulls the helper's TRTCCloud reference, after
        // which exitRoom does nothing.
        tencentRTCSDKHelper.exitRoom();
        tencentRTCSDKHelper.release();

        if (localVideoView != null) {
            localVideoView.removeVideoView();
        }

        if (remoteVideoView != null) {
            remoteVideoView.removeVideoView();
        }
        IMLoginHelper.getInstance().removeMessageListener(messageListener);
    }


    private void sendMessage(CallTypeBean bean) {
        if (TextUtils.isEmpty(currentUserId)) {
            return;
        }

        String json = JSON.toJSONString(bean);
        IMLoginHelper.getInstance().sendMessage(currentUserId, json);
    }

    /**
     * Messages for which CallTypeBean.parse returns null are dropped.
     */
    private final IMLoginHelper.MessageListener messageListener = (from, content) -> {
        CallTypeBean callTypeBean = CallTypeBean.parse(content);
        if (callTypeBean == null) {
            return;
        }

        // Raw message type codes sent by the callee
        switch (callTypeBean.getMsgType()) {
            // Codes 5 and 10 reach the listeners from any sender, while codes 4, 3 and 6 are acted
            // on only when the sender is the current callee; other codes are ignored.
            case 5:
                for (IDialListener listener : listenerList) {
                    listener.onConnected(from);
                }
                break;
            case 4:
                if (!TextUtils.equals(from, currentUserId)) {
                    break;
                }
                for (IDialListener listener : listenerList) {
                    listener.onReject(from);
                }
                break;
            case 3:
                if (!TextUtils.equals(from, currentUserId)) {
                    break;
                }
                for (IDialListener listener : listenerList) {
                    listener.onCallEnd(from);
                }
                break;
            case 6:
                if (!TextUtils.equals(from, currentUserId)) {
                    break;
                }
                for (IDialListener listener : listenerList) {
                    listener.onBusy(from);
                }
                break;
            case 10:
                for (IDialListener listener : listenerList) {
                    listener.onNoResponse(from);
                }
                break;
            default:
                break;
        }
    };
}
