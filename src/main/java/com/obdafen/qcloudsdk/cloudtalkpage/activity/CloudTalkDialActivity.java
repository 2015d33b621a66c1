/*
 * Places an outgoing cloud-talk call and runs the dialing page until the call ends. prepareData
 * picks the receiver and builds the dialer. For a web call, the receiver is the first entry of a
 * user list. enterRoom then fetches a room id and private map key, after which requestCall dials
 * once. dialListener handles the dialer's events and CallHandler runs the no-answer timer; on a
 * web call, each reject, busy, no-response or timeout moves on to the next listed user until the
 * list is empty. onDestroy releases the dialer, clears the queued messages of both handlers and
 * saves a call-history record.
 */
package com.obdafen.qcloudsdk.cloudtalkpage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.obdafen.qcloudsdk.CloudTalkUserId;
import com.obdafen.qcloudsdk.R;
import com.obdafen.qcloudsdk.cloudtalk.call.IDialListener;
import com.obdafen.qcloudsdk.cloudtalk.call.IDialer;
import com.obdafen.qcloudsdk.cloudtalkpage.CloudTalkPageManager;
import com.obdafen.qcloudsdk.cloudtalkpage.ICloudTalkPageCallback;
import com.obdafen.qcloudsdk.config.SpValue;
import com.obdafen.qcloudsdk.net.network.HttpHandler;
import com.obdafen.qcloudsdk.net.network.NetWorkWrapper;
import com.obdafen.qcloudsdk.net.resp.BaseResult;
import com.obdafen.qcloudsdk.net.resp.ServerTip;
import com.obdafen.qcloudsdk.net.vo.RoomKeyIdVo;
import com.obdafen.qcloudsdk.net.vo.WorkUserInfoVo;
import com.obdafen.qcloudsdk.utils.AudioManage;
import com.obdafen.qcloudsdk.utils.ClickUtil;
import com.obdafen.qcloudsdk.utils.FileUtils;
import com.obdafen.qcloudsdk.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudTalkDialActivity extends CloudTalkBaseActivity {

    private IDialer dialer;
    private AudioManage mAudioManage;
    /**
     * Users still to try on a web call. prepareData removes the user dialed first and CallHandler
     * removes each later one, so a null or empty list means the current receiver is the last.
     */
    private ArrayList<WorkUserInfoVo.User> callList;
    /**
     * Runs the no-answer timer (MSG_CALL_TIMEOUT) and the delayed icon resets from onClick. It is
     * created in onCreate and all its messages are dropped in onDestroy.
     */
    private Handler callHandler;
    /**
     * Set once by requestCall. It is volatile so that the write is seen by whichever thread later
     * reads it.
     */
    private volatile boolean request;

    /**
     * Receives the dialer's call events; it is registered in onCreate and removed in onDestroy.
     */
    private final IDialListener dialListener = new IDialListener() {
        @Override
        public void onConnected(String userId) {
            Log.i("xzx", "CallActivity onConnected useId:" + userId);

            // 验证收到的userId("callback")与实际拨打的用户一致
            if (!TextUtils.equals(userId, receiverUserId)) return;

            // 关闭30秒无响应计时器
            callHandler.removeMessages(MSG_CALL_TIMEOUT);

            // isConversation makes the switch to the in-call view happen once, so a repeated
            // onConnected neither adds another label to videoLayout nor restarts the hang-up
            // timer.
            if (!isConversation) {
                bindView();
                //120秒后自动挂断通话
                handler.removeCallbacksAndMessages(null);
                // Stops the dialing tone that startMediaDefault plays through mAudioManage.
                stopMediaDefault();
                isConversation = true;
                // 1000 * 60 * 2 = 120000 ms. The hang-up is posted on handler, so clearing that
                // handler in onDestroy cancels it if the page closes first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hangupAndFinish();
                    }
                }, 1000 * 60 * 2);
            }
        }

        @Override
        public void onReject(String userId) {
            // On a web call with users left, the pending timeout is removed and MSG_CALL_TIMEOUT
            // is sent at once, so CallHandler dials the next user without waiting. Example: A
            // rejects while the list is [B, C], so B is dialed and the list becomes [C].
            if (isWebCall) {
                if (callList == null || callList.isEmpty()) {
                    showToast("对方拒绝您的通话请求");
                    List<ICloudTalkPageCallback> cloudTalkCallbackList = CloudTalkPageManager.getInstance().getCloudTalkCallbackList();
                    for (ICloudTalkPageCallback callback : cloudTalkCallbackList) {
                        callback.onCloudTalkPageFinish("finish_call");
                    }
                    finish();
                } else {
                    // 关闭30秒无响应计时器
                    callHandler.removeMessages(MSG_CALL_TIMEOUT);
                    callHandler.sendEmptyMessage(MSG_CALL_TIMEOUT);
                }
            } else {
                showToast("对方拒绝您的通话请求");
                List<ICloudTalkPageCallback> cloudTalkCallbackList = CloudTalkPageManager.getInstance().getCloudTalkCallbackList();
                for (ICloudTalkPageCallback callback : cloudTalkCallbackList) {
                    callback.onCloudTalkPageFinish("finish_call");
                }
                finish();
            }
        }

        @Override
        public void onCallEnd(String userId) {
            // The remote side ended a connected call. As in hangupAndFinish, callbacks get
            // onUserHangup as well as the page-finish notice.
            showToast("通话结束");
            List<ICloudTalkPageCallback> cloudTalkCallbackList = CloudTalkPageManager.getInstance().getCloudTalkCallbackList();
            for (ICloudTalkPageCallback callback : cloudTalkCallbackList) {
                callback.onUserHangup(receiverUserId, true, callTypeBean);
                callback.onCloudTalkPageFinish("finish_call");
            }
            finish();
        }

        @Override
        public void onBusy(String userId) {
            // Same flow as onReject: on a web call with users left, the busy user is skipped at
            // once through CallHandler; otherwise the page closes.
            if (isWebCall) {
                if (callList == null || callList.isEmpty()) {
                    showToast("对方通话中，请稍后再拨");
                    List<ICloudTalkPageCallback> cloudTalkCallbackList = CloudTalkPageManager.getInstance().getCloudTalkCallbackList();
                    for (ICloudTalkPageCallback callback : cloudTalkCallbackList) {
                        callback.onCloudTalkPageFinish("finish_call");
                    }
                    finish();
                } else {
                    // 关闭30秒无响应计时器
                    callHandler.removeMessages(MSG_CALL_TIMEOUT);
                    callHandler.sendEmptyMessage(MSG_CALL_TIMEOUT);
                }
            } else {
                showToast("对方通话中，请稍后再拨");
                List<ICloudTalkPageCallback> cloudTalkCallbackList = CloudTalkPageManager.getInstance().getCloudTalkCallbackList();
                for (ICloudTalkPageCallback callback : cloudTalkCallbackList) {
                    callback.onCloudTalkPageFinish("finish_call");
                }
                finish();
            }
        }

        @Override
        public void onNoResponse(String userId) {
            // Same flow as onReject and onBusy: either the next listed user is dialed through
            // CallHandler or the page closes.
            if (isWebCall) {
                if (callList == null || callList.isEmpty()) {
                    showToast("对方通话中，请稍后再拨");
                    List<ICloudTalkPageCallback> cloudTalkCallbackList = CloudTalkPageManager.getInstance().getCloudTalkCallbackList();
                    for (ICloudTalkPageCallback callback : cloudTalkCallbackList) {
                        callback.onCloudTalkPageFinish("finish_call");
                    }
                    finish();
                } else {
                    // 关闭30秒无响应计时器
                    callHandler.removeMessages(MSG_CALL_TIMEOUT);
                    callHandler.sendEmptyMessage(MSG_CALL_TIMEOUT);
                }
            } else {
                showToast("对方通话中，请稍后再拨");
                List<ICloudTalkPageCallback> cloudTalkCallbackList = CloudTalkPageManager.getInstance().getCloudTalkCallbackList();
                for (ICloudTalkPageCallback callback : cloudTalkCallbackList) {
                    callback.onCloudTalkPageFinish("finish_call");
                }
                finish();
            }
        }

        @Override
        public void onError() {
            showToast("连接失败");
            // Unlike the other ending events, this one hangs up the dialer itself, and the
            // callbacks receive "sdk_error" instead of "finish_call".
            dialer.hangup();
            List<ICloudTalkPageCallback> cloudTalkCallbackList = CloudTalkPageManager.getInstance().getCloudTalkCallbackList();
            for (ICloudTalkPageCallback callback : cloudTalkCallbackList) {
                callback.onCloudTalkPageFinish("sdk_error");
            }
            finish();
        }

        // Swaps the waiting layout for the in-call layout and starts the on-screen call timer from
        // the current elapsed time; door calls get the monitor label, other calls get the
        // service-centre label.
        private void bindView() {
            listeningLayout.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.VISIBLE);
            waitingLayout.setVisibility(View.GONE);
            videoTimeView.setBase(SystemClock.elapsedRealtime());
            videoTimeView.start();
            if (mIsDoorCall) {
                setMonitorTip();
            } else {
                setCenterServerTip();
            }
            // An audio-only call hides the video, shows the avatar, name and status over a
            // semi-transparent black background and hides the right button. The end button's
            // horizontal bias then becomes 0.8.
            if (!callTypeBean.isVideo()) {
                videoLayout.setVisibility(View.INVISIBLE);
                listeningLayout.setBackgroundColor(Color.parseColor("#BF000000"));
                userFaceView2.setVisibility(View.VISIBLE);
                userNameView2.setVisibility(View.VISIBLE);
                callStatusView2.setVisibility(View.VISIBLE);
                answerRightView.setVisibility(View.GONE);
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(listeningLayout);
                constraintSet.setHorizontalBias(R.id.answer_end, 0.8f);
                ConstraintLayout constraintLayout = findViewById(R.id.call_listening_constraint);
                constraintSet.applyTo(constraintLayout);
            }
        }

        private void setMonitorTip() {
            // Each call adds a new TextView to videoLayout, so this relies on bindView running
            // only once per page, which the isConversation check in onConnected ensures.
            TextView textView = new TextView(CloudTalkDialActivity.this);
            textView.setPadding(85, 65, 0, 0);
            textView.setText("查看监控中\n" + callTypeBean.getProjectName() + "\n" + callTypeBean.getName());
            textView.setTextColor(Color.WHITE);
            videoLayout.addView(textView);
        }

        private void setCenterServerTip() {
            TextView textView = new TextView(CloudTalkDialActivity.this);
            textView.setPadding(85, 65, 0, 0);
            textView.setText(callTypeBean.getProjectName() + "\n客服中心");
            textView.setTextColor(Color.WHITE);
            videoLayout.addView(textView);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dialer is assigned only in prepareData, so prepareData must have run by this point or
        // this line throws.
        dialer.addDialListener(dialListener);

        // 30秒无响应机制
        callHandler = new CallHandler(this);
        // The timer starts when the page is created, not when requestCall places the call after
        // the key request returns. The wait for the key therefore counts against the first user's
        // timeout.
        callHandler.sendEmptyMessageDelayed(MSG_CALL_TIMEOUT, CALL_TIMEOUT_TIME);
    }

    @Override
    protected void onDestroy() {
        // The listener is removed and the dialer released first. Clearing both handlers then stops
        // any pending timeout, icon reset or 2-minute hang-up from running on the closed page.
        // saveHistory runs last and reads isConversation and mStartTime as they are at close.
        dialer.removeDialListener(dialListener);
        dialer.release();
        callHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        saveHistory();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // During a connected call, back does nothing; the call ends only through the end button,
        // the remote side, an error or the 2-minute timer.
        if(isConversation){
            return;
        }
        // Before the call connects, back cancels the outgoing call, lets the base class handle the
        // press and then notifies the callbacks.
        dialer.cancelCall();
        super.onBackPressed();
        List<ICloudTalkPageCallback> cloudTalkCallbackList = CloudTalkPageManager.getInstance().getCloudTalkCallbackList();
        for (ICloudTalkPageCallback callback : cloudTalkCallbackList) {
            callback.onCloudTalkPageFinish("finish_call");
        }
    }

    @Override
    protected void prepareData() {
        super.prepareData();
        Intent intent = getIntent();
        // For a single call, extra_user_id names the receiver. On a web call with a non-empty
        // extra_user_list, the first listed user replaces it and is removed from the list.
        receiverUserId = intent.getStringExtra("extra_user_id");

        if (isWebCall) {
            callList = intent.getParcelableArrayListExtra("extra_user_list");
            if (callList == null || callList.isEmpty()) {
                receiverUserId = intent.getStringExtra("extra_user_id");
            } else {
                receiverUserId = callList.remove(0).uid;
            }
        } else {
            // A non-web call needs extra_user_id, because contains is called on it. Ids containing
            // "-door-" mark door calls, which bindData gives door icons, an open-door button and
            // audio switched off at the start.
            mIsDoorCall = receiverUserId.contains("-door-");
        }

        // The active strategy builds the dialer and hands it both the small and the large video
        // layout.
        dialer = cloudTalkStrategy.buildDialer(this, smallVideoLayout, largeVideoLayout);
    }

    @Override
    protected void enterRoom() {
        String strategyName = cloudTalkStrategy.getStrategyName();
        String userId = CloudTalkUserId.getLoginQCloudId();
        // An empty room id is sent; the server response supplies the real one, which is stored in
        // the roomId field.
        String roomId = "";
        getRoomKeyAndId(strategyName, userId, roomId);
    }

    @Override
    protected void bindData() {
        super.bindData();

        // Door calls put the voice toggle on the left button and open-door on the right, hide the
        // call timer and start with audio disabled on the dialer; other calls only set the calling
        // avatar.
        if (!isWebCall && mIsDoorCall) {
            userFaceView.setImageResource(R.drawable.icon_cloud_talk_door);
            userFaceView2.setImageResource(R.drawable.icon_cloud_talk_door);
            answerLeftView.setImageResource(R.drawable.cloud_talk_voice_open);
            answerRightView.setImageResource(R.drawable.icon_tencent_video_open_door);
            videoTimeView.setVisibility(View.INVISIBLE);

            enableAudio = false;
            dialer.enableAudio(enableAudio);
        } else {
            userFaceView.setImageResource(R.drawable.icon_cloud_talk_calling);
            userFaceView2.setImageResource(R.drawable.icon_cloud_talk_calling);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        callStatusView.setText(R.string.cloud_invite);
        acceptView.setVisibility(View.INVISIBLE);
        // With the accept button hidden, the cancel button is centred by setting its horizontal
        // bias to 0.5.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rejectView.getLayoutParams();
        layoutParams.horizontalBias = 0.5f;
    }

    @Override
    public void onClick(View v) {
        // Any tap that comes within 1000 ms of the previous one is ignored, on every button.
        if (ClickUtil.isFastDoubleClick(1000)) return;
        if (v.getId() == R.id.answer_right) {  // 开门或切换摄像头
            // On a door call the right button opens the door and shows the pressed icon for 2000
            // ms. On other calls it switches camera and shows the front icon, then the rear icon
            // after 1000 ms. Both resets are posted on callHandler, which onDestroy clears.
            if (mIsDoorCall) {
                answerRightView.setImageResource(R.drawable.icon_tencent_video_open_door_2);
                remoteOpenDoor();
                callHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        answerRightView.setImageResource(R.drawable.icon_tencent_video_open_door);
                    }
                }, 2000);
            } else {
                answerRightView.setImageResource(R.drawable.icon_video_switch_camera_front);
                dialer.switchCamera();
                callHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        answerRightView.setImageResource(R.drawable.icon_video_switch_camera_rear);
                    }
                }, 1000);
            }
        } else if (v.getId() == R.id.answer_end) {  // 挂断电话
            showToast("通话结束");
            hangupAndFinish();
        } else if (v.getId() == R.id.answer_left) { // 切换音频
            switchAudio();
        } else if (v.getId() == R.id.reject_voice) {    // 取消拨打
            // Cancelling before the call connects: unlike answer_end, the callbacks get no
            // onUserHangup, only the page-finish notice.
            showToast("通话已取消");
            dialer.cancelCall();
            List<ICloudTalkPageCallback> cloudTalkCallbackList = CloudTalkPageManager.getInstance().getCloudTalkCallbackList();
            for (ICloudTalkPageCallback callback : cloudTalkCallbackList) {
                callback.onCloudTalkPageFinish("finish_call");
            }
            finish();
        }
    }

    @Override
    protected void switchAudio() {
        // Hands the dialer the enableAudio value left by the base switchAudio.
        super.switchAudio();

        dialer.enableAudio(enableAudio);
    }

    @Override
    protected void startMediaDefault() {
        // The tone is the bundled raw resource voice_call, addressed by an android.resource URI
        // built from the package name and the resource id.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.voice_call);
        mAudioManage = AudioManage.getInstance(getApplicationContext(), FileUtils.SAVEDIR_VIDEO);
        mAudioManage.play(uri, true);
    }

    @Override
    protected void stopMediaDefault() {
        // mAudioManage stays null until startMediaDefault runs, so a stop before that does
        // nothing.
        if (mAudioManage != null) {
            mAudioManage.stop();
            mAudioManage.release();
        }
    }

    /** Hangs up, tells the callbacks the user hung up and the page closes, and finishes. */
    private void hangupAndFinish() {
        // Used both by the end button and by the 2-minute auto hang-up. isConversation stays true,
        // so saveHistory records the call as connected.
        dialer.hangup();
        for (ICloudTalkPageCallback callback : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
            callback.onUserHangup(receiverUserId, true, callTypeBean);
            callback.onCloudTalkPageFinish("finish_call");
        }
        finish();
    }

    private void requestCall() {
        // The flag lets requestCall place the call at most once per page, even if the key response
        // arrives again, and none once the page is closing or gone. Later users are dialed from
        // CallHandler directly, without this flag.
        if (request || isFinishing() || isDestroyed()) return;
        request = true;
        // Only this first dial decrements tryCount; the redials from CallHandler leave it
        // unchanged.
        tryCount--;
        dialer.call(receiverUserId, roomId, privateMapKey, callTypeBean.isVideo());
    }

    private void getRoomKeyAndId(String strategyName, String userId, String roomId) {
        Log.i("xzx", "getRoomKeyAndId:" + strategyName + " userId:" + userId + " roomId:" + roomId);
        // The agora strategy receives the key and room id as a raw JSON string; other strategies
        // receive a parsed RoomKeyIdVo.
        if ("agora".equalsIgnoreCase(cloudTalkStrategy.getStrategyName())) {
            NetWorkWrapper.getAgoraCloudTalkPrivateMapKey(strategyName, userId, roomId, new HttpHandler<String>() {
                @Override
                public void onSuccess(ServerTip tip, String response) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        // optString gives an empty string for a missing field rather than
                        // throwing, so requestCall still runs. A JSON parse error is only printed,
                        // and requestCall is not reached.
                        privateMapKey = jsonObject.optString("privateMapKey");
                        CloudTalkDialActivity.this.roomId = jsonObject.optString("roomId");
                        Log.i("xzx", "Dialer get privateMapKey Success=roomId" + CloudTalkDialActivity.this.roomId);
                        requestCall();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(ServerTip tip) {
                    ToastUtil.showSingleToast(tip.message);
                    // Finishing is skipped when the page was destroyed while the request was
                    // pending.
                    if (!isDestroyed()) {
                        List<ICloudTalkPageCallback> callbackList = CloudTalkPageManager.getInstance().getCloudTalkCallbackList();
                        for (ICloudTalkPageCallback callback : callbackList) {
                            callback.onCloudTalkPageFinish("open_door_failed");
                        }
                        finish();
                    }
                }
            });
        } else {
            NetWorkWrapper.getRoomPrivateMapKey(userId, roomId, strategyName, new HttpHandler<RoomKeyIdVo>() {
                @Override
                public void onSuccess(ServerTip tip, RoomKeyIdVo data) {
                    privateMapKey = data.getPrivateMapKey();
                    // The room id is converted with String.valueOf, because the roomId field and
                    // dialer.call take a string.
                    CloudTalkDialActivity.this.roomId = String.valueOf(data.getRoomId());
                    Log.i("xzx", "Dialer get privateMapKey Success=roomId" + CloudTalkDialActivity.this.roomId);
                    requestCall();
                }
            });
        }
    }

    /**
     * Holds the activity through a weak reference, so queued timeout messages do not keep a closed
     * page in memory. Messages that arrive after the activity is collected or destroyed are
     * dropped.
     */
    private static class CallHandler extends Handler {

        private WeakReference<CloudTalkDialActivity> activityWeakReference;

        public CallHandler(CloudTalkDialActivity dialActivity) {
            activityWeakReference = new WeakReference<>(dialActivity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            CloudTalkDialActivity activity = activityWeakReference.get();
            if (activity == null || activity.isDestroyed()) return;
            switch (msg.what) {
                case MSG_CALL_TIMEOUT:
                    // On a web call with users left, the current attempt is ended and the next
                    // user is dialed with the same room id and key. The receiver, history name and
                    // start time are reset and the timer is rearmed. Example: A times out while
                    // the list is [B], so B is dialed and the list becomes empty; B's timeout then
                    // shows the busy toast and closes the page.
                    if (activity.isWebCall) {
                        if (activity.callList == null || activity.callList.isEmpty()) {
                            activity.dialer.callTimeout();
                            activity.showToast("坐席正忙，请稍后再拨");
                            List<ICloudTalkPageCallback> cloudTalkCallbackList = CloudTalkPageManager.getInstance().getCloudTalkCallbackList();
                            for (ICloudTalkPageCallback callback : cloudTalkCallbackList) {
                                callback.onCloudTalkPageFinish("finish_call");
                            }
                            activity.finish();
                        } else {
                            activity.dialer.callTimeout();
                            WorkUserInfoVo.User user = activity.callList.remove(0);
                            activity.receiverUserId = user.uid;
                            activity.historyReceiverName = user.name;
                            activity.dialer.call(activity.receiverUserId, activity.roomId, activity.privateMapKey, activity.callTypeBean.isVideo());
                            activity.mStartTime = activity.mSimpleDateFormat.format(new Date());
                            activity.callHandler.sendEmptyMessageDelayed(MSG_CALL_TIMEOUT, CALL_TIMEOUT_TIME);
                        }
                    } else {
                        // For a non-web call, a timeout ends the attempt and closes the page
                        // without a toast.
                        activity.dialer.callTimeout();
                        List<ICloudTalkPageCallback> cloudTalkCallbackList = CloudTalkPageManager.getInstance().getCloudTalkCallbackList();
                        for (ICloudTalkPageCallback callback : cloudTalkCallbackList) {
                            callback.onCloudTalkPageFinish("finish_call");
                        }
                        activity.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 保存通话记录
     */
    private void saveHistory() {
        // 对方id包含staffweb时不保存通话记录
        if (!receiverUserId.contains("staffweb")) {
            String projectCode = SpValue.getInstance().getProjectCode();
            String projectName = SpValue.getInstance().getProjectName();
            String operationCode = CloudTalkUserId.getLoginQCloudId();
            String operationName = SpValue.getInstance().getUser().getName();
            // Sends the last dialed receiver and its name, plus the start time of the latest
            // attempt. The end time is now if the call connected and otherwise equals the start
            // time. The status is "1" when connected and "2" when not.
            NetWorkWrapper.addUserVideoHistory(projectCode, operationCode, operationName, receiverUserId, historyReceiverName, mStartTime,
                    isConversation ? mSimpleDateFormat.format(new Date()) : mStartTime, isConversation ? "1" : "2", projectName, new HttpHandler<BaseResult>() {
                        @Override
                        public void onSuccess(ServerTip tip, BaseResult data) {
                            ToastUtil.showDebug("仅测试包提醒：添加历史记录成功");
                        }

                        @Override
                        public void onFailure(ServerTip tip) {
                            super.onFailure(tip);
                            // A 400 or 401 reply to the history request also notifies the
                            // callbacks with "open_door_failed".
                            if (tip.errorCode == 401 || tip.errorCode == 400) {
                                List<ICloudTalkPageCallback> callbackList = CloudTalkPageManager.getInstance().getCloudTalkCallbackList();
                                for (ICloudTalkPageCallback callback : callbackList) {
                                    callback.onCloudTalkPageFinish("open_door_failed");
                                }
                                finish();
                            }
                        }
                    });
        }
    }
}
