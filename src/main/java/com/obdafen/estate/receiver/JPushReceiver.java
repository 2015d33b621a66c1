/*
 * Extends JPush's JPushMessageReceiver and overrides none of its callbacks.
 */
package com.obdafen.estate.receiver;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushReceiver extends JPushMessageReceiver {

    private static final String TAG = "JPushCustomReceiver";

}
