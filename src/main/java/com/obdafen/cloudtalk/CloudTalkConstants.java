/*
 * Holds the log tag, the intent extra keys for a call-type bean, a user id and a user id list, and
 * the app id string.
 */
package com.obdafen.cloudtalk;

public class CloudTalkConstants {

    public static final String TAG = "CloudTalk";

    public static final String EXTRA_CALL_TYPE_BEAN = "extra_call_type_bean";
    public static final String EXTRA_USER_ID = "extra_user_id";
    public static final String EXTRA_USER_ID_LIST = "extra_user_list";
    public static final String APP_ID = "YOUR_AGORA_APP_ID";

}
