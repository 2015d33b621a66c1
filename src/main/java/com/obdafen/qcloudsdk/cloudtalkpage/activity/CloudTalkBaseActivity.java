/*
 * Shared base for the dial and receive call screens. onCreate picks the call SDK and registers a
 * headset-plug receiver. It then schedules the media start, binds views, reads the call bean from
 * the intent and fills the caller label. Finally it sets lock-screen window flags and asks for
 * permissions; the subclass's enterRoom runs only when every permission is granted. onDestroy
 * undoes these steps and clears the global calling flag. Subclasses provide enterRoom, the media
 * start and stop hooks and onClick, and must assign receiverUserId before bindData, which this
 * class reads but never sets.
 */
package com.obdafen.qcloudsdk.cloudtalkpage.activity;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.obdafen.qcloudsdk.CloudTalkUserId;
import com.obdafen.qcloudsdk.IMLoginHelper;
import com.obdafen.qcloudsdk.QCloudSDk;
import com.obdafen.qcloudsdk.R;
import com.obdafen.qcloudsdk.cloudtalk.ICloudTalkStrategy;
import com.obdafen.qcloudsdk.cloudtalk.strategy.agora.AgoraStrategy;
import com.obdafen.qcloudsdk.cloudtalk.strategy.tencent.TencentStrategy;
import com.obdafen.qcloudsdk.cloudtalkpage.CloudTalkPageManager;
import com.obdafen.qcloudsdk.cloudtalkpage.ICloudTalkPageCallback;
import com.obdafen.qcloudsdk.cloudtalkpage.receiver.HeadsetPlugReceiver;
import com.obdafen.qcloudsdk.config.FlagConstant;
import com.obdafen.qcloudsdk.net.network.HttpHandler;
import com.obdafen.qcloudsdk.net.network.NetWorkWrapper;
import com.obdafen.qcloudsdk.net.resp.ServerTip;
import com.obdafen.qcloudsdk.net.vo.CallTypeBean;
import com.obdafen.qcloudsdk.net.vo.eventbus.CloseQCloudVideoBus;
import com.obdafen.qcloudsdk.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 呼叫Activity
 */
public abstract class CloudTalkBaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected final static long CALL_TIMEOUT_TIME = 30 * 1000;
    protected final static int MSG_CALL_TIMEOUT = 100;

    /**
     * Bound to the main looper, since the activity is constructed on the main thread; onDestroy
     * drops every pending task on it.
     */
    protected final Handler handler = new Handler();
    protected String myCloudId;
    protected String receiverUserId;
    protected ICloudTalkStrategy cloudTalkStrategy;
    protected CallTypeBean callTypeBean;
    protected String historyReceiverName;
    protected SimpleDateFormat mSimpleDateFormat;
    protected String mStartTime;
    /**
     * True when the bean's role is exactly "客服"; bindData then shows "客服中心" instead of the name.
     */
    protected boolean isWebCall;

    // waiting
    protected View waitingLayout;
    protected ImageView userFaceView;
    protected TextView userNameView;
    protected TextView callStatusView;

    protected ImageView userFaceView2;
    protected TextView userNameView2;
    protected TextView callStatusView2;
    protected View rejectView;
    protected View switchVideoView;
    protected View acceptView;

    // video
    protected ConstraintLayout videoLayout;
    protected FrameLayout largeVideoLayout;
    protected FrameLayout smallVideoLayout;
    protected Chronometer videoTimeView;

    // audio
    protected ConstraintLayout listeningLayout;
    protected ImageView answerLeftView;
    protected View answerEndView;
    protected ImageView answerRightView;

    protected ImageView openDoorView;

    protected boolean isConversation;
    private boolean isReplay;

    protected int tryCount = 3;
    protected boolean enableAudio = true;
    protected String roomId;
    protected String privateMapKey;
    protected boolean mIsDoorCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finishSelf is the subscriber; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_cloud_talk_dial_receiver);
        // Global flag that stays true from here until onDestroy.
        FlagConstant.TENCENT_ISCALLING = true;
        // Must come before initView, which reads the strategy name for the debug label.
        cloudTalkStrategy = buildCloudTalkStrategy();
        registerReceiver();
        playMediaVolume();
        initView();
        // prepareData sets callTypeBean and isWebCall, which bindData reads, so the order matters.
        prepareData();
        bindData();
        // Last, because on pre-6.0 devices it calls enterRoom at once and the views and data must
        // be ready.
        checkPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FlagConstant.TENCENT_ISCALLING = false;
        EventBus.getDefault().unregister(this);
        // Cancels the delayed startMediaDefault if the screen closes within a second, so media is
        // not started after stopMediaDefault.
        handler.removeCallbacksAndMessages(null);
        stopMediaDefault();
        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered;
        // the catch keeps onDestroy from crashing.
        try {
            unregisterReceiver(mHeadsetPlugReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showToast(String msg) {
        Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void checkPermission() {
        // Wakes the screen and shows the call over the lock screen, keeping the display on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        View decorView = getWindow().getDecorView();
        // 设置UI的显示模式
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //noinspection deprecation
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            //noinspection deprecation
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // 如果大于等于23（6.0）动态申请权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 permissions are granted at install, so the room is entered at once.
            enterRoom();
        } else {
            // The answer arrives in onRequestPermissionsResult under request code 100.
            ActivityCompat.requestPermissions(CloudTalkBaseActivity.this, new String[]{
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
            }, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // A single denied permission finishes the screen without entering the room; the room
            // is entered only once the loop has seen every result granted.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    finish();
                    return;
                }
            }
            enterRoom();
        }
    }

    protected abstract void enterRoom();

    private boolean refreshCallHistory = true;

    /**
     * The intent's room channel wins over the global setting: "agora" gives Agora and any other
     * value, null included, gives Tencent. Without the extra, e.g. when started through
     * XCloudTalk.videoCall, CloudTalkPageManager's strategy decides.
     */
    private ICloudTalkStrategy buildCloudTalkStrategy() {
        if (getIntent().hasExtra("extra_call_room_channel")) {
            if (TextUtils.equals("agora",
                    getIntent().getStringExtra("extra_call_room_channel"))) {
                return new AgoraStrategy();
            } else {
                return new TencentStrategy();
            }
        } else {
            if (CloudTalkPageManager.STRATEGY_AGORA == CloudTalkPageManager.getInstance().getStrategy()) {
                return new AgoraStrategy();
            } else {
                return new TencentStrategy();
            }
        }
    }

    private HeadsetPlugReceiver mHeadsetPlugReceiver;

    /**
     * Listens for headset plug events for the life of the activity; paired with the unregister in
     * onDestroy.
     */
    private void registerReceiver() {
        mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(mHeadsetPlugReceiver, intentFilter);
    }

    //开启媒体volume
    protected abstract void startMediaDefault();

    //关闭媒体volume
    protected abstract void stopMediaDefault();

    /**
     * Every id looked up here must exist in activity_cloud_talk_dial_receiver, or the
     * setOnClickListener calls throw NullPointerException; clicks go to the subclass's onClick.
     */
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

        TextView debugView = findViewById(R.id.debug_view);
        // Debug builds show which SDK is in use, judged by the strategy name.
        if (QCloudSDk.getInstance().isDebug()) {
            debugView.setVisibility(View.VISIBLE);
            if (TextUtils.equals("agora", cloudTalkStrategy.getStrategyName())) {
                debugView.setText("测试包提示：声网SDK");
            } else {
                debugView.setText("测试包提示：腾讯SDK");
            }
        }
    }

    protected void prepareData() {
        myCloudId = CloudTalkUserId.getLoginQCloudId();
        // The bean extra is required; without it getRole throws NullPointerException.
        callTypeBean = getIntent().getParcelableExtra("extra_call_type_bean");
        String role = callTypeBean.getRole();
        isWebCall = "客服".equals(role);

        historyReceiverName = callTypeBean.getName();
    }

    protected void bindData() {
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Records when the screen opened, as text in the yyyy-MM-dd HH:mm:ss pattern.
        mStartTime = mSimpleDateFormat.format(new Date());
        // Builds project-role-name, e.g. project "A", role "B", name "C" gives "A-B-C"; an empty
        // role drops its part, giving "A-C".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(callTypeBean.getProjectName());
        String role = callTypeBean.getRole();
        stringBuffer.append("-");
        if (!StringUtils.isEmpty(role)) {
            stringBuffer.append(role);
            stringBuffer.append("-");
        }
        // A web call, or a receiver id containing "-staffphone-", shows "客服中心" in place of the
        // name, e.g. "A-B-客服中心".
        if (isWebCall || receiverUserId.contains("-staffphone-")) {
            stringBuffer.append("客服中心");
        } else {
            stringBuffer.append(callTypeBean.getName());
        }
        userNameView.setText(stringBuffer.toString());
        userNameView2.setText(stringBuffer.toString());
    }

    protected void switchAudio() {
        // Only flips the flag and its icon; this method doesn't touch the call SDK.
        enableAudio = !enableAudio;
        answerLeftView.setImageResource(enableAudio ? R.drawable.cloud_talk_voice_close : R.drawable.cloud_talk_voice_open);
    }

    protected void remoteOpenDoor() {
        // The door id is the third '-'-separated part of receiverUserId, e.g. "x-y-7" gives "7";
        // an id with fewer parts throws ArrayIndexOutOfBoundsException.
        String doorId = receiverUserId.split("-")[2];
        // An empty part or the text "null" means there is no door, so no request is made.
        if (TextUtils.isEmpty(doorId) || "null".equalsIgnoreCase(doorId)) {
            Log.i("CloudTalk", "openDoor ====doorId null");
            return;
        }

        showToast("正在请求开门,请稍后");

        NetWorkWrapper.videoCallOpenDoor(doorId, new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip serverBean, String bean) {
                showToast("开门成功");
                // A local bean, shadowing the field, carries OPEN_OK to the other side over IM.
                CallTypeBean callTypeBean = new CallTypeBean();
                callTypeBean.setMsgType(CallTypeBean.MsgTypeEnum.OPEN_OK);

                String json = new Gson().toJson(callTypeBean, CallTypeBean.class);
                IMLoginHelper.getInstance().sendMessage(receiverUserId, json);
            }

            @Override
            public void onFailure(ServerTip serverBean) {
                // On failure an OPEN_DOOR signal is sent to the other side over IM.
                CallTypeBean callTypeBean = new CallTypeBean();
                callTypeBean.setMsgType(CallTypeBean.MsgTypeEnum.OPEN_DOOR);

                String json = new Gson().toJson(callTypeBean, CallTypeBean.class);
                IMLoginHelper.getInstance().sendMessage(receiverUserId, json);

                // Only 400 and 401 close the page, after every registered callback is told
                // REASON_NETWORK_FAILED; other error codes leave the call running.
                if (serverBean.errorCode == 401 || serverBean.errorCode == 400) {
                    for (ICloudTalkPageCallback callback : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                        callback.onCloudTalkPageFinish(ICloudTalkPageCallback.REASON_NETWORK_FAILED);
                    }
                    finish();
                }
            }
        });
    }

    private void playMediaVolume() {
        // Starts media one second after creation; onDestroy cancels the delay if the screen closes
        // first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startMediaDefault();
            }
        }, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishSelf(CloseQCloudVideoBus bus) {
        if (bus.isNeedClose()) {
            refreshCallHistory = false;
            finish();
        }
    }
}
