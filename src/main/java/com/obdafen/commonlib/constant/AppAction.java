/*
 * Holds the intent action string that names the cloud video service.
 */
package com.obdafen.commonlib.constant;

public class AppAction {
    public static final String TENCENT_CLOUD_VIDEO_SERVICE_ACTION = "com.obdafen.estate.service.action.QCloudService";
}
