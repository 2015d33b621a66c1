/*
 * Places a one-to-one Agora call. call() records the callee, sends a call invite over IM and joins
 * the Agora channel. callTimeout, cancelCall and hangup send their own signals to that same
 * callee. IM replies are parsed and passed on to the registered IDialListeners, and so are Agora
 * SDK errors. The constructor starts IM listening right away, and release() must be called to stop
 * it, drop the listeners and leave and free the RTC helper.
 */
package com.obdafen.qcloudsdk.cloudtalk.strategy.agora;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.obdafen.qcloudsdk.IMLoginHelper;
import com.obdafen.qcloudsdk.cloudtalk.CloudTalkConstants;
import com.obdafen.qcloudsdk.cloudtalk.call.IDialListener;
import com.obdafen.qcloudsdk.cloudtalk.call.IDialer;
import com.obdafen.qcloudsdk.cloudtalk.strategy.agora.impl.AgoraRtcSDKHelper;
import com.obdafen.qcloudsdk.net.vo.CallTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 声网策略实现的拨打操作类
 * {@link com.obdafen.qcloudsdk.cloudtalk.ICloudTalkStrategy#buildDialer(Context, ViewGroup, ViewGroup)}
 */
public class AgoraDialer implements IDialer {

    /**
     * Makes a repeated call() resend only the invite, without joining the channel a second time;
     * release() resets it.
     */
    private boolean joinChannel;
    private final AgoraRtcSDKHelper rtcSDKHelper;
    private final List<IDialListener> listenerList = new ArrayList<>();
    /**
     * Null until call() runs, and until then sendMessage drops every outgoing message. The sender
     * filter for types 3, 4 and 6 also matches nothing while it is null.
     */
    private String currentUserId;

    /**
     * IM监听，这里只对自己需要的消息类型进行监听，免去承接一些和自己无关的业务逻辑
     */
    private final IMLoginHelper.MessageListener messageListener = new IMLoginHelper.MessageListener() {
        @Override
        public void onMessageReceived(String sender, String message) {
            // A message that does not parse into a CallTypeBean reaches no listener.
            CallTypeBean callTypeBean = CallTypeBean.parse(message);
            if (callTypeBean == null) {
                return;
            }
            // End, reject and busy count only from the current callee. Every listener gets each
            // handled type, and types 8 and unlisted ones are dropped.
            switch (callTypeBean.getMsgType()) {
                case 3:
                    if (!TextUtils.equals(sender, currentUserId)) {
                        break;
                    }
                    for (IDialListener dialListener : listenerList) {
                        dialListener.onCallEnd(sender);
                    }
                    break;
                case 4:
                    if (!TextUtils.equals(sender, currentUserId)) {
                        break;
                    }
                    for (IDialListener dialListener : listenerList) {
                        dialListener.onReject(sender);
                    }
                    break;
                case 5:
                    // The sender is passed through unchecked, so it may differ from currentUserId.
                    for (IDialListener dialListener : listenerList) {
                        dialListener.onConnected(sender);
                    }
                    break;
                case 6:
                    if (!TextUtils.equals(sender, currentUserId)) {
                        break;
                    }
                    for (IDialListener dialListener : listenerList) {
                        dialListener.onBusy(sender);
                    }
                    break;
                case 8:
                    // 忽略
                    break;
                case 10:
                    for (IDialListener dialListener : listenerList) {
                        dialListener.onNoResponse(sender);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * The RTC helper is created here with the two view groups, before any call is placed.
     */
    public AgoraDialer(Context context, ViewGroup localViewGroup, ViewGroup remoteViewGroup) {
        rtcSDKHelper = new AgoraRtcSDKHelper(context, localViewGroup, remoteViewGroup, new AgoraRtcSDKHelper.AgoraRtcCallback() {
            // Left empty on the dialing side, where connection is reported through IM message type
            // 5.
            @Override
            public void onConnected() {

            }

            @Override
            public void onError(int code) {
                // The SDK error code is not passed on, because listeners only get a no-argument
                // onError.
                for (IDialListener listener : listenerList) {
                    listener.onError();
                }
            }
        });
        // Messages are heard from construction on, so a reply that comes in before call() is still
        // handled.
        IMLoginHelper.getInstance().addMessageListener(this.messageListener);
    }

    /**
     * 拨打视频通话，一对一拨打场景
     *
     * @param userId         被拨打方用户Id
     * @param roomCode       随机房间码
     * @param channelName    随机频道名
     * @param isVideo        是否视频通话
     */
    @Override
    public void call(String userId, String roomCode, String channelName, boolean isVideo) {
        // This has to be set before sendMessage, which would otherwise drop the invite.
        currentUserId = userId;
        // The invite carries the room code but not the channel name, which is used only for the
        // local join.
        CallTypeBean callTypeBean = new CallTypeBean()
                .setVideo(isVideo)
                .setMsgType(CallTypeBean.MsgTypeEnum.CALL_TO)
                .setRoomCode(roomCode)
                .setRoomChannel(CloudTalkConstants.STRATEGY_AGORA);
        sendMessage(callTypeBean);
        // For example, two call() calls send two invites but make just one joinChannel.
        if (!joinChannel) {
            joinChannel = true;
            rtcSDKHelper.joinChannel(channelName, roomCode);
        }
    }


    @Override
    public void callTimeout() {
        CallTypeBean callTypeBean = new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.TIMEOUT);
        sendMessage(callTypeBean);
    }

    @Override
    public void cancelCall() {
        // Sent as PRE_HANG_ON to cancel a call that has not been answered yet.
        CallTypeBean callTypeBean = new CallTypeBean()
                .setMsgType(CallTypeBean.MsgTypeEnum.PRE_HANG_ON);
        sendMessage(callTypeBean);

    }

    @Override
    public void hangup() {
        // This only signals the other side; leaving the channel is done in release().
        CallTypeBean callTypeBean = new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.CALL_OVER);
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
        // Listeners and the IM hook go first, so no callback reaches old listeners while the
        // channel is being torn down.
        listenerList.clear();
        IMLoginHelper.getInstance().removeMessageListener(this.messageListener);
        joinChannel = false;
        rtcSDKHelper.leaveChannel();
        rtcSDKHelper.release();
    }

    @Override
    public void addDialListener(IDialListener listener) {
        listenerList.add(listener);
    }

    @Override
    public void removeDialListener(IDialListener listener) {
        listenerList.remove(listener);
    }

    /**
     * Every message goes as Gson JSON to currentUserId over IM.
     */
    private void sendMessage(CallTypeBean callTypeBean) {
        if (TextUtils.isEmpty(currentUserId)) {
            return;
        }
        Gson gson = new Gson();
        String message = gson.toJson(callTypeBean, CallTypeBean.class);
        IMLoginHelper.getInstance().sendMessage(currentUserId, message);
    }
}
