/*
 * Shared constants: a log tag, keys for extras passed between call screens, and the names that
 * tell audio/video platforms apart.
 */
package com.obdafen.qcloudsdk.cloudtalk;

public class CloudTalkConstants {

    public static final String TAG = "CloudTalk";

    public static final String EXTRA_CALL_TYPE_BEAN = "extra_call_type_bean";
    public static final String EXTRA_CALL_ROOM_CHANNEL = "extra_call_room_channel";
    public static final String EXTRA_USER_ID_LIST = "extra_user_list";
    public static final String EXTRA_USER_ID = "extra_user_id";

    /**
     * AgoraStrategy returns this as its name, and the Agora dialer and receiver also write it into
     * their call messages as the room channel.
     */
    public static final String STRATEGY_AGORA = "agora";
    public static final String STRATEGY_TENCENT = "tencentV2";
}
