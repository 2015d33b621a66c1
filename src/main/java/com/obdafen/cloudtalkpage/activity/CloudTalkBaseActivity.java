/*
 * Shared base for the call pages. onCreate wires up EventBus, the layout, an AgoraStrategy, the
 * window and permission setup, the headset receiver and a delayed media start, then runs initView,
 * prepareData and bindData in that order. receiverUserId is never assigned here, yet bindData and
 * remoteOpenDoor read it, so a subclass has to set it first. A door is opened both by C2C message
 * and by HTTP call, and an expired login notifies every registered page callback before the page
 * finishes. onDestroy undoes the EventBus, observer, handler and receiver registrations.
 */
package com.obdafen.cloudtalkpage.activity;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.listener.ILiveMessageListener;
import com.tencent.imsdk.TIMCustomElem;
import com.obdafen.cloudtalk.ICloudTalkStrategy;
import com.obdafen.cloudtalk.strategy.agora.AgoraStrategy;
import com.obdafen.cloudtalkpage.CloudTalkPageManager;
import com.obdafen.cloudtalkpage.ICloudTalkPageCallback;
import com.obdafen.cloudtalkpage.R;
import com.obdafen.qcloudsdk.cloudtalkpage.receiver.HeadsetPlugReceiver;
import com.obdafen.commonlib.QCloud.CloseQCloudVideoBus;
import com.obdafen.commonlib.QCloud.Constant.CallTypeBean;
import com.obdafen.commonlib.QCloud.Constant.CloudTalkUserId;
import com.obdafen.commonlib.QCloud.MessageObservable;
import com.obdafen.commonlib.QCloud.QCloudHelper;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.constant.Constant;
import com.obdafen.commonlib.http.NetWorkWrapper;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.FileUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.helper.PermissionUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通话界面基类
 */

public abstract class CloudTalkBaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected static final int MSG_CALL_TIMEOUT = 100;
    /**
     * Call-timeout constants: 30 * 1000 = 30000 ms, that is 30 seconds.
     */
    protected static final long CALL_TIMEOUT_TIME = 30 * 1000;

    protected String myCloudId;
    protected String receiverUserId;//主动拨号接收人的身份标识

    /**
     * Created on the main thread along with the activity, so anything posted to it runs on the UI
     * thread. onDestroy clears all of its pending work.
     */
    protected final Handler handler = new Handler();
    protected int tryCount = 3;

    protected View waitingLayout;
    protected ImageView userFaceView;
    protected TextView userNameView;
    protected TextView callStatusView;

    protected ImageView userFaceView2;
    protected TextView userNameView2;
    protected TextView callStatusView2;

    protected View rejectView, switchVideoView, acceptView;

    protected ConstraintLayout videoLayout;
    protected FrameLayout largeVideoLayout, smallVideoLayout;
    protected Chronometer videoTimeView;

    protected ConstraintLayout listeningLayout;
    protected ImageView answerLeftView, answerRightView;
    protected View answerEndView;

    protected ImageView openDoorView;

    protected ICloudTalkStrategy cloudTalkStrategy;
    protected SimpleDateFormat mSimpleDateFormat;
    protected boolean isConversation;//是否在通话中
    protected String mStartTime;//开始时间
    private boolean isReplay;//是否是回放
    protected boolean isWebCall;//是否是客服主动呼

    protected String roomId;
    protected String privateMapKey;//用于设置权限的 privateMap;
    protected CallTypeBean callTypeBean;
    protected String historyReceiverName;
    protected boolean enableAudio = true;
    protected boolean mIsDoorCall;//是否是门口机主动呼

    private boolean refreshCallHistory = true;
    private HeadsetPlugReceiver mHeadsetPlugReceiver;
    /**
     * Added in prepareData and removed in onDestroy. It parses the bytes of custom elements as
     * JSON into a CallTypeBean and skips every other element type.
     */
    private final ILiveMessageListener liveMessageListener = new ILiveMessageListener() {
        @Override
        public void onNewMessage(ILiveMessage message) {
            if (message.getTIMElem() instanceof TIMCustomElem) {
                byte[] data = ((TIMCustomElem) message.getTIMElem()).getData();
                String text = new String(data);
                CallTypeBean callTypeBean = new Gson().fromJson(text, CallTypeBean.class);
                int msgType = callTypeBean.getMsgType();
                // Only message type 8 gives feedback, with the same door-open toast as the HTTP
                // success path.
                if (msgType == 8) {
                    showToast("开门成功");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_cloud_talk);
        // The Agora strategy is picked unconditionally; CloudTalkPageManager's strategy value is
        // not read.
        cloudTalkStrategy = new AgoraStrategy();
        checkPermission();
        registerReceiver();
        // startMediaDefault fires one second later, after initView, prepareData and bindData below
        // have finished on this same thread.
        playMediaVolume();

        // The order matters: bindData reads the callTypeBean set by prepareData and the views
        // found by initView.
        initView();
        prepareData();
        bindData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MessageObservable.getInstance().deleteObserver(liveMessageListener);
        // Drops the pending delayed media start if the page closes within the first second.
        handler.removeCallbacksAndMessages(null);
        stopMediaDefault();
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered. The exception is caught so the log write below still runs.
        try {
            unregisterReceiver(mHeadsetPlugReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FileUtils.writeWarnInfo(FileUtils.SAVEDIR_QCLOUD_LOG + File.separator + "RoomInfo.log", "request quitRoomSafe  exit room =" + "\n");
    }

    protected void showToast(String tips) {
        Toast toast = Toast.makeText(getApplicationContext(), tips, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Besides requesting permissions, this lets the window show over the lock screen, turns the
     * screen on, keeps it on, and hides the system bars.
     */
    private void checkPermission() {
        //锁屏时亮屏显示、全屏并保持常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        View decorView = getWindow().getDecorView();
        // IMMERSIVE_STICKY exists only from API 19, so older versions get just the hide-navigation
        // and fullscreen flags.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(flag);
        } else {
            int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(flag);
        }

        // Asks for microphone, camera, storage and phone-state permissions, passing null as the
        // second argument.
        PermissionUtils.check(this, null,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    private void registerReceiver() {
        //耳机检测广播
        mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter headsetPlugFilter = new IntentFilter();
        headsetPlugFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // Listens for headset plug changes while the page lives; onDestroy unregisters it inside a
        // guard.
        registerReceiver(mHeadsetPlugReceiver, headsetPlugFilter);
    }

    protected void initView() {
        waitingLayout = findViewById(R.id.call_waiting_constraint);
        userFaceView = findViewById(R.id.user_face);
        userNameView = findViewById(R.id.user_name);
        callStatusView = findViewById(R.id.call_status);

        userFaceView2 = findViewById(R.id.user_face2);
        userNameView2 = findViewById(R.id.user_name2);
        callStatusView2 = findViewById(R.id.call_status2);

        rejectView = findViewById(R.id.reject_voice);
        rejectView.setOnClickListener(this);
        switchVideoView = findViewById(R.id.switch_video);
        switchVideoView.setOnClickListener(this);
        acceptView = findViewById(R.id.answer_voice);
        acceptView.setOnClickListener(this);

        videoLayout = findViewById(R.id.call_video_constraint);
        largeVideoLayout = findViewById(R.id.large_video_view_layout);
        smallVideoLayout = findViewById(R.id.small_video_view_layout);
        videoTimeView = findViewById(R.id.video_time);

        listeningLayout = findViewById(R.id.call_listening_constraint);
        answerLeftView = findViewById(R.id.answer_left);
        answerLeftView.setOnClickListener(this);
        answerEndView = findViewById(R.id.answer_end);
        answerEndView.setOnClickListener(this);
        answerRightView = findViewById(R.id.answer_right);
        answerRightView.setOnClickListener(this);

        openDoorView = findViewById(R.id.open_door);
        openDoorView.setOnClickListener(this);

        findViewById(R.id.debug_view);
    }

    protected void prepareData() {
        myCloudId = CloudTalkUserId.getLoginQCloudId();
        // Written by XCloudTalk under the same key. The next line dereferences it, so every launch
        // has to carry it.
        callTypeBean = (CallTypeBean) getIntent().getParcelableExtra("extra_call_type_bean");
        // True only when the role is exactly 客服, the customer service label; a null role gives
        // false.
        isWebCall = "客服".equals(callTypeBean.getRole());
        historyReceiverName = callTypeBean.getName();

        //消息通知
        MessageObservable.getInstance().addObserver(liveMessageListener);
    }

    protected void bindData() {
        // The start time is stamped when the data is bound in onCreate, not when the call
        // connects.
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        mStartTime = mSimpleDateFormat.format(new Date());

        // Builds project-role-name. Project P, role R and name N give P-R-N. An empty role gives
        // P-N. A web call, or a receiver ID containing -staffphone-, gives P-R-客服中心. A null
        // project name is appended as the text null.
        StringBuffer userNameStringBuffer = new StringBuffer();
        String projectName = callTypeBean.getProjectName();
        userNameStringBuffer.append(projectName);
        String alias = callTypeBean.getRole();
        userNameStringBuffer.append("-");
        if (!StringUtils.isEmpty(alias)) {
            userNameStringBuffer.append(alias)
                    .append("-");
        }
        // receiverUserId has to be non-null here, or contains throws.
        if (isWebCall || receiverUserId.contains("-staffphone-")) {
            userNameStringBuffer.append("客服中心");
        } else {
            userNameStringBuffer.append(callTypeBean.getName());
        }
        userNameView.setText(userNameStringBuffer.toString());
        userNameView2.setText(userNameStringBuffer.toString());
    }

    protected void switchAudio() {
        // Flips only the flag and the icon; no audio stream is muted here.
        enableAudio = !enableAudio;
        answerLeftView.setImageResource(enableAudio ? R.drawable.cloud_talk_voice_close : R.drawable.cloud_talk_voice_open);
    }

    //请求远程开门
    protected void remoteOpenDoor() {
        //发送请求开门c2c消息
        CallTypeBean callTypeBean = new CallTypeBean();
        // OPEN_DOOR goes out before the HTTP request, so the receiver hears of the attempt
        // whatever the request's outcome.
        callTypeBean.setMsgType(CallTypeBean.MsgTypeEnum.OPEN_DOOR);
        QCloudHelper.sendC2CMsg(callTypeBean, myCloudId, receiverUserId);


        // The door ID is the third dash-separated field of the receiver ID, so a-b-c-d gives c.
        // The ID needs at least three fields for this index.
        String[] array = receiverUserId.split("-");
        String doorId = array[2];
        // An empty or literal null door ID is only logged; the request below is still sent with
        // it.
        if (TextUtils.isEmpty(doorId) || "null".equalsIgnoreCase(doorId)) {
            Log.i("CloudTalk", "openDoor ====doorId null");
        }
        showToast("正在请求开门,请稍后");
        //调接口开门
        NetWorkWrapper.videoCallOpenDoor(doorId, MainApplication.get().getToken(),
                new HttpHandler<String>() {
                    @Override
                    public void onSuccess(ServerTip serverTip, String data) {
                        // On success a toast is shown and OPEN_OK goes to the same receiver.
                        showToast("开门成功");
                        //发送开门成功消息
                        CallTypeBean callTypeBean = new CallTypeBean();
                        callTypeBean.setMsgType(CallTypeBean.MsgTypeEnum.OPEN_OK);
                        QCloudHelper.sendC2CMsg(callTypeBean, myCloudId, receiverUserId);
                    }

                    @Override
                    public void onFailure(ServerTip serverTip) {
                        ToastUtil.showDebug(serverTip.message);
                        // A failure sends OPEN_DOOR again. Only the token-expired or need-login
                        // codes end the page.
                        CallTypeBean callTypeBean = new CallTypeBean();
                        callTypeBean.setMsgType(CallTypeBean.MsgTypeEnum.OPEN_DOOR);
                        QCloudHelper.sendC2CMsg(callTypeBean, myCloudId, receiverUserId);
                        if (serverTip.errorCode == Constant.ResponseCode.E_TOKEN_EXPIRE || serverTip.errorCode == Constant.ResponseCode.E_NEED_LOGIN) {
                            // Iterates the manager's snapshot, so listeners may unregister inside
                            // onCloudTalkPageFinish.
                            List<ICloudTalkPageCallback> cloudTalkCallbackList = CloudTalkPageManager.getInstance().getCloudTalkCallbackList();
                            for (ICloudTalkPageCallback callback : cloudTalkCallbackList) {
                                callback.onCloudTalkPageFinish(ICloudTalkPageCallback.REASON_NETWORK_FAILED);
                            }
                            finish();
                        }
                    }
                });
    }

    //延迟1秒启动播放音频
    private void playMediaVolume() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startMediaDefault();
            }
        }, 1000);
    }

    /**
     * stopMediaDefault is called from onDestroy even when the delayed startMediaDefault never ran.
     */
    protected abstract void startMediaDefault();

    protected abstract void stopMediaDefault();

    /**
     * EventBus delivers this on the main thread between register in onCreate and unregister in
     * onDestroy. Only events with isNeedClose true close the page, and refreshCallHistory is
     * cleared first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishSelf(CloseQCloudVideoBus closeQCloudVideoBus) {
        if (closeQCloudVideoBus.isNeedClose()) {
            refreshCallHistory = false;
            finish();
        }
    }
}
