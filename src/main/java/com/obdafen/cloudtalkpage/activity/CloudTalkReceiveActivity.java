/*
 * Runs the incoming-call screen: it builds a receiver from the strategy for the expected caller
 * id, asks the server for a room id and private map key, and plays a looping ringtone, with
 * vibration depending on ringer mode, while waiting. Accepting sets a flag and calls accept either
 * at once or, if the key request has not returned yet, from that request's success handler, so the
 * user's tap and the network reply may arrive in either order. The receiver's listener switches
 * the layout into conversation mode on connect, and on end, cancel, timeout or error notifies
 * every registered page callback and finishes. A no-response timer posted on the shared handler is
 * cleared once the call connects.
 */
package com.obdafen.cloudtalkpage.activity;

import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.obdafen.cloudtalk.call.IReceiveListener;
import com.obdafen.cloudtalk.call.IReceiver;
import com.obdafen.cloudtalkpage.CloudTalkPageManager;
import com.obdafen.cloudtalkpage.ICloudTalkPageCallback;
import com.obdafen.cloudtalkpage.R;
import com.obdafen.commonlib.QCloud.Constant.CloudTalkUserId;
import com.obdafen.commonlib.http.NetWorkWrapper;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.ClickUtil;
import com.obdafen.commonlib.utils.ToastUtil;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯云--接听电话
 */
public class CloudTalkReceiveActivity extends CloudTalkBaseActivity {

    /**
     * Built in prepareData, given the listener in onCreate, and released in onDestroy.
     */
    private IReceiver receiver;
    /**
     * Set when the user accepts and read again by the key request's success handler to decide
     * whether accept is still owed; volatile makes a write on one thread visible to reads on
     * another.
     */
    private volatile boolean response;
    /**
     * Created in startMediaDefault; stopMediaDefault null-checks it.
     */
    private Ringtone mRingtone;
    /**
     * Only assigned once vibration actually starts, so it stays null in silent mode.
     */
    private Vibrator mVibrator;

    private IReceiveListener receiveListener = new IReceiveListener() {
        @Override
        public void onConnected(String useId) {
            // Connections from any user id other than receiverUserId are ignored.
            Log.i("xzx","ListenActivity onConnected useId:" + useId + " receiverUserId:" + receiverUserId);
            if (!TextUtils.equals(useId, receiverUserId)) {
                return;
            }
            // isConversation makes only the first matching connection rebuild the view; removing
            // all handler callbacks also cancels the pending no-response timeout.
            if (!isConversation) {
                bindView();
                stopMediaDefault();
                isConversation = true;
                handler.removeCallbacksAndMessages(null);
            }
        }

        @Override
        public void onCallEnd(String useId) {
            showToast("通话结束");
            // Each callback gets onUserHangup with false and then the finish reason, in list
            // order.
            for (ICloudTalkPageCallback callback : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                callback.onUserHangup(receiverUserId, false, callTypeBean);
                callback.onCloudTalkPageFinish("finish_call");
            }
            finish();
        }

        @Override
        public void onCancel(String useId) {
            showToast("对方已取消通话请求");
            for (ICloudTalkPageCallback callback : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                callback.onCloudTalkPageFinish("finish_call");
            }
            finish();
        }

        @Override
        public void onCallTimeout(String useId) {
            showToast("接听超时，通话已结束");
            for (ICloudTalkPageCallback callback : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                callback.onCloudTalkPageFinish("finish_call");
            }
            finish();
        }

        @Override
        public void onError() {
            showToast("连接失败");
            //取消本次对话
            receiver.hangup();
            for (ICloudTalkPageCallback callback : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                callback.onCloudTalkPageFinish("sdk_error");
            }
            finish();
        }

        // Shows the conversation layouts and starts the chronometer from the current elapsed time
        // so it counts up from zero.
        private void bindView() {
            // 渲染视图
            listeningLayout.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.VISIBLE);
            waitingLayout.setVisibility(View.GONE);
            // 对话计时器
            videoTimeView.setBase(SystemClock.elapsedRealtime());
            // 开始对话计时
            videoTimeView.start();
            // 音视频
            if (mIsDoorCall) {
                // 门禁呼叫
            } else {
                // 非门禁呼叫
            }
            // 提示
            setTip();
            // 视频通话
            if (!callTypeBean.isVideo()) {
                // 音频通话
                videoLayout.setVisibility(View.INVISIBLE);
                // 半透明背景
                listeningLayout.setBackgroundColor(Color.parseColor("#BF000000"));
                // 通话界面背景
                userFaceView2.setVisibility(View.VISIBLE);
                userNameView2.setVisibility(View.VISIBLE);
                callStatusView2.setVisibility(View.VISIBLE);
                // 翻转摄像头
                answerRightView.setVisibility(View.GONE);
                // 调整挂断按钮位置
                ConstraintSet constraintSet = new ConstraintSet();
                // Copies the current constraints, then moves the hang-up button to 80% of the
                // horizontal span, since the camera button beside it is hidden for audio calls.
                constraintSet.clone(listeningLayout);
                constraintSet.setHorizontalBias(R.id.answer_end, 0.8f);
                constraintSet.applyTo((ConstraintLayout) findViewById(R.id.call_listening_constraint));
            }
        }

        private void setTip() {
            // Adds a new TextView on every call, so the tip relies on bindView running only once
            // per connection.
            TextView textView = new TextView(CloudTalkReceiveActivity.this);
            textView.setPadding(85, 65, 0, 0);
            if(mIsDoorCall) {
                // Door calls show project name and caller name on two lines; other calls show the
                // project name over a fixed service-centre label.
                textView.setText(callTypeBean.getProjectName() + "\n" + callTypeBean.getName());
            } else {
                textView.setText(callTypeBean.getProjectName() + "\n客服中心");
            }
            textView.setTextColor(Color.WHITE);
            videoLayout.addView(textView);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册 通话监听
        receiver.addReceiveListener(receiveListener);
    }

    @Override
    protected void onDestroy() {
        // 取消 通话监听
        receiver.removeReceiveListener(receiveListener);
        // 资源释放
        receiver.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored once talking; before that it acts as a reject, and callbacks are told
        // after the activity starts finishing.
        if (isConversation) {
            return;
        }
        // 用户拒绝
        receiver.reject();
        super.onBackPressed();
        for (ICloudTalkPageCallback callback : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
            callback.onCloudTalkPageFinish("finish_call");
        }
    }

    @Override
    protected void prepareData() {
        super.prepareData();

        // 期望接听者Id
        receiverUserId = getIntent().getStringExtra("extra_user_id");
        mIsDoorCall = receiverUserId.contains("-door-");
        receiver = cloudTalkStrategy.buildReceiver(
                CloudTalkReceiveActivity.this,
                smallVideoLayout,
                largeVideoLayout,
                receiverUserId
        );
        // 获取 房间Id + 连接标识符，发起连接使用
        getRoomKeyAndId(
                cloudTalkStrategy.getStrategyName(),
                CloudTalkUserId.getLoginQCloudId(),
                callTypeBean.getRoomCode()
        );
    }

    @Override
    protected void bindData() {
        super.bindData();
        // 音频通话不发视频
        if (!callTypeBean.isVideo()) {
            receiver.enableVideo(false);
        }

        // 30秒无应答超时
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 呼叫人无应答
                receiver.noResponse();
            }
        }, CALL_TIMEOUT_TIME);

        // Web calls skip the door check and always get the called icons; door calls disable video,
        // use door icons and return before those icons are set.
        if (!isWebCall) {
            mIsDoorCall = receiverUserId.contains("-door-");
            if (mIsDoorCall) {
                receiver.enableVideo(false);
                userFaceView.setImageResource(R.drawable.icon_cloud_talk_door);
                userFaceView2.setImageResource(R.drawable.icon_cloud_talk_door);
                answerRightView.setImageResource(R.drawable.icon_tencent_video_open_door);
                return;
            }
        }
        userFaceView.setImageResource(R.drawable.icon_cloud_talk_called);
        userFaceView2.setImageResource(R.drawable.icon_cloud_talk_called);
    }

    @Override
    protected void initView() {
        super.initView();
        // 设置状态文字
        callStatusView.setText(R.string.cloud_answer);
        // 显示接听按钮
        acceptView.setVisibility(View.VISIBLE);
        acceptView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any tap within 1000 ms of the previous one is dropped, which also keeps accept and
        // hang-up from firing twice.
        if (ClickUtil.isFastDoubleClick(1000)) {
            return;
        }

        if (v.getId() == acceptView.getId()) {
            // 停止播放铃音
            stopMediaDefault();
            // 接听
            responseCall();

        } else if (v.getId() == R.id.answer_right) {
            // On door calls the right button opens the door and shows the pressed icon for 2
            // seconds; otherwise it switches camera and resets its icon after 1 second.
            if (mIsDoorCall) {
                answerRightView.setImageResource(R.drawable.icon_tencent_video_open_door_2);
                //2秒后把图片改回来
                remoteOpenDoor();

                // A new Handler is bound to the current thread's looper, so the icon reset runs on
                // that thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        answerRightView.setImageResource(R.drawable.icon_tencent_video_open_door);
                    }
                }, 2000);
                return;
            }
            // 切换摄像头
            answerRightView.setImageResource(R.drawable.icon_video_switch_camera_front);
            receiver.switchCamera();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    answerRightView.setImageResource(R.drawable.icon_video_switch_camera_rear);
                }
            }, 1000);
        }

        else if (v.getId() == R.id.answer_end) {
            // 通话结束逻辑-与对方挂断的通知不一样
            showToast("通话结束");
            // Local hang-up also reports onUserHangup, unlike onCancel, which only reports the
            // finish.
            receiver.hangup();
            for (ICloudTalkPageCallback callback : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                callback.onUserHangup(receiverUserId, false, callTypeBean);
                callback.onCloudTalkPageFinish("finish_call");
            }
            finish();

        } else if (v.getId() == R.id.answer_left) {
            // 切换麦克风
            switchAudio();

        } else if (v.getId() == R.id.reject_voice) {
            showToast("通话已拒绝");
            // Rejecting before connection notifies callbacks with "finish_call" but not
            // onUserHangup.
            receiver.reject();
            for (ICloudTalkPageCallback callback : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                callback.onCloudTalkPageFinish("finish_call");
            }
            finish();
        }
    }


    @Override
    protected void switchAudio() {
        super.switchAudio();
        // 麦克风开关-是否允许对方听你的声音
        receiver.enableAudio(enableAudio);
    }

    @Override
    protected void startMediaDefault() {
        mRingtone = RingtoneManager.getRingtone(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.voice_call));
        // API 28 and above loop through the public setLooping; older versions fall back to
        // reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mRingtone.setLooping(true);
        } else {
            setRingtoneRepeat(mRingtone);
        }
        mRingtone.play();
        handleRingMode();
    }

    @Override
    protected void stopMediaDefault() {
        // 停止铃声和震动
        if (mRingtone != null && mRingtone.isPlaying()) {
            mRingtone.stop();
        }
        if (mVibrator != null && mVibrator.hasVibrator()) {
            mVibrator.cancel();
        }
    }

    /**
     * 接听
     */
    private void responseCall() {
        // The flag makes accept happen at most once from this path, and tryCount is decremented
        // only on the first tap.
        if (response) {
            return;
        }
        response = true;
        tryCount--;
        // Until the room key request returns, accept is sent from its success handler instead.
        if (roomId == null || privateMapKey == null) {
            return;
        }
        receiver.accept(roomId, privateMapKey);
    }

    /**
     * 获取 房间Id + 连接标识符，发起连接使用
     */
    private void getRoomKeyAndId(String strategyName, String userId, String roomCode) {
        NetWorkWrapper.getCloudTalkPrivateMapKey(strategyName, userId, roomCode, new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip msg, String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    privateMapKey = jsonObject.optString("privateMapKey");
                    roomId = jsonObject.optString("roomId");
                    Log.i("xzx", "tencent get privateMapKey Success=" + "roomId" + roomCode + "PrivateMapKey=" + privateMapKey);
                    // Accept is sent here only if the user has already tapped accept and the
                    // activity is still alive.
                    if (response && !isDestroyed()) {
                        receiver.accept(roomId, privateMapKey);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ServerTip msg) {
                ToastUtil.showSingleToast(msg.message);
                // A failed key request finishes the page with "open_door_failed" unless it was
                // already destroyed.
                if (!isDestroyed()) {
                    for (ICloudTalkPageCallback callback : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                        callback.onCloudTalkPageFinish("open_door_failed");
                    }
                    finish();
                }
            }
        });
    }


    /**
     * 系统默认方法不能实现重复播放，只能播放一次
     */
    private void setRingtoneRepeat(Ringtone ringtone) {
        try {
            // Reads the Ringtone's private mLocalPlayer field; if it is missing, inaccessible or
            // null, the exception is only printed and the ringtone plays once.
            Field field = Ringtone.class.getDeclaredField("mLocalPlayer");
            field.setAccessible(true);
            MediaPlayer mediaPlayer = (MediaPlayer) field.get(ringtone);
            mediaPlayer.setLooping(true);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据铃声模式决定是否震动
     */
    private void handleRingMode() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        // Vibrate mode always vibrates; silent mode never does; normal mode follows the phone's
        // ring-vibration setting.
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_VIBRATE:
                // 震动模式
                startVibrate();
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                // 响铃模式下按系统的响铃时震动设置决定
                String brand = Build.BRAND;
                boolean vibrate;
                // Build.BRAND is compared exactly and case-sensitively; two brands read their own
                // setting names, all others read vibrate_when_ringing.
                switch (brand) {
                    case "Xiaomi":
                        vibrate = Settings.System.getInt(getContentResolver(), "vibrate_in_normal", 0) == 1;
                        break;
                    case "smartisan":
                        vibrate = Settings.Global.getInt(getContentResolver(), "telephony_vibration_enabled", 0) == 1;
                        break;
                    default:
                        // A missing setting reads as 0, so vibration stays off.
                        vibrate = Settings.System.getInt(getContentResolver(), "vibrate_when_ringing", 0) == 1;
                        break;
                }
                if (vibrate) {
                    startVibrate();
                }
                break;
            case AudioManager.RINGER_MODE_SILENT:
            default:
                break;
        }
    }

    /**
     * 开始震动
     */
    private void startVibrate() {
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (mVibrator != null) {
            // The pattern waits 1 s, vibrates 1 s, and repeat index 0 restarts it until
            // stopMediaDefault cancels it.
            mVibrator.vibrate(new long[]{1000, 1000}, 0);
        }
    }


}
