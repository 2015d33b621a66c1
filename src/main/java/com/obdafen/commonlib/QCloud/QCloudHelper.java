/*
 * Static entry points that connect the app's user session to the QCloud SDK. One static callback,
 * registered through setIMCallBack, is notified before each login attempt. startQCloudService
 * builds the SDK user record from the application's current user and project and logs in. The bind
 * and unbind methods attach a ServiceConnection to StopForegroundService, and sendC2CMsg sends
 * call signals as IM messages.
 */
package com.obdafen.commonlib.QCloud;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.google.gson.Gson;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.utils.LoggerUtils;
import com.obdafen.qcloudsdk.QCloudSDk;
import com.obdafen.commonlib.QCloud.Constant.CallTypeBean;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

public class QCloudHelper {
    private static final String TAG = "QCloudHelper";

    /**
     * Single shared callback: a later setIMCallBack replaces the earlier one, and passing null
     * clears it.
     */
    private static IMCallBack staticIMCallBack;

    public static IMCallBack getStaticIMCallBack() {
        return staticIMCallBack;
    }

    public interface IMCallBack {

        void onCallInvited(Context context, String callId, CallTypeBean callTypeBean);

        void OnGetRtcType();
    }

    public static void setIMCallBack(IMCallBack staticIMCallBack) {
        QCloudHelper.staticIMCallBack = staticIMCallBack;
    }

    public static void startQCloudService(Context context) {
        // The callback is told before the guest-mode check, so it runs even when no login follows.
        if (staticIMCallBack!=null) {
          staticIMCallBack.OnGetRtcType();
        }

        // Guest mode skips login entirely, and so does a null current user.
        if (!MainApplication.get().isGuestMode()) {
            LoggerUtils.i("----启动QCloudService----");

            User user = MainApplication.get().getUser_2();
            if (user != null) {
                com.obdafen.qcloudsdk.net.vo.User userBean = new com.obdafen.qcloudsdk.net.vo.User();
                userBean.setProjectCode(MainApplication.get().getProjectCode());
                userBean.setProjectName(MainApplication.get().getCurrentProject());
                // These reads need wyUser, its wyAccount and that account's wyRole to be non-null
                // whenever the user is.
                userBean.setTelephone(user.wyUser.telephone);
                userBean.setName(user.wyUser.name);
                userBean.setRole(user.wyUser.wyAccount.wyRole.name);
                userBean.setWorkCode(MainApplication.get().getWorkCode());
                QCloudSDk.getInstance().login(context, userBean);
            }
        }
    }

    public static void bindQCloudService(Context context, ServiceConnection conn) {
        if (!MainApplication.get().isGuestMode()) {
            Intent intent2 = new Intent(context, StopForegroundService.class);
            intent2.setPackage(context.getPackageName());
            // BIND_AUTO_CREATE creates the service if it is not running. In guest mode nothing is
            // bound, so conn gets no callback.
            context.bindService(intent2, conn, Context.BIND_AUTO_CREATE);
        }
    }

    public static void unbindQCloudService(Context context, ServiceConnection conn) {
        // A null connection is ignored. unbindService throws IllegalArgumentException for a
        // connection that was never bound, as happens in guest mode.
        if (conn != null) {
            context.unbindService(conn);
        }
    }

    /**
     * Sends a call signal from senderId to receiverId as a one-to-one IM message whose custom
     * element holds the bean's JSON, the form the receiving end parses back.
     */
    public static void sendC2CMsg(CallTypeBean callTypeBean, String senderId, String receiverId) {
        String json = new Gson().toJson(callTypeBean);
        TIMCustomElem elem = new TIMCustomElem();
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        elem.setData(json.getBytes());
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, receiverId)
                .sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        // Failures are only logged with the SDK code and description, and the send
                        // is not retried.
                        LoggerUtils.e(TAG, "C2C " + senderId + " -> " + receiverId + " failed: " + code + " " + desc);
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        LoggerUtils.i("C2C " + senderId + " -> " + receiverId + ": " + json);
                    }
                });
    }
}
