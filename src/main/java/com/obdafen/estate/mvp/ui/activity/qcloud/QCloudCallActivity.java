/*
 * Runs one audio or video call screen for both sides of a call. The inviting side gets a room key,
 * creates the room and sends a call message to the peer. The invited side gets the key for the
 * room code it was given, rings, and joins the room when answered. Call-control messages travel
 * between the sides as JSON custom elements through QCloudHelper.sendC2CMsg and arrive in
 * onNewMessage, which filters them by sender and maps each type to a UI step or to closing the
 * screen. A static Handler drives a one-second timeout tick, the delayed start of ringing and, for
 * group calls, moving to the next member. onDestroy saves history, quits the room, stops sound and
 * undoes the three registrations made in initView.
 */
package com.obdafen.estate.mvp.ui.activity.qcloud;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.tencent.TIMManager;
import com.tencent.av.sdk.AVView;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.listener.ILiveMessageListener;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;
import com.tencent.imsdk.TIMCustomElem;
import com.obdafen.commonlib.QCloud.CloseQCloudVideoBus;
import com.obdafen.commonlib.QCloud.Constant.CallTypeBean;
import com.obdafen.commonlib.QCloud.Constant.CloudTalkUserId;
import com.obdafen.commonlib.QCloud.MessageObservable;
import com.obdafen.commonlib.QCloud.QCloudHelper;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.bean.vo.WorkUserInfoVo;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.AudioManage;
import com.obdafen.commonlib.utils.ClickUtil;
import com.obdafen.commonlib.utils.FileUtils;
import com.obdafen.qcloudsdk.config.FlagConstant;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.LoggerUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.helper.PermissionUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IContactListPresenter;
import com.obdafen.estate.mvp.presenter.impl.ContactListPresenterImpl;
import com.obdafen.estate.mvp.presenter.impl.videocall.RoomHelper;
import com.obdafen.estate.mvp.view.videocall.IRoomView;
import com.obdafen.estate.mvp.view.videocall.IVideoCallView;
import com.obdafen.estate.net.bean.eventbus.qcloud.RefreshHistoryBus;
import com.obdafen.estate.net.bean.vo.contact.RoomKeyIdVo;
import com.obdafen.estate.net.network.request.NetWorkWrapper;
import com.obdafen.estate.receiver.HeadsetPlugReceiver;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements three callback interfaces, so events from the room helper, the presenter and the
 * message observer all read and change the same call-state fields below.
 */
@Route(path = "/app/QCloudCallActivity")
public class QCloudCallActivity extends BaseActivity implements IRoomView, IVideoCallView, ILiveMessageListener {
    private static final String TAG = "Tencent QCloudCall";

    //Handler 消息类型
    private static final int CALL_TIME_OUT = 4113;
    private static final int CALL_CONNECT = 4114;
    private static final int REQUEST_INDEX = 4115;
    private static final int START_PLAY = 4117;
    private static final int SWAP_VIEW = 4119;

    @BindView(R.id.switch_video)
    ImageView switchVideo;
    @BindView(R.id.reject)
    ImageView reject;
    @BindView(R.id.video_view)
    AVRootView videoView;
    @BindView(R.id.answer)
    ImageView answer;
    @BindView(R.id.call_status)
    TextView callStatus;
    @BindView(R.id.call_video_constraint)
    ConstraintLayout callVideoConstraint;
    @BindView(R.id.user_face)
    ImageView userFace;
    @BindView(R.id.call_waiting_constraint)
    ConstraintLayout callWaitingConstraint;
    @BindView(R.id.answer_left)
    ImageView answerLeft;
    @BindView(R.id.answer_end)
    ImageView answerEnd;
    @BindView(R.id.video_time)
    Chronometer videoTime;
    @BindView(R.id.answer_right)
    ImageView answerRight;
    @BindView(R.id.call_listening_constraint)
    ConstraintLayout callListeningConstraint;
    @BindView(R.id.calling_tip)
    TextView callingTip;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.call_voice_icon)
    ImageView mCallVoiceIcon;

    /**
     * Static so the nested VideoCallHandler can reach it by name; initData replaces it with a new
     * handler, and onDestroy clears all of its messages.
     */
    private static Handler mHandler;

    //请求一方
    private boolean isInvite = true;
    /**
     * True for a group call, where mLooperList is rung one member at a time and callIndex points
     * at the current member.
     */
    private boolean isLooper;
    /**
     * In a group call, decides whether a decline, busy or timeout from a member ends the whole
     * call (true) or moves on to the next member (false).
     */
    private boolean isSameAccount;

    /**
     * This device's own login id: the sender of every call message, and compared with stream
     * identifiers to recognise the local video.
     */
    private String mUserid;
    private RoomHelper roomHelper;

    //对方的userId
    private String receiverUseId;
    private String status = "free";

    private boolean isNeedSendMsg = true;
    /**
     * Microphone state. It starts false for an outgoing door call, is handed to RoomHelper before
     * any room exists, and is toggled by the left button.
     */
    private boolean enableAudio = true;
    /**
     * Counts one-second timeout ticks for the current callee. hangup becomes true once the count
     * reaches 30, and the next tick then ends the call or advances to the next member.
     */
    private long hangupTime;
    private boolean hangup;
    /**
     * Index into mLooperList of the member being rung. It starts at 0, matching the receiverUseId
     * taken from element 0 in getKeyData.
     */
    private int callIndex;
    private IContactListPresenter mContactListPresenter;
    private String mStartTime;
    private SimpleDateFormat mSimpleDateFormat;
    private String mMyName = "";
    /**
     * Posted through RefreshHistoryBus in onDestroy; only a closing CloseQCloudVideoBus event
     * clears it.
     */
    private boolean refreshCallHistory = true;
    /**
     * Filled together with mPrivateMapKey by onGetRoomKeyIdSuccess and passed unchanged to
     * createRoom or joinRoom; it is also sent in every call message.
     */
    private String mRoomId;
    private String mPrivateMapKey;
    private boolean enableVideo = true;
    /**
     * Remaining room attempts: index 0 for creating on the inviting side, index 1 for joining on
     * the invited side. Each attempt decrements before calling RoomHelper, so 3 allows three
     * tries: 3→2 and fail, 2→1 and fail, 1→0 and fail, and then onEnterRoomFailed gives up.
     */
    private int[] tryCount = {3, 3};
    private ZLoadingDialog mLoadingDialog;
    /**
     * True when the peer id contains "-door-". It turns the right button into remote door opening,
     * skips rendering this device's own stream and rotates the peer view by 90 degrees.
     */
    private boolean mIsDoorCall;
    private CallTypeBean mMsgBean;
    private String mShowCloudTitle;
    /**
     * Set once the peer is connected. It blocks the back button and decides the end time and
     * status that saveHistory writes.
     */
    private boolean isConversation;
    /**
     * Set once swapVideoView(0, 1) returns 0, so swapCamera does not swap the views back.
     */
    private boolean changeCamera;
    private AudioManage mAudioManage;
    private boolean isVideo;
    private Ringtone mRingtone;
    private Vibrator mVibrator;
    private HeadsetPlugReceiver mHeadsetPlugReceiver;

    //是否重复请求房间中
    private volatile boolean request;
    //是否重复返回房间中
    private volatile boolean response;
    /**
     * Group members in calling order; this list is filled only for an outgoing group call.
     */
    ArrayList<WorkUserInfoVo.User> mLooperList;
    /**
     * Makes the connect steps in onConnectSuccess run once, since both onComplete and onEnterRoom
     * can report the same peer.
     */
    private boolean alreadyComplete;

    @Override
    protected void getKeyData() {
        ARouter.getInstance().inject(this);
        // When an extra is absent, the defaults are the inviting side, a video call and not a
        // group call.
        isInvite = getIntent().getBooleanExtra("send_intent_key01", true);
        mUserid = CloudTalkUserId.getLoginQCloudId();
        mMsgBean = getIntent().getParcelableExtra("send_intent_key02");
        isLooper = getIntent().getBooleanExtra("send_intent_key03", false);
        isVideo = getIntent().getBooleanExtra("call_is_video", true);

        // The display name stored with history, as "name-role"; it stays empty when the user has
        // no wyUser.
        User.WyUser wyUser = MainApplication.get().getUser_2().wyUser;
        StringBuilder stringBuilder = new StringBuilder();
        if (wyUser != null) {
            mMyName = wyUser.name + "-" + wyUser.wyAccount.wyRole.name;
        }
        // Title example: project "A" and name "B" give "【A】\nB"; with no project the title is just
        // "B".
        if (!StringUtils.isEmpty(mMsgBean.getProjectName())) {
            stringBuilder.append("【" + mMsgBean.getProjectName() + "】" + "\n");
        }
        stringBuilder.append(mMsgBean.getName());
        mShowCloudTitle = stringBuilder.toString();
        mUserName.setText(mShowCloudTitle);
        if (isLooper) {//如果是呼叫组就的用Id去监探对方状态
            // Only the inviting side of a group call reads a member list, and the first member is
            // rung first.
            if (isInvite) {
                mLooperList = getIntent().getParcelableArrayListExtra("send_intent_key04");
                isSameAccount = getIntent().getBooleanExtra("send_intent_key05", false);
                userFace.setImageResource(R.drawable.icon_cloud_talk_staffphone);
                //如果是呼叫组取第一个人
                receiverUseId = mLooperList.get(0).uid;
            }
        } else {
            // The peer type is read from substrings of the id: "-user-", then "-indoor-", else a
            // staff avatar. "-door-" is checked afterwards and overrides the avatar.
            receiverUseId = getIntent().getStringExtra("send_intent_key04");
            if (receiverUseId.contains("-user-")) {
                userFace.setImageResource(R.drawable.icon_cloud_talk_user);
            } else if (receiverUseId.contains("-indoor-")) {
                userFace.setImageResource(R.drawable.icon_cloud_talk_indoor);
            } else {
                userFace.setImageResource(R.drawable.icon_cloud_talk_staffphone);
            }

            mIsDoorCall = receiverUseId.contains("-door-");
            // An outgoing door call starts with the microphone off and hides the call timer. The
            // right button becomes the open-door button on either side.
            if (mIsDoorCall) {
                userFace.setImageResource(R.drawable.icon_cloud_talk_door);
                answerRight.setImageResource(R.drawable.icon_qcloud_video_open_door);
                if (isInvite) {
                    enableAudio = false;
                    videoTime.setVisibility(View.INVISIBLE);
                }
            }
            // The invited side also shows the caller's role, e.g. "B-role" after the title.
            if (!isInvite) {
                mUserName.setText(stringBuilder.append("-").append(mMsgBean.getRole()).toString());
            }
        }
    }

    @Override
    protected void initView() {
        // Needed for finishSelf; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // Lets the call screen wake the device and appear above the lock screen, and keeps the
        // screen on for the whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        PermissionUtils.check(this, null, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        // Global flag marking a call in progress; the last steps of onDestroy clear it.
        FlagConstant.TENCENT_ISCALLING = true;
        registerReceiver();

        roomHelper = new RoomHelper(this);
        // The mic state must reach RoomHelper before the room is created, so an outgoing door call
        // enters muted.
        roomHelper.setInviteMicEnable(enableAudio);
        // Routes incoming SDK messages to onNewMessage until onDestroy removes the observer.
        MessageObservable.getInstance().addObserver(this);
        videoView.getVideoGroup().setBackgroundColor(Color.BLACK);
        roomHelper.setRootView(videoView);

        reject.setVisibility(View.VISIBLE);
        // The inviting side shows only the cancel button, so a horizontal bias of 0.5 centres it.
        // The loading dialog stays up until onEnterRoom or the final onEnterRoomFailed dismisses
        // it.
        if (isInvite) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) reject.getLayoutParams();
            layoutParams.horizontalBias = 0.5f;
            callStatus.setText("正在尝试呼叫对方...");
            mLoadingDialog = new ZLoadingDialog(this);
            mLoadingDialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)
                    .setDialogBackgroundColor(getResources().getColor(R.color.transparent))
                    .setCanceledOnTouchOutside(false)
                    .setHintText("拼命加载中...")
                    .setHintTextSize(13)
                    .setLoadingColor(getResources().getColor(R.color.base_blue_h))
                    .show();
        }
    }

    @Override
    protected void initData() {
        mContactListPresenter = new ContactListPresenterImpl(this);
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        mStartTime = mSimpleDateFormat.format(new Date());
        // The handler must exist before playMediaVolume, which posts START_PLAY to it. The first
        // CALL_TIME_OUT runs at once and then reschedules itself every second.
        mHandler = new VideoCallHandler(this);
        mHandler.sendEmptyMessage(CALL_TIME_OUT);
        playMediaVolume();

        // The inviting side asks for a new room key; the invited side asks for the key of the room
        // code in the received message. Both answers return through onGetRoomKeyIdSuccess or
        // onGetRoomKeyIdFailed.
        if (isInvite) {
            mContactListPresenter.loginRoom(mUserid);
        } else {
            mContactListPresenter.loginRoom(mUserid, mMsgBean.getRoomCode());
            answer.setVisibility(View.VISIBLE);
        }
    }

    private void registerReceiver() {
        mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mHeadsetPlugReceiver, intentFilter);
    }

    /**
     * Joins the existing room. The response flag drops repeated taps and overlapping attempts
     * until onEnterRoomFailed clears it.
     */
    private void responseCall() {
        if (response) {
            return;
        }
        response = true;
        tryCount[1]--;
        roomHelper.joinRoom(mRoomId, mPrivateMapKey);
    }

    /**
     * Creates the room for an outgoing call, guarded by the request flag in the same way
     * responseCall uses response.
     */
    private void requestCall() {
        if (request) {
            return;
        }
        request = true;
        tryCount[0]--;
        roomHelper.createRoom(mRoomId, mPrivateMapKey, isVideo);
    }

    @OnClick({R.id.reject, R.id.answer, R.id.answer_end, R.id.answer_right, R.id.answer_left, R.id.switch_video})
    public void onViewClicked(View view) {
        // A click within 1500 ms of the previous one is ignored.
        if (ClickUtil.isFastDoubleClick(1500)) {
            return;
        }
        switch (view.getId()) {
            case R.id.reject:
                // The same button sends a cancel from the inviting side and a reject from the
                // invited side, then closes the screen.
                if (isInvite) {
                    updateFinishState("通话已取消", CallTypeBean.MsgTypeEnum.PRE_HANG_ON);
                } else {
                    updateFinishState("通话已拒绝", CallTypeBean.MsgTypeEnum.REJECT);
                }
                break;
            case R.id.answer:
                responseCall();
                break;
            case R.id.answer_end:
                updateFinishState("通话结束", CallTypeBean.MsgTypeEnum.CALL_OVER);
                break;
            case R.id.answer_left:
                switchAudio();
                break;
            case R.id.answer_right:
                if (mIsDoorCall) {
                    remoteOpenDoor();
                } else {
                    roomHelper.switchCamera();
                }
                break;
            case R.id.switch_video:
                break;
            default:
                break;
        }
    }

    private void switchAudio() {
        // Flips the stored state first, so the icon and the room microphone are both set from the
        // new value.
        enableAudio = !enableAudio;
        answerLeft.setImageResource(enableAudio ? R.drawable.icon_cloud_talk_mic_open : R.drawable.icon_cloud_talk_mic_closed);
        roomHelper.enableAudio(enableAudio);
    }

    private void remoteOpenDoor() {
        // The door id is the third dash-separated part of the peer id, e.g. "x-door-17" gives
        // "17". This path runs only for door calls, whose ids contain "-door-".
        String[] split = receiverUseId.split("-");
        String doorId = split[2];
        if (StringUtils.isEmpty(doorId)) {
            LogUtils.w(TAG, "openDoor ====doorId null");
            return;
        }
        ToastUtil.showSingleToast("正在请求开门,请稍候");
        // Either outcome is reported to the peer: OPEN_OK on success and OPEN_DOOR on failure.
        NetWorkWrapper.videoCallOpenDoor(doorId, MainApplication.get().getToken(), new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip serverTip, String result) {
                ToastUtil.showSingleToast("开门成功");
                sendC2CMsg(CallTypeBean.MsgTypeEnum.OPEN_OK);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                ToastUtil.showDebug(serverTip.message);
                sendC2CMsg(CallTypeBean.MsgTypeEnum.OPEN_DOOR);
            }
        });
    }

    /**
     * Vibration follows the ringer mode: none in silent mode, always in vibrate mode, and in
     * normal mode only when the device's vibrate-while-ringing setting is on.
     */
    private void handleRingMode() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                startVibrate();
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                boolean vibrationWhenEffect;
                // Two device brands keep that setting under their own key and table; the rest use
                // "vibrate_when_ringing". A missing key reads as 0, meaning no vibration.
                switch (Build.BRAND) {
                    case "Xiaomi":
                        vibrationWhenEffect = Settings.System.getInt(getContentResolver(), "vibrate_in_normal", 0) == 1;
                        break;
                    case "smartisan":
                        vibrationWhenEffect = Settings.Global.getInt(getContentResolver(), "telephony_vibration_enabled", 0) == 1;
                        break;
                    default:
                        vibrationWhenEffect = Settings.System.getInt(getContentResolver(), "vibrate_when_ringing", 0) == 1;
                        break;
                }
                if (vibrationWhenEffect) {
                    startVibrate();
                }
                break;
            default:
                break;
        }
    }

    private void startVibrate() {
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (mVibrator != null) {
            // Pattern {1000, 1000} with repeat index 0 waits one second, vibrates one second and
            // loops until stopMediaVolume cancels it.
            mVibrator.vibrate(new long[]{1000, 1000}, 0);
        }
    }

    private void playMediaVolume() {
        mAudioManage = AudioManage.getInstance(getApplicationContext(), FileUtils.SAVEDIR_VIDEO);
        // Ringing starts one second later through START_PLAY rather than at once.
        mHandler.sendEmptyMessageDelayed(START_PLAY, 1000);
    }

    private void playRingtoneDefault() {
        // Both sides play the same packaged resource, addressed by its numeric resource id.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/2131689569");
        // The calling side plays a looping ringback through AudioManage. The called side uses a
        // system Ringtone, which has setLooping only from API 28, so older versions loop through
        // setRingtoneRepeat; vibration then follows the ringer mode.
        if (isInvite) {
            mAudioManage.play(uri, true);
        } else {
            mRingtone = RingtoneManager.getRingtone(this, uri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mRingtone.setLooping(true);
            } else {
                setRingtoneRepeat(mRingtone);
            }
            mRingtone.play();
            handleRingMode();
        }
    }

    private void stopMediaVolume() {
        // Called from onUserStatusUpdate, onConnectSuccess and onDestroy, so each branch checks
        // for null first; the ringtone is stopped only while it is playing.
        if (isInvite) {
            if (mAudioManage != null) {
                mAudioManage.stop();
                mAudioManage.release();
            }
        } else {
            if (mRingtone != null && mRingtone.isPlaying()) {
                mRingtone.stop();
            }
            if (mVibrator != null && mVibrator.hasVibrator()) {
                mVibrator.cancel();
            }
        }
    }

    /**
     * 循环响铃
     * <p>
     * 通过反射取得 Ringtone 内部的 MediaPlayer 并设置循环播放.
     *
     * @param ringtone 本机铃声
     */
    private void setRingtoneRepeat(Ringtone ringtone) {
        try {
            Field field = Ringtone.class.getDeclaredField("mLocalPlayer");
            field.setAccessible(true);
            LoggerUtils.d(field);
            // If the field exists but holds null, setLooping throws NullPointerException. The
            // catch covers that case, and the ringtone then plays without looping.
            MediaPlayer mediaPlayer = (MediaPlayer) field.get(ringtone);
            LoggerUtils.d(mediaPlayer);
            mediaPlayer.setLooping(true);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException | NullPointerException e) {
            LoggerUtils.d(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onAddVideoHistorySuccess(BaseResult result) {
    }

    @Override
    public void onAddVideoHistoryFailed(String msg) {
        LogUtils.w(TAG, msg);
    }


    @Override
    public void onGetRoomKeyIdSuccess(RoomKeyIdVo roomKeyIdVo) {
        // The key request can finish after the screen has closed; nothing is started then.
        if (isDestroyed()) {
            return;
        }
        mPrivateMapKey = roomKeyIdVo.getPrivateMapKey();
        mRoomId = roomKeyIdVo.getRoomId();
        //发出邀请
        if (isInvite) {
            // Only the inviting side creates the room here; the invited side waits for the answer
            // button, which calls responseCall with these values.
            requestCall();
        }
    }

    @Override
    public void onGetRoomKeyIdFailed(String msg) {
        LogUtils.w(TAG, msg);
        if (isDestroyed()) {
            return;
        }
        // A failed key request ends the call. Only the invited side sends CALL_OVER to the caller,
        // because the inviting side has not yet called anyone.
        updateFinishState("连接失败", isInvite ? null : CallTypeBean.MsgTypeEnum.CALL_OVER);
    }

    @Override
    public void onNewMessage(ILiveMessage message) {
        //收到消息判断是音视频消息然后根据消息类型做出相应操作
        if (message.getTIMElem() instanceof TIMCustomElem) {
            TIMCustomElem elem = (TIMCustomElem) message.getTIMElem();
            byte[] data = elem.getData();
            String sender = message.getSender();
            // The payload is decoded with the platform default charset and parsed as JSON into
            // CallTypeBean below.
            String s = new String(data);
            LogUtils.w(TAG, "Tencent receiver msg ==========================" + s);
            // Messages from anyone but the current callee are dropped. In a group call
            // receiverUseId moves with callIndex, so late replies from earlier members are
            // ignored.
            if (!receiverUseId.equals(sender)) {
                LogUtils.w(TAG, "Tencent receiver msg ===============消息过滤==========sender=" + sender);
                return;
            }
            CallTypeBean callTypeBean = new Gson().fromJson(s, CallTypeBean.class);
            //呼叫组中最后一人按单人呼叫处理
            if (isLooper) {
                // Example: with 3 members, callIndex 2 is the last member, whose replies go
                // through callOneByOne.
                if ((mLooperList.size() - 1) == callIndex) {
                    callOneByOne(callTypeBean, sender);
                } else {
                    // For members before the last, types 2, 4 and 6 end the call only when
                    // isSameAccount is true; otherwise REQUEST_INDEX rings the next member. Type 3
                    // ends the call and type 5 connects.
                    switch (callTypeBean.getMsgType()) {
                        case 2:
                        case 4:
                            if (isSameAccount) {
                                //记录通话记录
                                updateFinishState(callTypeBean.getMsgType() == 6 ? "对方通话中，请稍后再拨" : "对方拒绝您的通话请求", null);
                            } else {
                                mHandler.sendEmptyMessage(REQUEST_INDEX);
                            }
                            break;
                        case 3:
                            updateFinishState("对方已结束通话", null);
                            break;
                        case 5:
                            onConnectSuccess(sender);
                            break;
                        case 6:
                            //记录通话记录
                            if (isSameAccount) {
                                updateFinishState(callTypeBean.getMsgType() == 6 ? "对方通话中，请稍后再拨" : "对方拒绝您的通话请求", null);
                            } else {
                                mHandler.sendEmptyMessage(REQUEST_INDEX);
                            }
                            break;
                        case 10:
                            // For type 10, the ring to this member is cancelled with TIMEOUT and a
                            // history entry is saved when isSameAccount is true; the next member
                            // is then tried either way.
                            sendC2CMsg(CallTypeBean.MsgTypeEnum.TIMEOUT);
                            //记录通话记录
                            if (isSameAccount) {
                                saveHistory();
                            }
                            //尝试下一个
                            mHandler.sendEmptyMessage(REQUEST_INDEX);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                callOneByOne(callTypeBean, sender);
            }
        }
    }

    /**
     * Single-call mapping, per the toasts: types 2 (cancelled), 3 (ended), 4 (declined) and 6
     * (busy) close the screen with no reply sent. Type 5 connects, type 8 only shows the open-door
     * toast, and type 10 closes without a toast.
     */
    private void callOneByOne(CallTypeBean callTypeBean, String sender) {
        callTypeBean.setLast(true);
        switch (callTypeBean.getMsgType()) {
            case 2:
                updateFinishState("对方已取消通话请求", null);
                break;
            case 3:
                updateFinishState("对方已结束通话", null);
                break;
            case 4:
                updateFinishState("对方拒绝您的通话请求", null);
                break;
            case 5:
                onConnectSuccess(sender);
                break;
            case 6:
                updateFinishState("对方通话中，请稍后再拨", null);
                break;
            case 8:
                ToastUtil.showSingleToast("开门成功");
                break;
            case 10:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * A null text skips the toast and a null type skips the reply. finish then leads to onDestroy,
     * which saves history and quits the room.
     */
    private void updateFinishState(String finishMsg, CallTypeBean.MsgTypeEnum sendMsgType) {
        if (finishMsg != null) {
            ToastUtil.show(finishMsg);
        }
        if (sendMsgType != null) {
            sendC2CMsg(sendMsgType);
        }
        finish();
    }

    private void sendC2CMsg(CallTypeBean.MsgTypeEnum sendMsgType) {
        // Every outgoing call message carries the current room id, the video flag and last=true,
        // and goes from mUserid to the current receiverUseId; a line is also appended to
        // C2CMsg.log.
        QCloudHelper.sendC2CMsg(new CallTypeBean().setMsgType(sendMsgType).setRoomCode(mRoomId).setVideo(isVideo).setLast(true), mUserid, receiverUseId);
        FileUtils.writeWarnInfo(FileUtils.SAVEDIR_LOG + File.separator + "C2CMsg.log", " name=" + mMsgBean.getName() + "UseId=" + receiverUseId + "msgType=" + sendMsgType + "\n");
    }

    private void enableVideo() {
        // Switches from the waiting layout to the in-call layout. A voice call hides the mic and
        // camera buttons and shows the voice icon instead.
        callListeningConstraint.setVisibility(View.VISIBLE);
        callWaitingConstraint.setVisibility(View.GONE);
        callVideoConstraint.setVisibility(View.VISIBLE);
        if (!isVideo) {
            answerLeft.setVisibility(View.GONE);
            answerRight.setVisibility(View.GONE);
            mCallVoiceIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEnterRoom(Object roomInfo) {
        LogUtils.w(TAG, "join @roominfo success");
        if (isDestroyed()) {
            return;
        }
        mMsgBean.getRole();
        // Once in the room, the inviting side sends CALL_TO with mRoomId to invite the peer; the
        // invited side replies ANSWER and shows the video layout.
        if (isInvite) {
            sendC2CMsg(CallTypeBean.MsgTypeEnum.CALL_TO);

            if (mIsDoorCall) {
                // Shows the closed-mic icon to match enableAudio, which is false for an outgoing
                // door call.
                answerLeft.setImageResource(R.drawable.icon_cloud_talk_mic_closed);
            }
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        } else {
            sendC2CMsg(CallTypeBean.MsgTypeEnum.ANSWER);
            callWaitingConstraint.setVisibility(View.GONE);
            callVideoConstraint.setVisibility(View.VISIBLE);
            LogUtils.w(TAG, "onEnterRoom===isHasCamera===" + mMsgBean.isHasCamera() + "===isWebCall===");
            //对方无摄像头时直接视为接通
            if (!mMsgBean.isHasCamera()) {
                onConnectSuccess(receiverUseId);
            }
        }
    }

    @Override
    public void onEnterRoomFailed(String module, int errCode, String errMsg) {
        // Both guards are cleared so that the retry below is not dropped by requestCall or
        // responseCall.
        response = false;
        request = false;
        if (isInvite && tryCount[0] > 0) {
            requestCall();
            return;
        }
        if (!isInvite && tryCount[1] > 0) {
            responseCall();
            return;
        }

        // Reached only after the side's attempts are used up: dismiss the dialog, tell the peer
        // CALL_OVER, quit the room, log the error and close.
        LogUtils.w(TAG, "join @roominfo fail" + module + errMsg + errCode);
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        ToastUtil.showSingleToast("连接失败");
        sendC2CMsg(CallTypeBean.MsgTypeEnum.CALL_OVER);
        roomHelper.quitRoomFast();
        FileUtils.writeWarnInfo(FileUtils.SAVEDIR_QCLOUD_LOG + File.separator + "RoomException.log", " CallName=" + mMsgBean.getName() + "UseId="
                + receiverUseId + "module=" + module + "errCode=" + errCode + "errMsg=" + errMsg + "\n");
        finish();
    }

    @Override
    public void onQuitRoomSuccess() {
        LogUtils.w(TAG, "exit @roominfo success");
    }

    @Override
    public void onQuitRoomFailed(String module, int errCode, String errMsg) {
        LogUtils.w(TAG, "exit @roominfo fail" + module + errMsg + errCode);
    }

    @Override
    public void onRoomDisconnect(String module, int errCode, String errMsg) {
        // A dropped room ends the call on this side without sending a message to the peer.
        ToastUtil.showSingleToast("对方断开连接");
        FileUtils.writeWarnInfo(FileUtils.SAVEDIR_LOG + File.separator + "disConnect.log",
                "module=" + module + "errCode=" + errCode + "errMsg=" + errMsg + "房间断开,一般为断网或长时间无长行后台回收房间" + "\n");
        finish();
    }

    @Override
    public void onEnableCamera() {
        ToastUtil.showDebug("摄像头可用");
    }

    @Override
    public void onException(int exceptionId, int errCode, String errMsg) {
        FileUtils.writeWarnInfo(FileUtils.SAVEDIR_LOG + File.separator + "qCloudException.log",
                "exceptionId=" + exceptionId + " errCode=" + errCode + "errMsg=" + errMsg + "：：：：发生异常" + "\n");
    }

    @Override
    public void onRegisterSurfaceCreateListener() {
    }

    @Override
    public void onComplete(String[] identifiers, AVView[] avViews, int rcvSz, int ret, String returnMsg) {
        // Each returned stream is rendered unless it is this device's own stream in a door call.
        // avViews is read at the same index, so both arrays must line up. On the invited side each
        // identifier also goes to onConnectSuccess, which acts only for the peer.
        for (int i = 0; i < identifiers.length; i++) {
            LogUtils.w(TAG, "onComplete:" + identifiers[i]);
            boolean isDoorCallAndEqualUserId = mIsDoorCall && identifiers[i].equals(mUserid);
            if (!isDoorCallAndEqualUserId) {
                LogUtils.w(TAG, "onComplete:show" + identifiers[i]);
                videoView.renderVideoView(isVideo, identifiers[i], avViews[i].videoSrcType, isVideo);
            }
            if (!isInvite) {
                onConnectSuccess(identifiers[i]);
            }
        }
    }

    @Override
    public void onUserStatusUpdate(String identify, int status) {
        if (isDestroyed()) {
            return;
        }
        // Requests video data for every user whose status changes, except this device itself in a
        // door call.
        boolean noNeedRequestVideoDate = mIsDoorCall && identify.equals(mUserid);
        if (!noNeedRequestVideoDate) {
            ILiveSDK.getInstance().getContextEngine().requestUserVideoData(identify, 1);
            LogUtils.w(TAG, "requestUserVideoData:" + identify);
        }
        // Any status update from the peer stops the ringing or vibration.
        if (receiverUseId.equals(identify)) {
            stopMediaVolume();
        }
    }

    private void swapVideo() {
        // If slot 0 shows this device's own video, slots 0 and 1 are swapped so the peer's stream
        // takes slot 0.
        AVVideoView avVideoView = videoView.getViewByIndex(0);
        //切换界面
        if (avVideoView != null) {
            String identifier = avVideoView.getIdentifier();
            if (mUserid.equals(identifier)) {
                videoView.swapVideoView(0, 1);
            }
        }
    }

    private void onConnectSuccess(String identifier) {
        swapVideo();
        // Example: "【A】\nB" becomes "A\nB".
        String showCloudTitle = mShowCloudTitle.replace("【", "").replace("】", "");
        callingTip.setText(showCloudTitle);
        if (identifier.equals(receiverUseId)) {
            // CALL_CONNECT cancels the pending timeout and next-member messages each time the peer
            // is reported; the steps below run only for the first report.
            mHandler.sendEmptyMessage(CALL_CONNECT);
            if (alreadyComplete) {
                return;
            }
            alreadyComplete = true;
            videoTime.setBase(SystemClock.elapsedRealtime());
            videoTime.start();

            isConversation = true;
            enableVideo();
            stopMediaVolume();
            // Inside this branch identifier already equals receiverUseId, so the rotation is 90
            // for door calls and 0 otherwise.
            boolean deviceRotationCondition = mIsDoorCall && identifier.equals(receiverUseId);
            if (deviceRotationCondition) {
                videoView.setDeviceRotation(90);
            } else {
                videoView.setDeviceRotation(0);
            }
        }
    }

    private void getReceiverVideoStream(boolean isReceiverLine) {
        mHandler.removeMessages(CALL_TIME_OUT);
        mHandler.removeMessages(REQUEST_INDEX);
        videoTime.setBase(SystemClock.elapsedRealtime());
        videoTime.start();

        callListeningConstraint.setVisibility(View.VISIBLE);
        isConversation = true;
        callWaitingConstraint.setVisibility(View.GONE);
        callVideoConstraint.setVisibility(View.VISIBLE);
    }

    private void swapCamera() {
        // Swaps slots 0 and 1 once. A non-zero result schedules one retry through SWAP_VIEW after
        // two seconds, whose handler sets changeCamera on success.
        if (!changeCamera) {
            LogUtils.w(TAG, "swap_video===Start===id=" + videoView.getViewByIndex(0).getIdentifier());
            if (videoView.getViewByIndex(1) != null) {
                LogUtils.w(TAG, "swap_video===Start22222===id=" + videoView.getViewByIndex(1).getIdentifier());
            }
            int ret = videoView.swapVideoView(0, 1);
            LogUtils.w(TAG, "swap_video===Success");
            if (ret == 0) {
                changeCamera = true;
            } else {
                LogUtils.w(TAG, "swap_video===again");
                mHandler.sendEmptyMessageDelayed(SWAP_VIEW, 2000);
            }
        }
    }

    private void trViewSingle() {
        // Puts view 1 in the top-right quarter, e.g. a 1080x1920 root gives left 540, top 0 and
        // size 540x960.
        videoView.getViewByIndex(1).setPosLeft(videoView.getWidth() / 2);
        videoView.getViewByIndex(1).setPosTop(0);
        videoView.getViewByIndex(1).setPosWidth(videoView.getWidth() / 2);
        videoView.getViewByIndex(1).setPosHeight(videoView.getHeight() / 2);
        videoView.getViewByIndex(1).autoLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Room media pauses and resumes with the activity.
        roomHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        roomHelper.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.w(TAG, "onDestroy: isNeedSendMsg=" + isNeedSendMsg);

        // History is saved before the room is quit and roomHelper destroyed. The event lets the
        // history list refresh unless CloseQCloudVideoBus closed the screen.
        saveHistory();
        EventBus.getDefault().post(new RefreshHistoryBus().setRefresh(refreshCallHistory));

        quitRoomSafe();
        stopMediaVolume();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        MessageObservable.getInstance().deleteObserver(this);
        // Removes every pending handler message, so no timeout, next-member or ringing step runs
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);

        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so the exception is caught to let the rest of onDestroy run.
            unregisterReceiver(mHeadsetPlugReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FlagConstant.TENCENT_ISCALLING = false;

        EventBus.getDefault().unregister(this);
        roomHelper.onDestroy();
        super.onDestroy();
    }

    private void saveHistory() {
        // History is written only by the inviting side, not while the app is exiting and not for a
        // web-user peer. A connected call stores the current time as end and "1"; otherwise end
        // equals start and "2", e.g. an unanswered call started at 10:00:00 gives both times
        // 10:00:00.
        if (!isInvite || MainApplication.get().isExit() || CloudTalkUserId.isWebUser(receiverUseId)) {
            return;
        }
        mContactListPresenter.addUserVideoHistory(mUserid, mMyName, receiverUseId, mMsgBean.getName(), mStartTime, isConversation ? mSimpleDateFormat.format(new Date()) : mStartTime, isConversation ? "1" : "2");
    }

    private void quitRoomSafe() {
        Log.w(TAG, "@roominfo quitRoomSafe");
        FileUtils.writeWarnInfo(FileUtils.SAVEDIR_QCLOUD_LOG + File.separator + "RoomInfo.log", "request quitRoomSafe  exit room =\n");
        try {
            // Quits only after the room was entered; exceptions are caught so the rest of
            // destruction continues.
            if (roomHelper.isEnterRoom()) {
                Log.w(TAG, "@roominfo quitRoomSafe success");
                roomHelper.quitRoom();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        Log.w(TAG, "onBackPressed: isNeedSendMsg=" + isNeedSendMsg);
        // Back is ignored once connected, leaving the end button to hang up. Before that it sends
        // the same cancel or reject type as the reject button.
        if (isConversation) {
            return;
        }
        if (isInvite) {
            sendC2CMsg(CallTypeBean.MsgTypeEnum.PRE_HANG_ON);
        } else {
            sendC2CMsg(CallTypeBean.MsgTypeEnum.REJECT);
        }
        super.onBackPressed();
    }

    /**
     * 处理呼叫超时、接通、轮呼下一人、响铃与视频切换等消息
     */
    static class VideoCallHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a finished activity in memory; messages
         * that arrive after destruction are dropped below.
         */
        private final WeakReference<QCloudCallActivity> mActivity;
        private long connectTime;

        public VideoCallHandler(QCloudCallActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QCloudCallActivity videoCallActivity = mActivity.get();
            if (videoCallActivity == null || videoCallActivity.isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case START_PLAY:
                    videoCallActivity.playRingtoneDefault();
                    break;
                case CALL_TIME_OUT:
                    // Trace: ticks run at about 0 s, 1 s and so on. The tick at about 29 s raises
                    // hangupTime to 30 and sets hangup, and the tick at about 30 s acts on it.
                    LogUtils.w(TAG, "==========================@" + TIMManager.getInstance().getLoginUser() + videoCallActivity.hangupTime + videoCallActivity.hangup);
                    if (videoCallActivity.hangup) {
                        // In a group call, TIMEOUT cancels the ring to the current member and
                        // REQUEST_INDEX moves on. A single call sends TIMEOUT and closes.
                        if (videoCallActivity.isLooper) {
                            //取消之前的呼叫请求
                            videoCallActivity.sendC2CMsg(CallTypeBean.MsgTypeEnum.TIMEOUT);
                            sendEmptyMessage(REQUEST_INDEX);
                        } else {
                            videoCallActivity.updateFinishState(null, CallTypeBean.MsgTypeEnum.TIMEOUT);
                        }
                    }
                    videoCallActivity.hangupTime++;
                    if (videoCallActivity.hangupTime >= 30) {
                        videoCallActivity.hangup = true;
                    }
                    sendEmptyMessageDelayed(CALL_TIME_OUT, 1000);
                    break;
                case REQUEST_INDEX:
                    // Clears the running countdown so that only the one rescheduled at the end
                    // remains; mHandler is the same instance as this handler.
                    mHandler.removeMessages(CALL_TIME_OUT);
                    mHandler.removeMessages(REQUEST_INDEX);
                    videoCallActivity.callIndex++;
                    videoCallActivity.hangup = false;
                    videoCallActivity.hangupTime = 0;
                    // When the list is used up the screen closes, e.g. with 3 members callIndex
                    // becomes 3 and finish is called.
                    if (videoCallActivity.mLooperList.size() > videoCallActivity.callIndex) {
                        videoCallActivity.receiverUseId = videoCallActivity.mLooperList.get(videoCallActivity.callIndex).uid;
                        videoCallActivity.sendC2CMsg(CallTypeBean.MsgTypeEnum.CALL_TO);
                        // Each member gets a fresh start time for its own history entry.
                        videoCallActivity.mStartTime = videoCallActivity.mSimpleDateFormat.format(new Date());
                    } else {
                        videoCallActivity.finish();
                    }
                    mHandler.sendEmptyMessageDelayed(CALL_TIME_OUT, 1000);
                    break;
                case SWAP_VIEW:
                    int ret = videoCallActivity.videoView.swapVideoView(0, 1);
                    if (ret != 0) {
                        LogUtils.w(TAG, "swap_video change Failure!!!!");
                    } else {
                        videoCallActivity.changeCamera = true;
                    }
                    break;
                case CALL_CONNECT:
                    //已接通,停止超时计时与轮呼
                    mHandler.removeMessages(SWAP_VIEW);
                    mHandler.removeMessages(REQUEST_INDEX);
                    mHandler.removeMessages(CALL_TIME_OUT);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishSelf(CloseQCloudVideoBus callBus) {
        if (callBus.isNeedClose()) {
            refreshCallHistory = false;
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qcloud_call;
    }

}
