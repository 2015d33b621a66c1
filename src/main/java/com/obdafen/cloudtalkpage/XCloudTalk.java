/*
 * Static entry points of the call module. Each call method packs its arguments into an Intent
 * under fixed extra keys and starts the dial or receive activity. The register methods delegate to
 * the CloudTalkPageManager singleton.
 */
package com.obdafen.cloudtalkpage;

import android.content.Context;
import android.content.Intent;

import com.obdafen.cloudtalkpage.activity.CloudTalkDialActivity;
import com.obdafen.cloudtalkpage.activity.CloudTalkReceiveActivity;
import com.obdafen.commonlib.QCloud.Constant.CallTypeBean;
import com.obdafen.commonlib.bean.vo.WorkUserInfoVo;

import java.util.ArrayList;

/**
 * 音频通话模块对外接口
 */
public class XCloudTalk {
    /**
     * 被呼叫界面
     */
    public static void onCallInvited(Context context, String userId, CallTypeBean callTypeBean) {
        Intent intent = new Intent(context, CloudTalkReceiveActivity.class);
        // NEW_TASK lets a non-Activity context start the page. CLEAR_TOP reuses a receive page
        // already in the task by closing the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_user_id", userId);
        // CloudTalkBaseActivity.prepareData reads this key back and uses the value at once, so
        // every launch has to include it.
        intent.putExtra("extra_call_type_bean", callTypeBean);
        context.startActivity(intent);
    }

    /**
     * 视频呼叫
     */
    public static void videoCall(Context context, String userId, CallTypeBean callTypeBean) {
        Intent intent = new Intent(context, CloudTalkDialActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_user_id", userId);
        intent.putExtra("extra_call_type_bean", callTypeBean);
        context.startActivity(intent);
    }

    /**
     * 视频呼叫
     */
    public static void videoCall(Context context, ArrayList<WorkUserInfoVo.User> userList, CallTypeBean callTypeBean) {
        Intent intent = new Intent(context, CloudTalkDialActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Group variant: the user list goes under extra_user_list instead of extra_user_id, so
        // each launch sets only one of the two keys.
        intent.putParcelableArrayListExtra("extra_user_list", userList);
        intent.putExtra("extra_call_type_bean", callTypeBean);
        context.startActivity(intent);
    }

    /**
     * 注册对外回调监听
     *
     * @param callback 回调接口
     */
    public static void registerCallback(ICloudTalkPageCallback callback) {
        CloudTalkPageManager.getInstance().registerCallback(callback);
    }

    /**
     * 注销对外回调监听
     *
     * @param callback 回调接口
     */
    public static void unregisterCallback(ICloudTalkPageCallback callback) {
        CloudTalkPageManager.getInstance().unregisterCallback(callback);
    }
}
