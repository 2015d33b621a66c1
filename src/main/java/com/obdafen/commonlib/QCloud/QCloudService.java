/*
 * Background service that logs in to Tencent's cloud IM and answers incoming call invitations.
 * Each start registers the service with MessageObservable and begins login: the user id's
 * signature is fetched from the app server and handed to the presenter, which reports back through
 * the ILoginSDKView callbacks. A successful login joins the project group and sets the nickname; a
 * failed one retries while attempts remain. Custom messages are parsed as CallTypeBean, and a
 * CALL_TO invite gets a busy reply, is dropped as stale, is routed to a call screen or callback,
 * or triggers a new login. A StopServiceBus event logs out, unregisters and stops the service
 * after a delay.
 */
package com.obdafen.commonlib.QCloud;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.listener.ILiveMessageListener;
import com.tencent.imsdk.TIMCustomElem;
import com.obdafen.commonlib.QCloud.Constant.CallTypeBean;
import com.obdafen.commonlib.QCloud.Constant.CloudTalkUserId;
import com.obdafen.commonlib.QCloud.mvp.ILoginSDKPresenter;
import com.obdafen.commonlib.QCloud.mvp.ILoginSDKView;
import com.obdafen.commonlib.QCloud.mvp.impl.LoginSDKPresenterImpl;
import com.obdafen.commonlib.R;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.http.NetWorkWrapper;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.FileUtils;
import com.obdafen.qcloudsdk.config.FlagConstant;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.LoggerUtils;
import com.obdafen.commonlib.utils.ToastUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯云音视频服务：登录腾讯云并分发收到的呼叫消息
 */
public class QCloudService extends Service implements ILiveMessageListener, ILoginSDKView {

    private static final String TAG = "QCloudService";
    private String mUserId = "";
    private String mProCode;
    private PowerManager.WakeLock mWakeLock;
    private ILoginSDKPresenter mLoginSDKPresenter;
    /**
     * Login attempts left. Each signature request spends one and a successful login restores 3.
     * Starting from 3, a first request leaves 2; two failed logins retry at 1 and then 0, and a
     * third failure stops, so three requests are made in all.
     */
    private int tryCount = 3;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lets stopSelfService receive StopServiceBus events; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        // The presenter gets this service as its view, so login and logout outcomes come back
        // through the on*SDK* callbacks below.
        mLoginSDKPresenter = new LoginSDKPresenterImpl(this);
    }

    private ServiceConnection mConn;

    /**
     * Binds to StopForegroundService. Once connected, that service is told to leave the foreground
     * and remove its notification, then it is unbound and mConn is cleared so that a later call
     * builds a fresh connection.
     */
    private void setForeground() {
        if (mConn == null) {
            mConn = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    StopForegroundService stopService = ((StopForegroundService.LocalBinder) service).getService();
                    stopService.stopForeground(true);
                    unbindService(mConn);
                    mConn = null;
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
        }
        bindService(new Intent(this, StopForegroundService.class), mConn, BIND_AUTO_CREATE);
    }

    //设置唤醒锁
    private void acquireLock() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off.
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "estase:MyWakelockTag");
        // The timeout makes the system release the lock on its own after 12 hours even if it is
        // never released here.
        mWakeLock.acquire(12 * 60 * 60 * 1000L /*12 hours*/);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.w(TAG, "onStartCommand: ");
        // Runs on every start; the duplicate check in addObserver keeps repeated starts from
        // delivering each message twice.
        MessageObservable.getInstance().addObserver(this);
        loginCloud();
        return super.onStartCommand(intent, flags, startId);
    }

    private void loginCloud() {
        // The id and project code are re-read on every login, so a changed account or project is
        // picked up on re-login; the project code later serves as the group id.
        mUserId = CloudTalkUserId.getLoginQCloudId();
        mProCode = MainApplication.get().getProjectCode();
        getVideoLoginSign(mUserId);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, never bind to it.
        return null;
    }


    private NotificationManager notificationManager;
    private String notificationId = "serviceid";
    private String notificationName = "servicename";

    private Notification getNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.icon_app)
                .setContentTitle("小七专家音视频服务")
                .setContentText("为保证消息及时性,请勿关闭");

        // From Android 8.0 a notification must name a channel, so notificationId is used as the
        // channel id there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0需要设置渠道
            builder.setChannelId(notificationId);
        }
        return builder.build();
    }

    private void initNotification() {
    }


    public static final String REASON = "join Group";

    public void joinGroup(String groupId, String reason) {
        // Only the outcome is logged; a failed join does not retry.
        TIMGroupManager.getInstance().applyJoinGroup(groupId, reason, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtils.w(TAG, "disconnected" + s);
            }

            @Override
            public void onSuccess() {
                LogUtils.w(TAG, "join group");
            }
        });
    }

    /**
     * 设置用户信息
     */
    private void setUserInfo() {
        User user2 = MainApplication.get().getUser_2();
        String name = "无名氏";
        // Falls back to the default nickname when no second user is stored.
        if (null != user2) {
            name = user2.wyUser.name;
        }
        //设置昵称
        TIMFriendshipManager.getInstance().setNickName(name, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "modifyProfile failed: " + i + " desc" + s);
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, "modifyProfile succ");
            }
        });
    }


    /**
     * 请求服务器，开始腾讯云登录
     *
     * @param userId 用户id
     */
    private void getVideoLoginSign(String userId) {
        // The attempt is counted before the request goes out. Only the success path is handled
        // here, so a JSON error ends the chain without a retry.
        tryCount--;
        NetWorkWrapper.getVideoLoginSign(userId, new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip resp, String data) {
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    // optString gives an empty string instead of throwing when userSig is absent,
                    // so only malformed JSON reaches the catch.
                    String userSign = jsonObj.optString("userSig");
                    mLoginSDKPresenter.loginSDK(userId, userSign);
                } catch (JSONException e) {
                    ToastUtil.showDebug("音视频登录解析失败");
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onLoginSDKSuccess() {
        // Restores the full retry budget for the next login chain.
        tryCount = 3;
        // The project code doubles as the IM group id.
        joinGroup(mProCode, REASON);
        setUserInfo();
        Log.w("QCloudService", "onLoginSDKSuccess: 腾讯云登录成功");
        FileUtils.writeWarnInfo(FileUtils.SAVEDIR_LOG + File.separator + "loginHistory.log", "loginSuccess =====\n projectCode=" + mProCode
                + "userId=" + mUserId + "\n");
    }

    @Override
    public void onLoginSDKFailed(String module, int errCode, String errMsg) {
        Log.w("QCloudService", "onLoginSDKFailed: 腾讯云登录失败 " + module + errMsg + errCode);
        ToastUtil.showDebug("仅测试包提示:腾讯云登录失败");
        FileUtils.writeWarnInfo(FileUtils.SAVEDIR_LOG + File.separator + "loginHistory.log", "loginFailed =====\n projectCode=" + mProCode
                + "userId=" + mUserId + "\n");
        // Retries reuse mUserId from the last loginCloud call instead of re-reading it.
        if (tryCount > 0) {
            getVideoLoginSign(mUserId);
        }
    }

    @Override
    public void updateLoginState(boolean status) {
        // The status argument is ignored; the user only sees a debug toast.
        ToastUtil.showDebug("仅测试包提示:腾讯云账号异地登录");
    }

    @Override
    public void onLogoutSDKSuccess() {
        Log.w("QCloudService", "onLogoutSDKSuccess: 腾讯云退出成功");
        FileUtils.writeWarnInfo(FileUtils.SAVEDIR_LOG + File.separator + "loginHistory.log", "腾讯云退出成功 =====\n projectCode=" + mProCode
                + "userId=" + mUserId + "\n");
    }

    @Override
    public void onLogoutSDKFailed(int errCode, String errMsg) {
        Log.w("QCloudService", "onLogoutSDKFailed: 腾讯云退出失败 " + errMsg + errCode);
        FileUtils.writeWarnInfo(FileUtils.SAVEDIR_LOG + File.separator + "loginHistory.log", "腾讯云退出失败 =====\n projectCode=" + mProCode
                + "userId=" + mUserId + "\n");
    }

    /**
     * 注册消息监听，用于获取消息
     *
     * @param message 消息ILiveMessage体
     */
    @Override
    public void onNewMessage(ILiveMessage message) {
        //自定义消息要用到TIMCustomElem里面的getData()方法，才能得到真实的内容
        if (message.getTIMElem() instanceof TIMCustomElem) {
            // The custom element carries the JSON payload as raw bytes, decoded here with the
            // platform default charset.
            byte[] data = ((TIMCustomElem) message.getTIMElem()).getData();
            String msg = new String(data);
            LogUtils.w(TAG, "receiver msg ==========================" + msg);
            //json转bean
            CallTypeBean callTypeBean = new Gson().fromJson(msg, CallTypeBean.class);
            Log.d("print", "onNewMessage: callTypeBean.getMsgType()---" + (null != callTypeBean ? callTypeBean.getMsgType() : null));
            Log.d("print", "onNewMessage: CallTypeBean.MsgTypeEnum.CALL_TO.getMsgType()---" + CallTypeBean.MsgTypeEnum.CALL_TO.getMsgType());
            if (null != callTypeBean) {
                if (callTypeBean.getMsgType() == CallTypeBean.MsgTypeEnum.CALL_TO.getMsgType()) {
                    // While a call is in progress, a BUSY reply goes back to the sender and no
                    // call screen opens.
                    if (FlagConstant.TENCENT_ISCALLING) {
                        //正在通话中，回复对方忙
                        CallTypeBean callTypeBean1 = new CallTypeBean();
                        callTypeBean1.setMsgType(CallTypeBean.MsgTypeEnum.BUSY);
                        callTypeBean1.setStatus("called");
                        QCloudHelper.sendC2CMsg(callTypeBean1, mUserId, message.getSender());
                    } else {
                        //计算当前时间距离收到的时间是否超过30s,如果超过则认为是历史记录，不显示
                        if (System.currentTimeMillis() / 1000 - message.getTimeStamp() > 30) {
                            LogUtils.w(TAG, "收到历史记录通话" + callTypeBean.getMsgType());
                        } else {
                            //被叫方检查本人是否已登录腾讯云，如果不在线直接再登录
                            String qCloudId = CloudTalkUserId.getLoginQCloudId();
                            String loginUser = TIMManager.getInstance().getLoginUser();
                            // The expected cloud id is compared with the user the SDK actually
                            // reports as logged in; a mismatch means the invite arrived for an
                            // account not currently online.
                            if (qCloudId.equals(loginUser)) {
                                //随便设置一个状态参数
                                callTypeBean.setStatus("free");
                                // Agora-channel invites go to the statically registered callback,
                                // and if none is registered the invite is dropped.
                                if ("agora".equals(callTypeBean.getRoomChannel())) {
                                    QCloudHelper.IMCallBack imCallBack = QCloudHelper.getStaticIMCallBack();
                                    if (null != imCallBack) {
                                        imCallBack.onCallInvited(this, message.getSender(), callTypeBean);
                                    }
                                } else {
                                    // Other invites open the call activity. FLAG_ACTIVITY_NEW_TASK
                                    // is needed because navigation starts it from the application
                                    // context rather than from an activity.
                                    ARouter.getInstance().build("/app/QCloudCallActivity")
                                            .withBoolean("send_intent_key01", false)
                                            .withBoolean("call_is_video", callTypeBean.isVideo())
                                            .withParcelable("send_intent_key02", callTypeBean)
                                            .withString("send_intent_key04", message.getSender())
                                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            .navigation(MainApplication.get());
                                }
                            } else {
                                LoggerUtils.e(TAG, "---呼叫的本人不在线---");
                                ToastUtil.showDebug("呼叫的本人不在线,呼叫不成功噢");
                                // The current invite is not replayed after this re-login; only
                                // future invites benefit.
                                FileUtils.writeWarnInfo(FileUtils.SAVEDIR_LOG + File.separator + "qCloudException.log", "---呼叫的本人不在线,呼叫不成功噢---");
                                //重新登录
                                loginCloud();
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Delivered on the main thread, so the Handler created below is bound to the main looper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopSelfService(StopServiceBus bus) {
        if (bus.isStopSelf()) {
            long delayTime = bus.getDelayTime();
            Log.w(TAG, "onDestroy:stopSelf ");
            Handler handler = new Handler();
            // After delayTime ms the service logs out, stops receiving messages and stops itself;
            // onDestroy then repeats deleteObserver, which does nothing for a listener that is
            // already removed.
            handler.postDelayed(() -> {
                mLoginSDKPresenter.logoutSDK(false);
                MessageObservable.getInstance().deleteObserver(this);
                stopSelf();
            }, delayTime);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering mirrors onCreate, so EventBus keeps no reference to a destroyed service.
        EventBus.getDefault().unregister(this);
        MessageObservable.getInstance().deleteObserver(this);
        Log.w(TAG, "onDestroy: ");
        super.onDestroy();
    }

    private void releaseWakeLock() {
        // Releasing a lock that is no longer held, for example after its 12-hour timeout, throws,
        // so it is checked first.
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }
}
