package com.obdafen.qcloudsdk;

import android.content.Context;
import android.util.Log;

import com.obdafen.qcloudsdk.config.SpValue;
import com.obdafen.qcloudsdk.net.network.HttpHandler;
import com.obdafen.qcloudsdk.net.network.NetWorkWrapper;
import com.obdafen.qcloudsdk.net.resp.ServerTip;
import com.obdafen.qcloudsdk.net.vo.User;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry of the video-call SDK: init once at start (after the privacy agreement), login with the
 * signed-in user, logout when the user signs out. The user's cloud-talk id (CloudTalkUserId) is
 * logged in to Tencent IM with a signature the server makes for it; calls are then signalled
 * through IM messages.
 */
public class QCloudSDk {

    private static final String TAG = "QCloudSDk";
    private static final QCloudSDk INSTANCE = new QCloudSDk();

    private Context mContext;
    private boolean mImInitialized;

    private QCloudSDk() {
    }

    public static QCloudSDk getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context for the SDK's settings and starts the IM engine with the IM
     * app id held there.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        SpValue.getInstance().setContext(mContext);
        initIm();
    }

    private synchronized boolean initIm() {
        if (mImInitialized) {
            return true;
        }
        if (mContext == null) {
            return false;
        }
        try {
            V2TIMSDKConfig config = new V2TIMSDKConfig();
            config.setLogLevel(isDebug() ? V2TIMSDKConfig.V2TIM_LOG_DEBUG : V2TIMSDKConfig.V2TIM_LOG_WARN);
            mImInitialized = V2TIMManager.getInstance().initSDK(mContext, SpValue.getInstance().getTencentImAppid(), config, null);
            if (mImInitialized) {
                IMLoginHelper.getInstance().listen();
            }
        } catch (LinkageError e) {
            // the IM engine's native library is not available on this host
            Log.w(TAG, "IM engine not available: " + e);
            mImInitialized = false;
        }
        return mImInitialized;
    }

    /** The application context given to init, or null before it. */
    public Context getContext() {
        return mContext;
    }

    public void setDebug(boolean debug) {
        SpValue.getInstance().setDebug(debug);
    }

    public boolean isDebug() {
        return SpValue.getInstance().isDebug();
    }

    /**
     * Stores user as the SDK's user (its project and work code make the cloud-talk id), asks the
     * server for the id's signature and logs the id in to IM with it.
     */
    public void login(Context context, User user) {
        if (mContext == null && context != null) {
            init(context);
        }
        SpValue.getInstance().setUser(user);
        final String userId = CloudTalkUserId.getLoginQCloudId();
        NetWorkWrapper.getVideoLoginSign(userId, userId, new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip serverTip, String data) {
                String userSig;
                try {
                    userSig = new JSONObject(data).optString("userSig");
                } catch (JSONException | NullPointerException e) {
                    Log.w(TAG, "no signature for " + userId + ": " + data);
                    return;
                }
                imLogin(userId, userSig);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                Log.w(TAG, "signature request failed for " + userId + ": " + serverTip.message);
            }
        });
    }

    private void imLogin(String userId, String userSig) {
        if (!initIm()) {
            Log.w(TAG, "IM not initialized, " + userId + " not logged in");
            return;
        }
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "IM login " + userId);
            }

            @Override
            public void onError(int code, String desc) {
                Log.w(TAG, "IM login " + userId + " failed: " + code + " " + desc);
            }
        });
    }

    /** Logs the user out of IM, so no more calls reach this device. */
    public void logout() {
        if (!mImInitialized) {
            return;
        }
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "IM logout");
            }

            @Override
            public void onError(int code, String desc) {
                Log.w(TAG, "IM logout failed: " + code + " " + desc);
            }
        });
    }
}
