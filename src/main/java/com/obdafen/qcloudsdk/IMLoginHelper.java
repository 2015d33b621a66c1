package com.obdafen.qcloudsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.obdafen.qcloudsdk.cloudtalkpage.XCloudTalk;
import com.obdafen.qcloudsdk.config.FlagConstant;
import com.obdafen.qcloudsdk.net.vo.CallTypeBean;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The call signalling over IM: each signal (a CallTypeBean as JSON) goes to the other side as a
 * one-to-one custom message. Messages that arrive are handed, on the main thread, to every
 * listener (the open call page's dialer or receiver); an invitation (CALL_TO) opens the
 * incoming-call page, or is answered busy while a call page is open.
 */
public class IMLoginHelper {

    private static final String TAG = "IMLoginHelper";

    /** One message that arrived: from is the sender's cloud-talk id, content the signal's JSON. */
    public interface MessageListener {
        void onMessageReceived(String from, String content);
    }

    private static final IMLoginHelper INSTANCE = new IMLoginHelper();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<MessageListener> mListeners = new ArrayList<>();
    private boolean mListening;

    private final V2TIMSimpleMsgListener mImListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
            final String from = sender.getUserID();
            final String content = new String(customData, StandardCharsets.UTF_8);
            mMainHandler.post(() -> dispatch(from, content));
        }
    };

    private IMLoginHelper() {
    }

    public static IMLoginHelper getInstance() {
        return INSTANCE;
    }

    /** Starts taking the IM engine's messages (once, after the engine is initialised). */
    public synchronized void listen() {
        if (mListening) {
            return;
        }
        try {
            V2TIMManager.getInstance().addSimpleMsgListener(mImListener);
            mListening = true;
        } catch (LinkageError e) {
            // the IM engine's native library is not available on this host
            Log.w(TAG, "IM engine not available: " + e);
        }
    }

    public synchronized void addMessageListener(MessageListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(MessageListener listener) {
        mListeners.remove(listener);
    }

    /** Sends content to the cloud-talk id to. */
    public void sendMessage(final String to, String content) {
        try {
            V2TIMManager.getInstance().sendC2CCustomMessage(content.getBytes(StandardCharsets.UTF_8), to,
                    new V2TIMValueCallback<V2TIMMessage>() {
                        @Override
                        public void onSuccess(V2TIMMessage message) {
                            Log.i(TAG, "sent to " + to);
                        }

                        @Override
                        public void onError(int code, String desc) {
                            Log.w(TAG, "send to " + to + " failed: " + code + " " + desc);
                        }
                    });
        } catch (LinkageError e) {
            Log.w(TAG, "IM engine not available, not sent to " + to + ": " + e);
        }
    }

    /** Hands one message that arrived to the listeners; an invitation opens the call page. */
    void dispatch(String from, String content) {
        List<MessageListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(mListeners);
        }
        for (MessageListener listener : listeners) {
            listener.onMessageReceived(from, content);
        }
        CallTypeBean callTypeBean = CallTypeBean.parse(content);
        if (callTypeBean == null) {
            Log.w(TAG, "not a call signal from " + from + ": " + content);
            return;
        }
        if (callTypeBean.getMsgType() != CallTypeBean.MsgTypeEnum.CALL_TO.getMsgType()) {
            return;
        }
        if (FlagConstant.TENCENT_ISCALLING) {
            sendMessage(from, new Gson().toJson(new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.BUSY)));
            return;
        }
        Context context = QCloudSDk.getInstance().getContext();
        if (context != null) {
            XCloudTalk.onCallInvited(context, from, callTypeBean);
        }
    }
}
