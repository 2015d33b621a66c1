/*
 * Answers, rejects or ends an incoming call over Tencent RTC, and exchanges call signals with the
 * other party as JSON IM messages. The constructor attaches video views to the given containers,
 * subscribes messageListener to IMLoginHelper and builds the RTC helper. Both incoming IM signals
 * and RTC callbacks fan out to every registered IReceiveListener. Outgoing signals (reject,
 * answer, call over, timeout) all go through sendMessage to receiverUserId. release has to be
 * called to leave the room and drop the IM subscription the constructor added.
 */
package com.obdafen.qcloudsdk.cloudtalk.strategy.tencent;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.obdafen.qcloudsdk.CloudTalkUserId;
import com.obdafen.qcloudsdk.IMLoginHelper;
import com.obdafen.qcloudsdk.cloudtalk.call.IReceiveListener;
import com.obdafen.qcloudsdk.cloudtalk.call.IReceiver;
import com.obdafen.qcloudsdk.net.vo.CallTypeBean;

import java.util.ArrayList;
import java.util.List;

public class TencentReceiver implements IReceiver {
    private Context context;
    private TencentRTCSDKHelper tencentRTCSDKHelper;
    private String receiverUserId;

    private TXCloudVideoView localVideoView;
    private TXCloudVideoView remoteVideoView;

    /**
     * Desired media state, applied to the helper again in onRemoteUserEntered so that toggles made
     * before the other side joined still take effect.
     */
    private boolean openLocalAudio = true;
    private boolean openRemoteAudio = true;
    private boolean openLocalVideo = true;
    private boolean openRemoteVideo = true;

    /**
     * Kept in insertion order; adding the same listener twice makes it notified twice, and remove
     * drops one occurrence.
     */
    private final List<IReceiveListener> listenerList = new ArrayList<>();

    private final IMLoginHelper.MessageListener messageListener = new IMLoginHelper.MessageListener() {
        @Override
        public void onMessageReceived(String from, String content) {
            // Content that CallTypeBean.parse can't turn into a bean yields null and is ignored,
            // as is any msgType outside the switch; the sender id is passed on to listeners as
            // from.
            CallTypeBean callTypeBean = CallTypeBean.parse(content);
            if (callTypeBean == null) {
                return;
            }
            int msgType = callTypeBean.getMsgType();
            // 2: cancel, 10: timeout, 3: call over
            switch (msgType) {
                case 2:
                    for (IReceiveListener listener : listenerList) {
                        listener.onCancel(from);
                    }
                    break;
                case 10:
                    for (IReceiveListener listener : listenerList) {
                        listener.onCallTimeout(from);
                    }
                    break;
                case 3:
                    for (IReceiveListener listener : listenerList) {
                        listener.onCallEnd(from);
                    }
                    break;
            }
        }
    };

    public TencentReceiver(Context context, ViewGroup localVideo, ViewGroup remoteVideo, String receiverUserId) {
        this.context = context;
        this.receiverUserId = receiverUserId;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A null container leaves the matching view field null, and that null is what the helper
        // receives.
        if (localVideo != null) {
            localVideoView = new TXCloudVideoView(context);
            localVideo.addView(localVideoView, params);
        }
        if (remoteVideo != null) {
            remoteVideoView = new TXCloudVideoView(context);
            remoteVideo.addView(remoteVideoView, params);
        }

        // Subscribed here and removed only in release, so a receiver that is never released keeps
        // getting IM messages.
        IMLoginHelper.getInstance().addMessageListener(messageListener);

        tencentRTCSDKHelper = new TencentRTCSDKHelper(context, localVideoView, remoteVideoView, new TencentRTCSDKHelper.TencentRtcCallback() {
            @Override
            public void onError(int errorCode) {
                for (IReceiveListener listener : listenerList) {
                    listener.onError();
                }
            }

            @Override
            public void onEnterRoom() {
                for (IReceiveListener listener : listenerList) {
                    listener.onConnected(receiverUserId);
                }
            }

            @Override
            public void onRemoteUserEntered() {
                // Replays the stored flags when the other party joins; e.g. after
                // enableAudio(false) before connecting, local audio is switched off again here.
                tencentRTCSDKHelper.enableLocalVideo(openLocalVideo);
                tencentRTCSDKHelper.enableRemoteVideo(openRemoteVideo);
                tencentRTCSDKHelper.enableLocalAudio(openLocalAudio);
                tencentRTCSDKHelper.enableRemoteAudio(openRemoteAudio);
            }
        });
    }

    @Override
    public void reject() {
        CallTypeBean callTypeBean = new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.REJECT);
        sendMessage(callTypeBean);
    }

    @Override
    public void accept(String roomId, String privateMapKey) {
        // The ANSWER signal carries the room channel "tencentV2", the same name TencentStrategy
        // reports.
        CallTypeBean callTypeBean = new CallTypeBean()
                .setMsgType(CallTypeBean.MsgTypeEnum.ANSWER)
                .setRoomChannel("tencentV2");
        sendMessage(callTypeBean);

        // roomId must be a decimal int string, else Integer.parseInt throws NumberFormatException
        // after the answer has already gone out; the room is entered with the logged-in user's id,
        // not receiverUserId.
        tencentRTCSDKHelper.enterRoom(CloudTalkUserId.getLoginQCloudId(), Integer.parseInt(roomId), privateMapKey);
    }

    @Override
    public void hangup() {
        CallTypeBean callTypeBean = new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.CALL_OVER);
        sendMessage(callTypeBean);
    }

    @Override
    public void noResponse() {
        CallTypeBean callTypeBean = new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.TIMEOUT);
        sendMessage(callTypeBean);
    }

    @Override
    public void addReceiveListener(IReceiveListener listener) {
        listenerList.add(listener);
    }

    @Override
    public void removeReceiveListener(IReceiveListener listener) {
        listenerList.remove(listener);
    }

    @Override
    public void enableAudio(boolean enable) {
        openLocalAudio = enable;
        tencentRTCSDKHelper.enableLocalAudio(enable);
    }

    @Override
    public void enableVideo(boolean enable) {
        openRemoteVideo = enable;
        tencentRTCSDKHelper.enableRemoteVideo(enable);
        tencentRTCSDKHelper.enableRemoteAudio(openRemoteAudio);
    }

    @Override
    public void switchCamera() {
        tencentRTCSDKHelper.switchCamera();
    }

    @Override
    public void release() {
        // Leaves the room before releasing the helper, then detaches both video views and
        // unsubscribes from IM, which stops IM-driven listener calls.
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

    private void sendMessage(CallTypeBean callTypeBean) {
        // With no receiver id nothing is sent, so reject, hangup and the other signals do nothing.
        if (TextUtils.isEmpty(receiverUserId)) {
            return;
        }
        // Serialized with fastjson; IMLoginHelper delivers the JSON text to receiverUserId.
        String result = JSON.toJSONString(callTypeBean);
        IMLoginHelper.getInstance().sendMessage(receiverUserId, result);
    }
}
