/*
 * Handles an incoming video call for one caller fixed at construction. Every reply (reject,
 * answer, hang-up, timeout) is a CallTypeBean sent one-to-one through QCloudHelper back to that
 * caller, and accepting also joins the media channel through AgoraRtcSDKHelper. Caller signals
 * arrive through a listener registered with the shared MessageObservable in the constructor and
 * are mapped by type to IReceiveListener callbacks, while media connect and error events come from
 * the helper callback. release unregisters the observer, clears the listeners, leaves the channel
 * and frees the helper.
 */
package com.obdafen.cloudtalk.strategy.agora;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.listener.ILiveMessageListener;
import com.tencent.imsdk.TIMCustomElem;
import com.obdafen.cloudtalk.call.IReceiveListener;
import com.obdafen.cloudtalk.call.IReceiver;
import com.obdafen.cloudtalk.strategy.agora.impl.AgoraRtcSDKHelper;
import com.obdafen.commonlib.QCloud.Constant.CallTypeBean;
import com.obdafen.commonlib.QCloud.Constant.CloudTalkUserId;
import com.obdafen.commonlib.QCloud.MessageObservable;
import com.obdafen.commonlib.QCloud.QCloudHelper;

import java.util.ArrayList;
import java.util.List;

public class AgoraReceiver implements IReceiver {

    /**
     * Notified in registration order; a listener added twice is notified twice.
     */
    private final List<IReceiveListener> listenerList = new ArrayList<>();

    private AgoraRtcSDKHelper rtcSDKHelper;

    /**
     * Holds the senderId given to the constructor and is the target of every signal sent; no shown
     * code reassigns it.
     */
    private String receiverId;

    public AgoraReceiver(Context context, ViewGroup videoContainerLayout, ViewGroup callingViewLayout, String senderId) {
        receiverId = senderId;
        // The observer is registered before the media helper is built, so caller signals are
        // handled from construction, before accept.
        MessageObservable.getInstance().addObserver(liveMessageListener);
        rtcSDKHelper = new AgoraRtcSDKHelper(context, videoContainerLayout, callingViewLayout, new AgoraRtcSDKHelper.AgoraRtcCallback() {
            // Unlike the dialer, the receiver reports connection from the media layer: when the
            // helper connects, listeners get onConnected with the senderId captured from the
            // constructor.
            @Override
            public void onConnected() {
                for (IReceiveListener l : listenerList) {
                    l.onConnected(senderId);
                }
            }

            @Override
            public void onError(int errorCode) {
                for (IReceiveListener l : listenerList) {
                    l.onError();
                }
            }

        });
    }

    /**
     * 拒绝接听
     */
    @Override
    public void reject() {
        // Only signals the caller and neither joins nor leaves a channel, so release is still what
        // unregisters the observer.
        sendMessage(new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.REJECT));
    }

    /**
     * 接听
     */
    @Override
    public void accept(String roomId, String token) {
        // The answer, with room channel "agora", is sent before the join is attempted.
        sendMessage(new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.ANSWER)
                .setRoomChannel("agora"));
        // The token goes first and the room id second. Unlike the dialer, nothing guards this, so
        // each accept call joins again.
        rtcSDKHelper.joinChannel(token, roomId);
    }

    /**
     * 挂断视频通话
     */
    @Override
    public void hangup() {
        // Signals the end only; the media channel is left in release.
        sendMessage(new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.CALL_OVER));
    }

    /**
     * 接听超时,无人应答
     */
    @Override
    public void noResponse() {
        // Reports the timeout to the caller and releases nothing itself.
        sendMessage(new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.TIMEOUT));
    }

    @Override
    public void addReceiveListener(IReceiveListener l) {
        listenerList.add(l);
    }

    @Override
    public void removeReceiveListener(IReceiveListener l) {
        listenerList.remove(l);
    }

    /**
     * Decodes custom messages the same way the dialer does and maps type 2 to onCancel, 3 to
     * onCallEnd and 10 to onCallTimeout, each with the sender id. Type 8 and all other types are
     * ignored, and the sender is not compared with the stored caller id.
     */
    private final ILiveMessageListener liveMessageListener = new ILiveMessageListener() {
        @Override
        public void onNewMessage(ILiveMessage msg) {
            if (!(msg.getTIMElem() instanceof TIMCustomElem)) {
                return;
            }
            TIMCustomElem customElem = (TIMCustomElem) msg.getTIMElem();
            // The payload bytes are decoded with the platform default charset.
            String data = new String(customElem.getData());
            CallTypeBean callTypeBean = new Gson().fromJson(data, CallTypeBean.class);
            int msgType = callTypeBean.getMsgType();
            switch (msgType) {
                case 2:
                    for (IReceiveListener l : listenerList) {
                        l.onCancel(msg.getSender());
                    }
                    break;
                case 3:
                    for (IReceiveListener l : listenerList) {
                        l.onCallEnd(msg.getSender());
                    }
                    break;
                // Type 8 produces no callback, as in the default branch.
                case 8:
                    break;
                case 10:
                    for (IReceiveListener l : listenerList) {
                        l.onCallTimeout(msg.getSender());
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
        // Unregistering from the shared MessageObservable stops this receiver from handling
        // messages after release.
        MessageObservable.getInstance().deleteObserver(liveMessageListener);
        // The channel is left before the helper is released, the same order as in the dialer.
        rtcSDKHelper.leaveChannel();
        rtcSDKHelper.release();
    }

    private void sendMessage(CallTypeBean msg) {
        // A null or empty caller id drops the signal silently.
        if (TextUtils.isEmpty(receiverId)) {
            return;
        }
        QCloudHelper.sendC2CMsg(msg, CloudTalkUserId.getLoginQCloudId(), receiverId);
    }
}
