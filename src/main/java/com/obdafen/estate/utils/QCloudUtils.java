package com.obdafen.estate.utils;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.obdafen.commonlib.QCloud.Constant.CallTypeBean;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.utils.JsonUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.estate.net.bean.vo.contact.CheckOnlineVo;
import com.obdafen.qcloudsdk.net.vo.WorkUserInfoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts a video (or voice) call from this phone on the call screen ("/app/QCloudCallActivity").
 */
public class QCloudUtils {

    private static final String CALL_ROUTE = "/app/QCloudCallActivity";

    /**
     * Calls the person named name on the devices of theirs that are signed in (devices, as the
     * online check answered): one rings alone, several ring one after the other (the same account
     * on the web and on a phone). False, and no call, when none is signed in.
     */
    public static boolean startQCloudActivity(Context context, int callType, List<CheckOnlineVo> devices, String name,
                                              String workCode, boolean isVideo) {
        List<String> online = new ArrayList<>();
        if (devices != null) {
            for (CheckOnlineVo device : devices) {
                if (device.isStatus() && !StringUtils.isEmpty(device.getUserId())) {
                    online.add(device.getUserId());
                }
            }
        }
        if (online.isEmpty()) {
            return false;
        }
        if (online.size() == 1) {
            call(name, isVideo).withString("send_intent_key04", online.get(0)).navigation(context);
            return true;
        }
        ArrayList<com.obdafen.commonlib.bean.vo.WorkUserInfoVo.User> users = new ArrayList<>();
        for (String uid : online) {
            users.add(new com.obdafen.commonlib.bean.vo.WorkUserInfoVo.User(name, "", uid));
        }
        call(name, isVideo).withBoolean("send_intent_key03", true)
                .withParcelableArrayList("send_intent_key04", users)
                .withBoolean("send_intent_key05", true)
                .navigation(context);
        return true;
    }

    /**
     * Calls the people of the list one after the other until one answers, shown as name. False
     * when the list is empty.
     */
    public static boolean startQCloudActivity(Context context, int callType, List<WorkUserInfoVo.User> users, String name,
                                              boolean isVideo) {
        if (users == null || users.isEmpty()) {
            return false;
        }
        ArrayList<com.obdafen.commonlib.bean.vo.WorkUserInfoVo.User> callList = new ArrayList<>();
        for (WorkUserInfoVo.User user : users) {
            callList.add(new com.obdafen.commonlib.bean.vo.WorkUserInfoVo.User(user.name, user.phone, user.uid));
        }
        call(name, isVideo).withBoolean("send_intent_key03", true)
                .withParcelableArrayList("send_intent_key04", callList)
                .withBoolean("send_intent_key05", false)
                .navigation(context);
        return true;
    }

    /** The call screen, calling out, showing the called party as name of the current project. */
    private static Postcard call(String name, boolean isVideo) {
        // The call signal's form, as the call screen also reads it from a message.
        JsonObject signal = new JsonObject();
        signal.addProperty("msgType", CallTypeBean.MsgTypeEnum.CALL_TO.getMsgType());
        signal.addProperty("name", name);
        signal.addProperty("projectName", MainApplication.get().getCurrentProject());
        signal.addProperty("video", isVideo);
        CallTypeBean callTypeBean = JsonUtils.parseObject(signal.toString(), CallTypeBean.class);
        return ARouter.getInstance().build(CALL_ROUTE)
                .withBoolean("send_intent_key01", true)
                .withParcelable("send_intent_key02", callTypeBean)
                .withBoolean("call_is_video", isVideo);
    }
}
