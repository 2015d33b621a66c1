/*
 * Static entry points that start the receive or dial screen with the call bean and target user in
 * intent extras, and forward callback registration to the CloudTalkPageManager singleton. The
 * extra keys must match the ones CloudTalkBaseActivity reads.
 */
package com.obdafen.qcloudsdk.cloudtalkpage;

import android.content.Context;
import android.content.Intent;

import com.obdafen.qcloudsdk.cloudtalkpage.activity.CloudTalkDialActivity;
import com.obdafen.qcloudsdk.cloudtalkpage.activity.CloudTalkReceiveActivity;
import com.obdafen.qcloudsdk.net.vo.CallTypeBean;
import com.obdafen.qcloudsdk.net.vo.WorkUserInfoVo;

import java.util.ArrayList;

/**
 * Cloud talk tool
 */
public class XCloudTalk {
    public static void onCallInvited(Context context, String receiverUserId, CallTypeBean callTypeBean) {
        Intent intent = new Intent(context, CloudTalkReceiveActivity.class);
        // NEW_TASK lets a non-Activity context start the screen; CLEAR_TOP removes any activities
        // above an existing receive screen in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_user_id", receiverUserId);
        intent.putExtra("extra_call_type_bean", callTypeBean);
        // The room channel extra makes the screen pick the SDK the caller used; callTypeBean must
        // not be null here.
        intent.putExtra("extra_call_room_channel", callTypeBean.getRoomChannel());
        context.startActivity(intent);
    }

    public static void videoCall(Context context, String receiverUserId, CallTypeBean callTypeBean) {
        // No room channel extra is set, so the dial screen falls back to the strategy held by
        // CloudTalkPageManager.
        Intent intent = new Intent(context, CloudTalkDialActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_user_id", receiverUserId);
        intent.putExtra("extra_call_type_bean", callTypeBean);
        context.startActivity(intent);
    }

    public static void videoCall(Context context, ArrayList<WorkUserInfoVo.User> receiverUserList, CallTypeBean callTypeBean) {
        Intent intent = new Intent(context, CloudTalkDialActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Multi-user variant: the list goes in as parcelables under extra_user_list instead of a
        // single extra_user_id.
        intent.putParcelableArrayListExtra("extra_user_list", receiverUserList);
        intent.putExtra("extra_call_type_bean", callTypeBean);
        context.startActivity(intent);
    }

    public static void registerCallback(ICloudTalkPageCallback callback) {
        CloudTalkPageManager.getInstance().registerCallback(callback);
    }

    public static void unregisterCallback(ICloudTalkPageCallback callback) {
        CloudTalkPageManager.getInstance().unregisterCallback(callback);
    }
}
