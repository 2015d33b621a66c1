/*
 * Drives an outgoing video call over two channels. Call signalling travels as JSON-encoded
 * CallTypeBean custom messages sent one-to-one through QCloudHelper, while media runs through
 * AgoraRtcSDKHelper. call records the callee id, sends the invitation and joins the channel once;
 * hangup, cancelCall and callTimeout only send further signals to that callee. Replies arrive
 * through a listener registered with the shared MessageObservable at construction, are decoded by
 * message type and fanned out to the registered IDialListeners. release unregisters that observer,
 * leaves the channel and frees the media helper.
 */
package com.obdafen.cloudtalk.strategy.agora;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.listener.ILiveMessageListener;
import com.tencent.imsdk.TIMCustomElem;
import com.obdafen.cloudtalk.call.IDialListener;
import com.obdafen.cloudtalk.call.IDialer;
import com.obdafen.cloudtalk.strategy.agora.impl.AgoraRtcSDKHelper;
import com.obdafen.commonlib.QCloud.Constant.CallTypeBean;
import com.obdafen.commonlib.QCloud.Constant.CloudTalkUserId;
import com.obdafen.commonlib.QCloud.MessageObservable;
import com.obdafen.commonlib.QCloud.QCloudHelper;

import java.util.ArrayList;
import java.util.List;

public class AgoraDialer implements IDialer {

    private final AgoraRtcSDKHelper rtcSDKHelper;

    /**
     * Receivers of call outcomes. Callbacks run in registration order, and a listener added twice
     * is notified twice.
     */
    private final List<IDialListener> listenerList = new ArrayList<>();

    /**
     * Callee id set by call. Until it is set, sendMessage drops every signal, so hangup,
     * cancelCall or callTimeout sent before call go nowhere.
     */
    private String currentUserId;

    /**
     * Keeps a repeated call from joining the channel twice; release clears it.
     */
    private boolean joinChannel;

    public AgoraDialer(Context context, ViewGroup videoContainerLayout, ViewGroup callingViewLayout) {
        // The helper's connect callback does nothing here, because the dialer reports connection
        // only when the callee's type 5 signal arrives. Media errors reach every listener as
        // onError, without the error code.
        rtcSDKHelper = new AgoraRtcSDKHelper(context, videoContainerLayout, callingViewLayout, new AgoraRtcSDKHelper.AgoraRtcCallback() {
            @Override
            public void onConnected() {

            }

            @Override
            public void onError(int errorCode) {
                for (IDialListener l : listenerList) {
                    l.onError();
                }
            }
        });

        // Messages are observed from construction, before call sets the callee. The listener never
        // compares the sender with currentUserId, and the observer stays registered until release.
        MessageObservable.getInstance().addObserver(liveMessageListener);
    }

    /**
     * 呼叫视频通话,并加入声网视频房间
     */
    @Override
    public void call(String receiverId, String roomId, String channelName, boolean isSendThirdMsg) {
        // Stored before sending so that sendMessage has a target for this invitation and for later
        // hangup or cancel signals.
        currentUserId = receiverId;
        // The invitation carries the room id and "agora" as its room channel; the boolean argument
        // is stored through setVideo.
        sendMessage(new CallTypeBean().setVideo(isSendThirdMsg)
                .setMsgType(CallTypeBean.MsgTypeEnum.CALL_TO)
                .setRoomCode(roomId)
                .setRoomChannel("agora"));

        // A second call updates the callee and resends the invitation but does not rejoin. The
        // helper receives the channel name first and the room id second.
        if (!joinChannel) {
            joinChannel = true;
            rtcSDKHelper.joinChannel(channelName, roomId);
        }
    }

    /**
     * 挂断视频或取消拨打视频
     */
    @Override
    public void hangup() {
        // Only signals the callee; the media channel is left in release.
        sendMessage(new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.CALL_OVER));
    }

    /**
     * 正动取消拨打
     */
    @Override
    public void cancelCall() {
        // Sends a different message type from hangup. Like every signal here, it goes nowhere
        // unless call has run first.
        sendMessage(new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.PRE_HANG_ON));
    }

    @Override
    public void callTimeout() {
        sendMessage(new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.TIMEOUT));
    }

    @Override
    public void addDialListener(IDialListener l) {
        listenerList.add(l);
    }

    @Override
    public void removeDialListener(IDialListener l) {
        listenerList.remove(l);
    }

    /**
     * Decodes each custom message and maps its type number to a dial callback, passing the sender
     * id: 3 to onCallEnd, 4 to onReject, 5 to onConnected, 6 to onBusy and 10 to onNoResponse.
     * Type 8 and all other types produce nothing.
     */
    private final ILiveMessageListener liveMessageListener = new ILiveMessageListener() {
        @Override
        public void onNewMessage(ILiveMessage msg) {
            // Elements other than TIMCustomElem are skipped, so only custom payloads reach Gson.
            if (!(msg.getTIMElem() instanceof TIMCustomElem)) return;
            TIMCustomElem customElem = (TIMCustomElem) msg.getTIMElem();
            // The payload bytes are decoded with the platform default charset.
            String data = new String(customElem.getData());
            CallTypeBean callTypeBean = new Gson().fromJson(data, CallTypeBean.class);
            int msgType = callTypeBean.getMsgType();
            switch (msgType) {
                case 3:
                    for (IDialListener l : listenerList) {
                        l.onCallEnd(msg.getSender());
                    }
                    break;
                case 4:
                    for (IDialListener l : listenerList) {
                        l.onReject(msg.getSender());
                    }
                    break;
                case 5:
                    for (IDialListener l : listenerList) {
                        l.onConnected(msg.getSender());
                    }
                    break;
                case 6:
                    for (IDialListener l : listenerList) {
                        l.onBusy(msg.getSender());
                    }
                    break;
                // Type 8 produces no callback, the same as the default branch.
                case 8:
                    break;
                case 10:
                    for (IDialListener l : listenerList) {
                        l.onNoResponse(msg.getSender());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 停止发送语音流
     */
    @Override
    public void enableAudio(boolean enable) {
        rtcSDKHelper.enableAudio(enable);
    }

    /**
     * 停止发送视频流
     */
    @Override
    public void enableVideo(boolean enable) {
        rtcSDKHelper.enableVideo(enable);
    }

    @Override
    public void switchCamera() {
        rtcSDKHelper.switchCamera();
    }

    @Override
    public void release() {
        // Listeners are cleared first, so callbacks fired during teardown reach no one.
        listenerList.clear();
        // MessageObservable is a shared singleton; without this call the dialer would go on
        // handling messages after release.
        MessageObservable.getInstance().deleteObserver(liveMessageListener);
        // Cleared so the guard in call no longer blocks a join.
        joinChannel = false;
        // Leaves the channel before the helper that owns it is released.
        rtcSDKHelper.leaveChannel();
        rtcSDKHelper.release();
    }

    private void sendMessage(CallTypeBean msg) {
        // Without a callee id there is no target, so the signal is dropped silently; null and
        // empty ids are handled the same way.
        if (TextUtils.isEmpty(currentUserId)) {
            return;
        }

        // Sent as a one-to-one message from the logged-in QCloud id to the callee.
        QCloudHelper.sendC2CMsg(msg, CloudTalkUserId.getLoginQCloudId(), currentUserId);
    }
}
