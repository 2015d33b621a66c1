/*
 * Places an outgoing cloud-talk call and runs the caller's screen until the call connects, fails
 * or ends. Creating the page starts a server request for a room id and private map key; its
 * success handler dials the receiver, while a delayed timeout message is already counting down.
 * Dial events from the listener either switch the screen into conversation mode or finish the page
 * and tell every registered page callback why. For web calls a list of further users acts as a
 * queue: rejection, busy, no response or timeout moves on to the next user in the same room.
 * Closing the page releases the dialer and reports a call-history record.
 */
package com.obdafen.cloudtalkpage.activity;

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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.obdafen.cloudtalk.call.IDialListener;
import com.obdafen.cloudtalk.call.IDialer;
import com.obdafen.cloudtalkpage.CloudTalkPageManager;
import com.obdafen.cloudtalkpage.ICloudTalkPageCallback;
import com.obdafen.cloudtalkpage.R;
import com.obdafen.commonlib.QCloud.Constant.CloudTalkUserId;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.vo.WorkUserInfoVo;
import com.obdafen.commonlib.constant.Constant;
import com.obdafen.commonlib.http.NetWorkWrapper;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.AudioManage;
import com.obdafen.commonlib.utils.ClickUtil;
import com.obdafen.commonlib.utils.FileUtils;
import com.obdafen.commonlib.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 呼出页面
 * */
public class CloudTalkDialActivity extends CloudTalkBaseActivity {

    /**
     * Built by the strategy in prepareData and used for every dial, cancel, hangup and media
     * toggle; released in onDestroy.
     */
    private IDialer dialer;
    /**
     * Set only when the ring tone starts, so it can still be null when stopMediaDefault runs.
     */
    private AudioManage mAudioManage;
    /**
     * Set once the first call is placed and never cleared in this class, so later key responses
     * cannot dial again.
     */
    private volatile boolean request;
    /**
     * Created in onCreate and shared by the call timeout and the delayed icon resets in onClick.
     */
    private Handler callHandler;
    /**
     * Web-call queue of users not yet dialled; its head is removed each time a user is taken. With
     * [A, B, C], prepareData dials A, the first timeout or rejection dials B, the next dials C,
     * and the one after that finds the list empty and ends the page.
     */
    private ArrayList<WorkUserInfoVo.User> callList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dialer is assigned only in prepareData, so that must have run before this line;
        // registering here, before the key request, means events from the first dial reach
        // dialListener.
        dialer.addDialListener(dialListener);
        // An empty room number is sent; the roomId used for dialling comes back in the response
        // and is handled by requestCall.
        getRoomKeyAndId(cloudTalkStrategy.getStrategyName(), CloudTalkUserId.getLoginQCloudId(), "");
        callHandler = new CallHandler(this);
        // The timeout is counted from page creation, not from the dial, so time spent fetching the
        // key counts against the first attempt.
        callHandler.sendEmptyMessageDelayed(MSG_CALL_TIMEOUT, CALL_TIMEOUT_TIME);
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before release so no dial event reaches this page during
        // teardown; saveHistory then reads receiverUserId and isConversation as they stand last.
        dialer.removeDialListener(dialListener);
        dialer.release();
        saveHistory();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored once connected; only the end button can close a running conversation.
        if (isConversation) return;
        dialer.cancelCall();
        super.onBackPressed();
        for (ICloudTalkPageCallback temp : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
            temp.onCloudTalkPageFinish("finish_call");
        }
    }

    @Override
    protected void prepareData() {
        super.prepareData();
        receiverUserId = getIntent().getStringExtra("extra_user_id");
        if (!isWebCall) {
            // A receiver id containing "-door-" marks a door-unit call, which changes the buttons
            // in bindData and the tip in bindView.
            mIsDoorCall = receiverUserId.contains("-door-");
        } else {
            callList = getIntent().getParcelableArrayListExtra("extra_user_list");
            if (callList != null && !callList.isEmpty()) {
                // The first listed user becomes the receiver and is removed, so the queue holds
                // only users still to try.
                WorkUserInfoVo.User user = callList.remove(0);
                receiverUserId = user.uid;
            } else {
                receiverUserId = getIntent().getStringExtra("extra_user_id");
            }
        }
        // Built after super.prepareData and after the receiver is chosen, and given both video
        // layouts to render into.
        dialer = cloudTalkStrategy.buildDialer(this, smallVideoLayout, largeVideoLayout);
    }

    @Override
    protected void bindData() {
        super.bindData();
        if (!callTypeBean.isVideo()) {
            // Audio-only calls turn video off before any dial happens.
            dialer.enableVideo(false);
        }
        if (!isWebCall && mIsDoorCall) {
            userFaceView.setImageResource(R.drawable.icon_cloud_talk_door);
            userFaceView2.setImageResource(R.drawable.icon_cloud_talk_door);
            answerLeftView.setImageResource(R.drawable.cloud_talk_voice_open);
            answerRightView.setImageResource(R.drawable.icon_tencent_video_open_door);
            videoTimeView.setVisibility(View.INVISIBLE);
            // Door calls start with local audio off; the left button's switchAudio can turn it
            // back on.
            dialer.enableAudio(false);
        } else {
            userFaceView.setImageResource(R.drawable.icon_cloud_talk_calling);
            userFaceView2.setImageResource(R.drawable.icon_cloud_talk_calling);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        callStatusView.setText(R.string.cloud_invite);
        // The caller has no accept button, so the reject button is centred by setting its
        // horizontal bias to 0.5.
        acceptView.setVisibility(View.INVISIBLE);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rejectView.getLayoutParams();
        params.horizontalBias = 0.5f;
    }

    @Override
    public void onClick(View v) {
        // Any click within 1000 ms of the previous one is dropped, which also stops a double
        // hangup or cancel.
        if (ClickUtil.isFastDoubleClick(1000)) return;

        if (v.getId() == R.id.answer_right) {//开门 / 切换摄像头
            if (mIsDoorCall) {
                // For door calls the pressed icon shows for 2 s while the open request runs; for
                // other calls the front-camera icon shows for 1 s after the switch.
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
        } else if (v.getId() == R.id.answer_end) {//结束通话
            showToast("通话结束");
            // Hangup ends a connected call; every callback gets onUserHangup with true before the
            // finish reason.
            dialer.hangup();
            for (ICloudTalkPageCallback temp : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                temp.onUserHangup(receiverUserId, true, callTypeBean);
                temp.onCloudTalkPageFinish("finish_call");
            }
            finish();
        } else if (v.getId() == R.id.answer_left) {//静音
            switchAudio();
        } else if (v.getId() == R.id.reject_voice) {//取消
            showToast("通话已取消");
            // The cancel button is for the waiting stage, so cancelCall is used instead of hangup
            // and no hangup callback is sent.
            dialer.cancelCall();
            for (ICloudTalkPageCallback temp : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                temp.onCloudTalkPageFinish("finish_call");
            }
            finish();
        }
    }

    @Override
    protected void switchAudio() {
        // super.switchAudio runs first so the enableAudio value passed on is the one it has just
        // updated.
        super.switchAudio();
        dialer.enableAudio(enableAudio);
    }

    @Override
    protected void startMediaDefault() {
        // The ring tone is read from the app's own raw resource through an android.resource URI
        // built from the package name.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.voice_call);
        mAudioManage = AudioManage.getInstance(getApplicationContext(), FileUtils.SAVEDIR_VIDEO);
        mAudioManage.play(uri, true);
    }

    @Override
    protected void stopMediaDefault() {
        // Guarded because startMediaDefault may never have run; the manager is stopped before
        // release.
        if (mAudioManage != null) {
            mAudioManage.stop();
            mAudioManage.release();
        }
    }

    private final IDialListener dialListener = new IDialListener() {

        @Override
        public void onConnected(String userId) {
            Log.i("xzx", "CallActivity onConnected useId:" + userId);
            // Connections from any user other than the current receiver are ignored, such as one
            // dialled earlier from the web-call queue.
            if (!TextUtils.equals(userId, receiverUserId)) {
                return;
            }
            // The pending timeout is dropped on connect, so CallHandler will not cut off or
            // advance a call that has been answered.
            callHandler.removeMessages(MSG_CALL_TIMEOUT);
            // isConversation makes the switch to the conversation screen happen once, even if
            // onConnected fires again for the same user.
            if (!isConversation) {
                bindView();
                stopMediaDefault();
                isConversation = true;
            }
        }

        @Override
        public void onReject(String userId) {
            if (isWebCall) {
                // While more users are queued, a rejection fires the timeout message at once so
                // CallHandler dials the next user; the pending delayed one is removed first so the
                // queue does not advance twice.
                if (callList != null && !callList.isEmpty()) {
                    callHandler.removeMessages(MSG_CALL_TIMEOUT);
                    callHandler.sendEmptyMessage(MSG_CALL_TIMEOUT);
                } else {
                    showToast("对方拒绝您的通话请求");
                    for (ICloudTalkPageCallback temp : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                        temp.onCloudTalkPageFinish("finish_call");
                    }
                    finish();
                }
            } else {
                showToast("对方拒绝您的通话请求");
                for (ICloudTalkPageCallback temp : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                    temp.onCloudTalkPageFinish("finish_call");
                }
                finish();
            }
        }

        @Override
        public void onCallEnd(String userId) {
            // userId is not checked here, so an end event for any user closes the page and reports
            // the current receiver as hung up.
            showToast("通话结束");
            for (ICloudTalkPageCallback temp : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                temp.onUserHangup(receiverUserId, true, callTypeBean);
                temp.onCloudTalkPageFinish("finish_call");
            }
            finish();
        }

        @Override
        public void onBusy(String userId) {
            if (isWebCall) {
                // Handled exactly like a rejection: advance while the queue has users, otherwise
                // show the busy message and finish.
                if (callList != null && !callList.isEmpty()) {
                    callHandler.removeMessages(MSG_CALL_TIMEOUT);
                    callHandler.sendEmptyMessage(MSG_CALL_TIMEOUT);
                } else {
                    showToast("对方通话中，请稍后再拨");
                    for (ICloudTalkPageCallback temp : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                        temp.onCloudTalkPageFinish("finish_call");
                    }
                    finish();
                }
            } else {
                showToast("对方通话中，请稍后再拨");
                for (ICloudTalkPageCallback temp : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                    temp.onCloudTalkPageFinish("finish_call");
                }
                finish();
            }
        }

        @Override
        public void onNoResponse(String userId) {
            // No response is treated the same as busy, including the same message shown to the
            // user.
            if (isWebCall) {
                if (callList != null && !callList.isEmpty()) {
                    callHandler.removeMessages(MSG_CALL_TIMEOUT);
                    callHandler.sendEmptyMessage(MSG_CALL_TIMEOUT);
                } else {
                    showToast("对方通话中，请稍后再拨");
                    for (ICloudTalkPageCallback temp : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                        temp.onCloudTalkPageFinish("finish_call");
                    }
                    finish();
                }
            } else {
                showToast("对方通话中，请稍后再拨");
                for (ICloudTalkPageCallback temp : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                    temp.onCloudTalkPageFinish("finish_call");
                }
                finish();
            }
        }

        @Override
        public void onError() {
            showToast("连接失败");
            // The dialer is hung up before finishing, and callbacks receive "sdk_error" instead of
            // "finish_call".
            dialer.hangup();
            for (ICloudTalkPageCallback temp : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                temp.onCloudTalkPageFinish("sdk_error");
            }
            finish();
        }

        // Swaps the waiting screen for the conversation screen and starts the elapsed-time counter
        // from the moment of connection.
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

            // For audio-only calls the video area is hidden behind a translucent black background,
            // the second avatar, name and status are shown, the right button is removed and the
            // end button moves to bias 0.8.
            if (!callTypeBean.isVideo()) {
                videoLayout.setVisibility(View.INVISIBLE);
                listeningLayout.setBackgroundColor(Color.parseColor("#BF000000"));

                userFaceView2.setVisibility(View.VISIBLE);
                userNameView2.setVisibility(View.VISIBLE);
                callStatusView2.setVisibility(View.VISIBLE);

                answerRightView.setVisibility(View.GONE);
                ConstraintSet set = new ConstraintSet();
                set.clone(listeningLayout);
                set.setHorizontalBias(R.id.answer_end, 0.8f);
                set.applyTo((ConstraintLayout) findViewById(R.id.call_listening_constraint));
            }
        }

        private void setMonitorTip() {
            // Adds a new text view over the video area each time it runs; the isConversation check
            // in onConnected keeps it to one per page.
            TextView tipView = new TextView(CloudTalkDialActivity.this);
            tipView.setPadding(85, 65, 0, 0);
            tipView.setText("查看监控中\n" + callTypeBean.getProjectName() + "\n" + callTypeBean.getName());
            tipView.setTextColor(Color.WHITE);
            videoLayout.addView(tipView);
        }

        private void setCenterServerTip() {
            TextView tipView = new TextView(CloudTalkDialActivity.this);
            tipView.setPadding(85, 65, 0, 0);
            // Same overlay as setMonitorTip, showing the project name with a customer-service
            // label.
            tipView.setText(callTypeBean.getProjectName() + "\n客服中心");
            tipView.setTextColor(Color.WHITE);
            videoLayout.addView(tipView);
        }
    };

    private void requestCall() {
        // Only the first key response places a call, and none once the page is closing or gone.
        // tryCount drops by one per call made here.
        if (request || isFinishing() || isDestroyed()) return;
        request = true;
        tryCount--;
        // Uses roomId and privateMapKey as set by the key response just before this call.
        dialer.call(receiverUserId, roomId, privateMapKey, callTypeBean.isVideo());
    }

    private void getRoomKeyAndId(String key, String userId, String roomNumber) {
        Log.i("xzx", "getRoomKeyAndId:" + key + " userId:" + userId + " roomId:" + roomNumber);
        NetWorkWrapper.getCloudTalkPrivateMapKey(key, userId, roomNumber, new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip tip, String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // optString gives an empty string for a missing field, so a reply without
                    // these fields still leads to a dial with empty values.
                    privateMapKey = jsonObj.optString("privateMapKey");
                    roomId = jsonObj.optString("roomId");
                    Log.i("xzx", "Dialer get privateMapKey Success=" + "roomId" + roomId);
                    requestCall();
                } catch (JSONException e) {
                    // If the reply is not valid JSON no call is placed; the page stays on the
                    // waiting screen until the timeout message finishes it.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                ToastUtil.showSingleToast(tip.message);
                // The toast is shown even after the page is gone, but callbacks and finish run
                // only while it still exists.
                if (!isDestroyed()) {
                    for (ICloudTalkPageCallback temp : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                        temp.onCloudTalkPageFinish("open_door_failed");
                    }
                    finish();
                }
            }
        });
    }

    private void saveHistory() {
        if (MainApplication.get().isExit() ||
                receiverUserId.contains("staffweb")) return;
        String loginToken = MainApplication.get().getToken();
        String projectCode = MainApplication.get().getProjectCode();
        String miniAppId = MainApplication.get().getPackageName();
        String clientId = MainApplication.get().getCode();
        String sponsorQCId = CloudTalkUserId.getLoginQCloudId();
        String receiverQCId = receiverUserId;
        String receiverName = historyReceiverName;
        String mStartTime = this.mStartTime;
        // An unanswered call reports its start time as its finish time and "2" as the answered
        // flag; a connected call uses the current time and "1".
        String mFinishTime = isConversation ? mSimpleDateFormat.format(new Date()) : mStartTime;
        String unAnswered = isConversation ? "1" : "2";
        NetWorkWrapper.addUserVideoHistory(loginToken,
                projectCode, miniAppId, sponsorQCId, clientId, receiverQCId,
                receiverName, mStartTime, mFinishTime, unAnswered, new HttpHandler<BaseResult>() {
                    @Override
                    public void onSuccess(ServerTip tip, BaseResult result) {
                        ToastUtil.showDebug("仅测试包提醒：添加历史记录成功");
                    }

                    @Override
                    public void onFailure(ServerTip tip) {
                        super.onFailure(tip);
                        // Only an expired token or a login requirement notifies callbacks and
                        // finishes; other failures are left to the base handler.
                        if (tip.errorCode == Constant.ResponseCode.E_TOKEN_EXPIRE || tip.errorCode == Constant.ResponseCode.E_NEED_LOGIN) {
                            for (ICloudTalkPageCallback temp : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                                temp.onCloudTalkPageFinish("open_door_failed");
                            }
                            finish();
                        }
                    }
                });
    }

    /**
     * Static and holding the page only through a WeakReference, so queued timeout messages do not
     * keep a closed page in memory.
     */
    private static class CallHandler extends Handler {

        private WeakReference<CloudTalkDialActivity> activityWeakReference;

        public CallHandler(CloudTalkDialActivity Activity) {
            activityWeakReference = new WeakReference<>(Activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CloudTalkDialActivity activity = activityWeakReference.get();
            // Messages after the page is gone or destroyed are dropped; the icon-reset Runnables
            // posted in onClick are run by the handler directly and never reach this method.
            if (activity == null || activity.isDestroyed() || msg.what != MSG_CALL_TIMEOUT)
                return;
            if (activity.isWebCall) {
                if (activity.callList != null && !activity.callList.isEmpty()) {
                    // Moves to the next queued user: the current attempt is timed out, the next
                    // user's id and name become the receiver, the same room and key are reused,
                    // the start time is reset and a fresh timeout is queued for the new attempt.
                    activity.dialer.callTimeout();
                    WorkUserInfoVo.User user = activity.callList.remove(0);
                    activity.receiverUserId = user.uid;
                    activity.historyReceiverName = user.name;
                    activity.dialer.call(activity.receiverUserId, activity.roomId, activity.privateMapKey, activity.callTypeBean.isVideo());
                    activity.mStartTime = activity.mSimpleDateFormat.format(new Date());
                    activity.callHandler.sendEmptyMessageDelayed(MSG_CALL_TIMEOUT, CALL_TIMEOUT_TIME);
                } else {
                    // Queue empty: the last attempt is timed out and the page closes with the
                    // seats-busy message.
                    activity.dialer.callTimeout();
                    activity.showToast("坐席正忙，请稍后再拨");
                    for (ICloudTalkPageCallback temp : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                        temp.onCloudTalkPageFinish("finish_call");
                    }
                    activity.finish();
                }
            } else {
                // A direct call that times out closes the page without a message.
                activity.dialer.callTimeout();
                for (ICloudTalkPageCallback temp : CloudTalkPageManager.getInstance().getCloudTalkCallbackList()) {
                    temp.onCloudTalkPageFinish("finish_call");
                }
                activity.finish();
            }
        }
    }
}
