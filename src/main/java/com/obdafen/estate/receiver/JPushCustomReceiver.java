/*
 * Handles JPush broadcasts, sorted by intent action: registration is ignored, a tapped
 * notification opens screens, a custom "LOGOUT" message signs the user out, and an arrived
 * notification updates the UI, plays a sound or queues a voice clip. The payload of a tapped or
 * arrived notification is a JSON "extra" whose "key" picks the branch and whose "msg" carries that
 * branch's data. For "SOFTTALK" messages, a per-account flag and the user's meeting, working-day
 * and working-hour status decide whether a SoftTalkBean is handed to SoftIntercomService to play.
 * When the application reports isExit, every notification is cleared and nothing else runs.
 */
package com.obdafen.estate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.vo.SoftTalkBean;
import com.obdafen.commonlib.utils.AudioManage;
import com.obdafen.commonlib.utils.DateUtils;
import com.obdafen.commonlib.utils.EventBusUtils;
import com.obdafen.commonlib.utils.FileUtils;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.LoggerUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.ui.activity.MainActivity;
import com.obdafen.estate.mvp.ui.activity.userinfo.PushNewMsgActivity;
import com.obdafen.estate.net.bean.eventbus.home.HomeNotiBarMsgEventBus;
import com.obdafen.estate.net.bean.eventbus.home.MsgPushEventBus;
import com.obdafen.estate.net.bean.vo.AlarmBean;
import com.obdafen.estate.service.SoftIntercomService;
import com.obdafen.module_renovation.check.activity.RenovationCheckApproveActivity;
import com.obdafen.warning_module.ui.WarningInfoActivity;
import com.obdafen.warning_module.ui.WarningManageActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushCustomReceiver extends BroadcastReceiver {

    private static final String TAG = "JPushCustomReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // The cast only succeeds when the manifest's application class is MainApplication or a
        // subclass of it.
        MainApplication application = (MainApplication) context.getApplicationContext();
        if(application.isExit()){
            //强制退出登陆后清楚所有的通知，以防收到推送后产生语音播报
            JPushInterface.clearAllNotifications(context);
            return;
        }
        if (intent.getExtras() == null) {
            return;
        }
        if (StringUtils.isEmpty(intent.getAction())) {
            return;
        }
        // An action that matches none of the four cases keeps 0, so it falls into the empty case
        // below, just like registration.
        int type = 0;
        switch (intent.getAction()) {
            case JPushInterface.ACTION_REGISTRATION_ID: //注册
                type = 0;
                break;
            case JPushInterface.ACTION_NOTIFICATION_OPENED: //点击
                type = 1;
                break;
            case JPushInterface.ACTION_MESSAGE_RECEIVED: //消息推送
                type = 2;
                break;
            case JPushInterface.ACTION_NOTIFICATION_RECEIVED: //通知到达
                type = 3;
                break;

        }
        switch (type) {
            case 0:
                break;
            case 1:
                Bundle bundle = intent.getExtras();
                // EXTRA_EXTRA holds the custom JSON set by the sender; EXTRA_MESSAGE is only
                // logged here.
                String string = bundle.getString(JPushInterface.EXTRA_EXTRA);
                String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                LogUtils.d(TAG, string + message);
                if (StringUtils.isEmpty(string)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // optString returns an empty string for a missing field, so a payload without
                    // "key" is caught by the empty check below.
                    String key = jsonObject.optString("key");
                    String msg = jsonObject.optString("msg");
                    if (StringUtils.isEmpty(key)) {
                        return;
                    }
                    Intent activityIntent = null;
                    switch (key) {
                        case "MESSAGE":
                        case "webPublish":
                        case "devOffline":
                        case "STRANGER":
                            activityIntent = new Intent(context, PushNewMsgActivity.class);
                            break;
                        // Opens the detail screen by ARouter path and returns straight away, so no
                        // MainActivity is placed beneath it.
                        case "REPORT":
                            String waringId = jsonObject.optString("warningId");
                            Log.d(TAG, "waringId = "+waringId);
                            ARouter.getInstance()
                                    .build("/eventManager/EventManagerDetailsActivity")
                                    .withInt("waringId", Integer.parseInt(waringId))
                                    .navigation();
                            return;
                        case "decorateMesToWy":
                            activityIntent = new Intent(context, RenovationCheckApproveActivity.class);
                            break;
                        case "ALARM":
                            activityIntent = new Intent(context, WarningInfoActivity.class);
                            // "msg" is itself a JSON string; for example "{...}" is deserialised
                            // into an AlarmBean, and only its record ID is passed on under
                            // "send_intent_key01".
                            AlarmBean alarmBean = new Gson().fromJson(msg, AlarmBean.class);
                            activityIntent.putExtra("send_intent_key01", alarmBean.getRecordID());
                            break;
                        default:
                            activityIntent = new Intent(context, MainActivity.class);
                    }
                    // MainActivity is put at the bottom of the new stack, so Back from the opened
                    // screen lands on the home screen. NEW_TASK is needed because a receiver
                    // context has no task.
                    Intent indexIntent = new Intent(context, MainActivity.class);
                    indexIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    Intent[] intents;
                    // Alarms get a three-level stack (home, warning list, warning detail); every
                    // other key gets home plus the target.
                    if (key.equals("ALARM")) {
                        intents = new Intent[]{indexIntent, new Intent(context, WarningManageActivity.class), activityIntent};
                    } else {
                        intents = new Intent[]{indexIntent, activityIntent};
                    }
                    // startActivities starts the array in order and leaves the last intent on top.
                    context.startActivities(intents);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // Custom (non-notification) messages carry plain text; only the exact string
                // "LOGOUT" is acted on.
                String content = intent.getExtras().getString(JPushInterface.EXTRA_MESSAGE);
                if ("LOGOUT".equals(content)) {
                    // The session is cleared first, then the logout dialog opens in a new task.
                    MainApplication.get().loginOut();
                    ARouter.getInstance().build("/loginModule/LogoutDialogActivity")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation(context);
                }
                break;
            case 3:
                Bundle extras = intent.getExtras();
                String extra = extras.getString(JPushInterface.EXTRA_EXTRA);
                // EXTRA_ALERT is the visible notification text, and it is forwarded to
                // MsgPushEventBus.
                String messageNews = extras.getString(JPushInterface.EXTRA_ALERT);
                if (StringUtils.isEmpty(extra)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    String key = jsonObject.optString("key");
                    String msg = jsonObject.optString("msg");
                    Log.d(TAG, "onReceive: key---" + key);
                    Log.d(TAG, "onReceive: msg---" + msg);
                    switch (key) {
                        case "MESSAGE":
                            // A general message shows the home notification bar with "msg" and
                            // also posts the unread-message event.
                            EventBusUtils.post(new HomeNotiBarMsgEventBus().setShowBar(true).setMsg(msg));
                            EventBusUtils.post(new MsgPushEventBus(true, messageNews));
                            //语音播报
                            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.message);
                            // isExit is checked again just before playing, so no sound plays once
                            // a forced logout has happened.
                            if (!MainApplication.get().isExit()) {
                                AudioManage.getInstance(context, FileUtils.SAVEDIR_VIDEO).play(uri, false);
                            }
                            break;
                        case "STRANGER":
                            EventBusUtils.post(new MsgPushEventBus(true, messageNews));
                            //语音播报
                            Uri uri2 = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.toast);
                            if (!MainApplication.get().isExit()) {
                                AudioManage.getInstance(context, FileUtils.SAVEDIR_VIDEO).play(uri2, false);
                            }
                            break;
                        // These keys only post the unread-message event, with no sound.
                        case "webPublish":
                        case "devOffline":
                        case "decorateMesToWy":
                        case "goodReleaseMesToWy":
                        case "ALARM":
                        case "REPORT":
                            EventBusUtils.post(new MsgPushEventBus(true, messageNews));
                            break;
                        case "SOFTTALK": //小七专家
                            // Removes every backslash so that escaped JSON becomes parseable; for
                            // example {\"isAuto\":...} turns into {"isAuto":...}.
                            String format = msg.replaceAll("\\\\","");
                            JSONObject dataJson = new JSONObject(format);
                            String url = dataJson.optString("audioUrl");
                            LoggerUtils.d(url);
                            String auto = dataJson.optString("isAuto");
                            String groupName = dataJson.optString("groupName");
                            LoggerUtils.d("print", "onReceive: "+groupName);
                            String talker = dataJson.optString("talker");
                            LoggerUtils.d("print", "onReceive: "+talker);
                            LoggerUtils.d(auto);

                            Gson gson = new GsonBuilder()
                                    .enableComplexMapKeySerialization()
                                    .create();
                            // "isAuto" is a JSON object that maps account IDs to integer flags,
                            // for example {"1001":1,"1002":0}.
                            Map<String ,Integer> map = gson.fromJson(auto, new TypeToken<Map<String,Integer>>(){}.getType());
                            LoggerUtils.d(map);
                            // With the example map and account 1001 this gives 1; an account
                            // missing from the map gives null.
                            Integer mIsAuto = map.get(MainApplication.get().getAccountId());
                            LoggerUtils.d("群内设置了这条消息是否自动播放---" +  mIsAuto);
                            LoggerUtils.d("---MainApplication.get().getAccountId()---" + MainApplication.get().getAccountId());
                            // A null or 0 flag stops here. Flag 1 goes on to the status checks.
                            // Any other non-zero value, such as 2, skips them and always plays.
                            if(mIsAuto!=null) {
                                if(mIsAuto != 0) {
                                    // Without a status object the meeting and hours checks cannot
                                    // run, so the clip is dropped.
                                    if(MainApplication.get().getUser_2().status==null) {
                                        LoggerUtils.d("个人信息为null");
                                        return;
                                    }
                                    Log.d("print", "是否会议模式中--" + MainApplication.get().getUser_2().status.isMetting);
                                    if(mIsAuto==1){
                                        // Flag 1 never plays while the user is in meeting mode.
                                        if (MainApplication.get().getUser_2().status.isMetting){
                                            return;
                                        }
                                        long nowTime = System.currentTimeMillis();
                                        Log.d("print", "是否上班中--" + MainApplication.get().getUser_2().status.isWorking);
                                        if (MainApplication.get().getUser_2().status.isWorking) {

                                            Log.d("print", "onReceive: 是否工作日"+ DateUtils.weekIsAutoPlay(nowTime));
                                            // When working status is on, DateUtils.weekIsAutoPlay
                                            // must accept the current day.
                                            if(!DateUtils.weekIsAutoPlay(nowTime) ) {
                                                return;
                                            }
                                            LogUtils.e("print", "onReceive: 我设置开始的上班时间" + MainApplication.get().getUser_2().status.startTime);
                                            LogUtils.e("print", "onReceive: 我设置结束的上班时间" + MainApplication.get().getUser_2().status.endTime);
                                            LogUtils.e("print", "onReceive: 现在的上班时间" + DateUtils.millToMin(nowTime));
                                            // only play within the configured working hours
                                            if (MainApplication.get().getUser_2().status.startTime > DateUtils.millToMin(nowTime) || DateUtils.millToMin(nowTime) > MainApplication.get().getUser_2().status.endTime) {
                                                return;
                                            }
                                        }
                                    }
                                }else {
                                    return;
                                }
                            }else {
                                return;
                            }
                            LoggerUtils.d("开始播放");
                            // The bean goes to the service as the parcelable extra "softVoice",
                            // which onStartCommand reads and appends to its queue.
                            SoftTalkBean softTalkBean = new SoftTalkBean();
                            softTalkBean.setTalkGroupName(groupName);
                            softTalkBean.setTalkName(talker);
                            softTalkBean.setVoiceUrl(url);
                            Intent softIntent = new Intent(context, SoftIntercomService.class);
                            softIntent.putExtra("softVoice",softTalkBean);
                            Log.d("print", "onReceive: 正常启动");
                            // startService can throw, for example when a background start is
                            // refused on newer Android; the error is only logged and the clip is
                            // not queued.
                            try {
                                context.startService(softIntent);
                            }catch (Exception e){
                                Log.e(TAG, "onReceive: ---开启软对讲服务出错---"+e.getMessage() );
                            }
                            break;
                        default:
                            Log.d(TAG, "onReceive: 无处理类型");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
