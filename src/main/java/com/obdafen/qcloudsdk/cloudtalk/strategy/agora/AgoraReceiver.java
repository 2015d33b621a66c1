/*
 * Answers a one-to-one Agora call from the callee's side. It is built with the other party's Id,
 * listens on IM at once, and sends answer, reject, timeout and hang-up signals to that Id. IM
 * message types 2, 3 and 10 become cancel, call-end and timeout callbacks. Connection and errors
 * come from the RTC helper. Unlike the dialer, incoming messages are not filtered by sender.
 * release() unregisters from IM, clears the listeners and leaves and frees the channel.
 */
package com.obdafen.qcloudsdk.cloudtalk.strategy.agora;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.obdafen.qcloudsdk.IMLoginHelper;
import com.obdafen.qcloudsdk.cloudtalk.CloudTalkConstants;
import com.obdafen.qcloudsdk.cloudtalk.call.IReceiveListener;
import com.obdafen.qcloudsdk.cloudtalk.call.IReceiver;
import com.obdafen.qcloudsdk.cloudtalk.strategy.agora.impl.AgoraRtcSDKHelper;
import com.obdafen.qcloudsdk.net.vo.CallTypeBean;

import java.util.ArrayList;
import java.util.List;

public class AgoraReceiver implements IReceiver {
    private AgoraRtcSDKHelper rtcSDKHelper;
    /**
     * This is the target of every outgoing message; when it is null or empty, sendMessage sends
     * nothing.
     */
    private String receiverId;
    private final List<IReceiveListener> listenerList = new ArrayList<>();

    private final IMLoginHelper.MessageListener messageListener = new IMLoginHelper.MessageListener() {
        @Override
        public void onMessageReceived(String sender, String message) {
            CallTypeBean callTypeBean = CallTypeBean.parse(message);
            if (callTypeBean == null) {
                return;
            }
            // The sender is never compared with receiverId, so these types count from any user.
            switch (callTypeBean.getMsgType()) {
                case 2:
                    for (IReceiveListener receiveListener : listenerList) {
                        receiveListener.onCancel(sender);
                    }
                    break;
                case 3:
                    for (IReceiveListener receiveListener : listenerList) {
                        receiveListener.onCallEnd(sender);
                    }
                    break;
                case 8:
                    // 暂不处理
                    break;
                // Type 10 is reported here as onCallTimeout, while the dialer reports the same
                // type as onNoResponse.
                case 10:
                    for (IReceiveListener receiveListener : listenerList) {
                        receiveListener.onCallTimeout(sender);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * localViewGroup is the helper's local container and remoteViewGroup its remote one, as in
     * AgoraDialer.
     */
    public AgoraReceiver(Context context, ViewGroup localViewGroup, ViewGroup remoteViewGroup,
                         String callReceiverId) {
        receiverId = callReceiverId;
        // IM listening starts before the RTC helper exists, but no listener can be added until the
        // constructor returns.
        IMLoginHelper.getInstance().addMessageListener(this.messageListener);
        rtcSDKHelper = new AgoraRtcSDKHelper(context, localViewGroup, remoteViewGroup, new AgoraRtcSDKHelper.AgoraRtcCallback() {
            // On this side, connection comes from the RTC helper and not from an IM message.
            @Override
            public void onConnected() {
                for (IReceiveListener listener : listenerList) {
                    // Reports the constructor's callReceiverId, not any Id from the SDK.
                    listener.onConnected(callReceiverId);
                }
            }

            @Override
            public void onError(int code) {
                for (IReceiveListener listener : listenerList) {
                    listener.onError();
                }
            }
        });

    }

    @Override
    public void accept(String roomCode, String channelName) {
        // The answer carries only its type and the room channel, and the room code is not echoed
        // back.
        CallTypeBean callTypeBean = new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.ANSWER)
                .setRoomChannel(CloudTalkConstants.STRATEGY_AGORA);
        sendMessage(callTypeBean);
        // The answer is sent before the join begins; the arguments are in the same order as in
        // AgoraDialer.call.
        rtcSDKHelper.joinChannel(channelName,roomCode);
    }

    @Override
    public void hangup() {
        // This only signals the other side; leaving the channel is done in release().
        CallTypeBean callTypeBean = new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.CALL_OVER);
        sendMessage(callTypeBean);
    }

    @Override
    public void noResponse() {
        // Sent as TIMEOUT, the same type the dialer sends from callTimeout.
        CallTypeBean callTypeBean=new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.TIMEOUT);
        sendMessage(callTypeBean);
    }

    @Override
    public void reject() {
        final CallTypeBean callTypeBean = new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.REJECT);
        sendMessage(callTypeBean);
    }

    @Override
    public void enableAudio(boolean enable) {
        rtcSDKHelper.enableAudio(enable);
    }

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
        // Listeners and the IM hook are removed before leaving, so teardown reaches no old
        // listener.
        listenerList.clear();
        IMLoginHelper.getInstance().removeMessageListener(messageListener);
        rtcSDKHelper.leaveChannel();
        rtcSDKHelper.release();
    }

    @Override
    public void addReceiveListener(IReceiveListener listener) {
        listenerList.add(listener);
    }

    @Override
    public void removeReceiveListener(IReceiveListener listener) {
        listenerList.remove(listener);
    }

    /**
     * Messages are serialized with Gson and sent over IM to receiverId.
     */
    private void sendMessage(CallTypeBean callTypeBean) {
        if (TextUtils.isEmpty(this.receiverId)) {
            return;
        }
        Gson gson = new Gson();
        String message = gson.toJson(callTypeBean, CallTypeBean.class);
        IMLoginHelper.getInstance().sendMessage(receiverId, message);
    }

}
