/*
 * Runs the callee side of a cloud-talk call. It rings and vibrates when a call comes in, waits for
 * the user to accept or reject, and once the call is accepted joins the room using an id and key
 * fetched from the server. prepareData reads the caller id and builds the receiver, onCreate then
 * registers the listener on it, and enterRoom starts the key request. The user's accept and the
 * key response can arrive in either order: the volatile response flag and the null check on roomId
 * and privateMapKey let whichever comes last call receiver.accept. The ending paths tell each
 * registered ICloudTalkPageCallback through onCloudTalkPageFinish, then finish the page.
 */
package com.obdafen.qcloudsdk.cloudtalkpage.activity;

import android.content.Context;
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

import com.obdafen.qcloudsdk.CloudTalkUserId;
import com.obdafen.qcloudsdk.R;
import com.obdafen.qcloudsdk.cloudtalk.call.IReceiveListener;
import com.obdafen.qcloudsdk.cloudtalk.call.IReceiver;
import com.obdafen.qcloudsdk.cloudtalkpage.CloudTalkPageManager;
import com.obdafen.qcloudsdk.cloudtalkpage.ICloudTalkPageCallback;
import com.obdafen.qcloudsdk.net.network.HttpHandler;
import com.obdafen.qcloudsdk.net.network.NetWorkWrapper;
import com.obdafen.qcloudsdk.net.resp.ServerTip;
import com.obdafen.qcloudsdk.net.vo.RoomKeyIdVo;
import com.obdafen.qcloudsdk.utils.ClickUtil;
import com.obdafen.qcloudsdk.utils.ToastUtil;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 被叫（接听）
 */
public class CloudTalkReceiveActivity extends CloudTalkBaseActivity {
    /**
     * Created in prepareData. onCreate uses it right after super.onCreate, so it relies on
     * prepareData having run by then.
     */
    private IReceiver receiver;
    /**
     * Becomes true when the user accepts and is never reset. The key-request callbacks read it to
     * decide whether to accept; it is volatile so they see the write.
     */
    private volatile boolean response;
    /**
     * Kept so stopMediaDefault can stop the ringing. It stays null until startMediaDefault runs.
     */
    private Ringtone mRingtone;
    /**
     * Stays null unless the ringer mode led to startVibrate, so stopMediaDefault checks it for
     * null.
     */
    private Vibrator mVibrator;

    /**
     * Turns receiver events into page changes. Each end event notifies the callbacks and closes
     * the page.
     */
    private IReceiveListener receiveListener = new IReceiveListener() {
        @Override
        public void onConnected(String useId) {
            Log.i("xzx", "ListenActivity onConnected useId:" + useId + " receiverUserId:" +
                    receiverUserId);
            // Connection events for any other user id are ignored.
            if (!TextUtils.equals(useId, receiverUserId)) {
                return;
            }
            // Only the first matching connection sets up the call view and starts the time limit.
            if (!isConversation) {
                bindView();
                stopMediaDefault();
                isConversation = true;
                // Clears the pending noResponse timeout from bindData, and anything else queued,
                // before arming a 120000 ms (two-minute) cap that hangs up and closes the page.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hangupAndFinish();
                    }
                }, 120000L);
            }
        }

        @Override
        public void onCallEnd(String userId) {
            showToast("通话结束");
            for (ICloudTalkPageCallback cloudTalkCallback : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                cloudTalkCallback.onUserHangup(receiverUserId, false, callTypeBean);
                cloudTalkCallback.onCloudTalkPageFinish("finish_call");
            }

            finish();
        }


        @Override
        public void onCancel(String userId) {
            showToast("对方已取消通话请求");
            for (ICloudTalkPageCallback cloudTalkCallback : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                cloudTalkCallback.onCloudTalkPageFinish("finish_call");
            }

            finish();
        }

        @Override
        public void onCallTimeout(String userId) {
            showToast("接听超时，通话已结束");

            for (ICloudTalkPageCallback cloudTalkCallback : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                cloudTalkCallback.onCloudTalkPageFinish("finish_call");
            }

            finish();
        }

        @Override
        public void onError() {
            showToast("连接失败");
            receiver.hangup();

            for (ICloudTalkPageCallback cloudTalkCallback : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                cloudTalkCallback.onCloudTalkPageFinish("sdk_error");
            }

            finish();
        }

        // Swaps the waiting layout for the call layout and starts the chronometer from the current
        // elapsed time. For a voice call it hides the video area with INVISIBLE, which keeps its
        // space. It then shows the second avatar, name and status on black at #BF alpha (about 75%
        // opacity), hides the right button and moves answer_end to horizontal bias 0.8.
        private void bindView() {
            listeningLayout.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.VISIBLE);
            waitingLayout.setVisibility(View.GONE);
            videoTimeView.setBase(SystemClock.elapsedRealtime());
            videoTimeView.start();
            setTip();
            // 语音通话
            if (!callTypeBean.isVideo()) {
                videoLayout.setVisibility(View.INVISIBLE);
                listeningLayout.setBackgroundColor(Color.parseColor("#BF000000"));
                userFaceView2.setVisibility(View.VISIBLE);
                userNameView2.setVisibility(View.VISIBLE);
                callStatusView2.setVisibility(View.VISIBLE);

                answerRightView.setVisibility(View.GONE);
                ConstraintSet constraintSet = new ConstraintSet();
                // Cloning copies the current constraints, so only the bias of answer_end changes.
                constraintSet.clone(listeningLayout);
                constraintSet.setHorizontalBias(R.id.answer_end, 0.8f);
                constraintSet.applyTo((ConstraintLayout) findViewById(R.id.call_listening_constraint));
            }
        }

        // Adds a white label over the video: the project name, then the door name for door calls,
        // or the fixed line 客服中心 (customer service centre) otherwise. It is reached only through
        // the isConversation guard, so it runs once per page.
        private void setTip() {
            TextView textView = new TextView(CloudTalkReceiveActivity.this);
            textView.setPadding(85, 65, 0, 0);
            if (mIsDoorCall) {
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
        // The receiver does not exist until prepareData has run inside super.onCreate.
        receiver.addReceiveListener(receiveListener);
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before release, and the handler is cleared so neither the
        // noResponse timer nor the two-minute cap runs against a released receiver.
        receiver.removeReceiveListener(receiveListener);
        receiver.release();
        handler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // During a call, back is ignored and the user must use the end button. While the phone is
        // ringing, back counts as a reject.
        if (isConversation) {
            return;
        }
        receiver.reject();
        super.onBackPressed();

        for (ICloudTalkPageCallback cloudTalkCallback : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
            cloudTalkCallback.onCloudTalkPageFinish("finish_call");
        }

    }

    @Override
    protected void enterRoom() {
        getRoomKeyAndId(cloudTalkStrategy.getStrategyName(), CloudTalkUserId.getLoginQCloudId(), callTypeBean.getRoomCode());
    }

    @Override
    protected void prepareData() {
        super.prepareData();
        receiverUserId = getIntent().getStringExtra("extra_user_id");
        // Caller ids containing "-door-" are door stations; for example "a-door-1" gives true.
        mIsDoorCall = receiverUserId.contains("-door-");
        receiver = cloudTalkStrategy.buildReceiver(this, smallVideoLayout, largeVideoLayout, receiverUserId);
    }

    @Override
    protected void bindData() {
        super.bindData();

        // Tells the receiver nobody answered after CALL_TIMEOUT_TIME, unless onConnected or
        // onDestroy removes this first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                receiver.noResponse();
            }
        }, CALL_TIMEOUT_TIME);

        // Web calls skip door detection and always get the generic called icon. Door calls get
        // door icons and an open-door right button, then return early so the generic icons do not
        // overwrite them.
        if (!isWebCall) {
            mIsDoorCall = receiverUserId.contains("-door-");
            if (mIsDoorCall) {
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

        callStatusView.setText(R.string.cloud_answer);
        acceptView.setVisibility(View.VISIBLE);
        acceptView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps within 1000 ms of the previous one are dropped.
        if (ClickUtil.isFastDoubleClick(1000)) {
            return;
        }

        if (v.getId() == acceptView.getId()) {
            // Silences the ring before starting the accept flow.
            stopMediaDefault();

            responseCall();
        } else if (v.getId() == R.id.answer_right) {
            // A door call opens the door and shows the pressed icon for 2000 ms. Otherwise the
            // camera switches and the icon flips back after 1000 ms. These use a fresh Handler, so
            // clearing the shared handler does not cancel the icon reset.
            if (mIsDoorCall) {
                answerRightView.setImageResource(R.drawable.icon_tencent_video_open_door_2);
                remoteOpenDoor();
                Handler newHandler = new Handler();
                newHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        answerRightView.setImageResource(R.drawable.icon_tencent_video_open_door);
                    }
                }, 2000);
            } else {
                answerRightView.setImageResource(R.drawable.icon_video_switch_camera_front);
                receiver.switchCamera();
                Handler newHandler = new Handler();
                newHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        answerRightView.setImageResource(R.drawable.icon_video_switch_camera_rear);
                    }
                }, 1000);
            }
        } else if (v.getId() == R.id.answer_end) {
            showToast("通话结束");
            hangupAndFinish();
        } else if (v.getId() == R.id.answer_left) {
            switchAudio();
        } else if (v.getId() == R.id.reject_voice) {
            showToast("通话已拒绝");
            receiver.reject();
            for (ICloudTalkPageCallback cloudTalkCallback : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                cloudTalkCallback.onCloudTalkPageFinish("finish_call");
            }
            finish();
        }
    }

    @Override
    protected void switchAudio() {
        super.switchAudio();
        // The base class updates enableAudio; this passes the new value to the receiver.
        receiver.enableAudio(enableAudio);
    }

    @Override
    protected void startMediaDefault() {
        // Builds an android.resource URI for the bundled voice_call raw file. Ringtone.setLooping
        // exists only from API 28, so older versions go through setRingtoneRepeat.
        mRingtone = RingtoneManager.getRingtone(CloudTalkReceiveActivity.this,
                Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.voice_call));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //API 级别 28 或更高级别的铃声级别
            mRingtone.setLooping(true);
        } else {
            setRingtoneRepeat(mRingtone);
        }
        mRingtone.play();
        // Vibration is chosen separately from the ringtone, by ringer mode.
        handleRingMode();
    }

    @Override
    protected void stopMediaDefault() {
        // Both can be null or idle here, because accept may come before or without ringing or
        // vibration.
        if (mRingtone != null && mRingtone.isPlaying()) {
            mRingtone.stop();
        }
        if (mVibrator != null && mVibrator.hasVibrator()) {
            mVibrator.cancel();
        }
    }

    /** Hangs up, tells the callbacks the user hung up and the page closes, and finishes. */
    private void hangupAndFinish() {
        receiver.hangup();
        for (ICloudTalkPageCallback cloudTalkCallback : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
            cloudTalkCallback.onUserHangup(receiverUserId, false, callTypeBean);
            cloudTalkCallback.onCloudTalkPageFinish("finish_call");
        }
        finish();
    }

    private void responseCall() {
        // Repeated accepts return here, so tryCount is decremented once per page.
        if (response) {
            return;
        }

        response = true;
        tryCount--;
        // Until the room key request returns, accept is sent from its success handler instead.
        if (roomId == null || privateMapKey == null) {
            return;
        }
        receiver.accept(roomId,privateMapKey);
    }

    /**
     * 获取房间ID和密钥
     *
     * @param calleeCode 被呼叫的房间号
     */
    private void getRoomKeyAndId(String strategyName, String appCallUserId, String calleeCode) {
        // The "agora" strategy (case-insensitive) receives a raw JSON string with privateMapKey
        // and roomId. The other strategies receive a typed RoomKeyIdVo.
        if ("agora".equalsIgnoreCase(cloudTalkStrategy.getStrategyName())) {
            NetWorkWrapper.getAgoraCloudTalkPrivateMapKey(strategyName, appCallUserId, calleeCode, new HttpHandler<String>() {
                @Override
                public void onSuccess(ServerTip tip, String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        privateMapKey = jsonObject.optString("privateMapKey");
                        roomId = jsonObject.optString("roomId");
                        Log.i("xzx", "tencent get privateMapKey Success=roomId" + calleeCode + "PrivateMapKey=" + privateMapKey);
                        // The response may arrive after the page has closed or before the user
                        // accepts; in both cases accept is skipped here.
                        if (response && !isDestroyed()) {
                            receiver.accept(roomId, privateMapKey);
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }

                @Override
                public void onFailure(ServerTip tip) {
                    ToastUtil.showSingleToast(tip.message);
                    if (!isDestroyed()) {
                        for (ICloudTalkPageCallback cloudTalkCallback : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                            cloudTalkCallback.onCloudTalkPageFinish("open_door_failed");
                        }
                        finish();
                    }
                }
            });
        } else {
            NetWorkWrapper.getRoomPrivateMapKey(appCallUserId, calleeCode, strategyName, new HttpHandler<RoomKeyIdVo>() {
                @Override
                public void onSuccess(ServerTip tip, RoomKeyIdVo roomKeyIdVo) {
                    privateMapKey = roomKeyIdVo.getPrivateMapKey();
                    // The numeric room id is turned into text, because accept takes strings for
                    // both values.
                    roomId = String.valueOf(roomKeyIdVo.getRoomId());
                    Log.i("xzx", "Dialer get privateMapKey Success=roomId" + roomId + "PrivateMapKey=" + privateMapKey);
                    if (response && !isDestroyed()) {
                        receiver.accept(roomId, privateMapKey);
                    }
                }
            });
        }
    }

    /**
     * Reads Ringtone's private mLocalPlayer field by reflection and sets it to loop. If the field
     * is missing or null, the exception is printed and the ringtone plays once.
     */
    private void setRingtoneRepeat(Ringtone ringtone) {
        try {
            Field field = Ringtone.class.getDeclaredField("mLocalPlayer");
            field.setAccessible(true);
            MediaPlayer mediaPlayer = (MediaPlayer) field.get(ringtone);
            mediaPlayer.setLooping(true);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Silent mode does nothing and vibrate mode vibrates. Normal mode vibrates only if a
     * brand-specific "vibrate while ringing" setting equals 1; a missing setting defaults to 0,
     * which means no vibration.
     */
    private void handleRingMode() {
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        boolean vibrateFlag;
        switch (manager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                startVibrate();
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                // Brand names are matched exactly and case-sensitively; any other brand reads
                // vibrate_when_ringing.
                switch (Build.BRAND) {
                    case "Xiaomi":
                        vibrateFlag = Settings.System.getInt(getContentResolver(), "vibrate_in_normal", 0) == 1;
                        break;
                    case "smartisan":
                        vibrateFlag = Settings.Global.getInt(getContentResolver(), "telephony_vibration_enabled", 0) == 1;
                        break;
                    default:
                        vibrateFlag = Settings.System.getInt(getContentResolver(), "vibrate_when_ringing", 0) == 1;
                }
                if (vibrateFlag) {
                    startVibrate();
                }
                break;
        }
    }

    private void startVibrate() {
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (mVibrator != null) {
            // The pattern waits 1000 ms and vibrates 1000 ms. Repeat index 0 loops it from the
            // start until stopMediaDefault cancels it.
            mVibrator.vibrate(new long[] { 1000, 1000 }, 0);
        }
    }

}
