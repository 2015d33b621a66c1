/*
 * Keys under which SpValue stores the IM and RTC app IDs, the debug flag and the serialized user
 * through SPUtils.
 */
package com.obdafen.qcloudsdk.config;

public class SPConstant {

    public static final String SP_KEY_TENCENT_IM_APP_ID = "cloud_sdk_sp_key_tcim_id";
    public static final String SP_KEY_TENCENT_RTC_APP_ID = "cloud_sdk_sp_key_tcrtc_id";
    public static final String SP_KEY_DEBUG = "cloud_sdk_sp_key_debug";
    public static final String SP_KEY_USER = "cloud_sdk_sp_key_user";
}
