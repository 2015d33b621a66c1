/*
 * A broadcast receiver whose onReceive returns without using its context or intent.
 */
package com.obdafen.estate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RingerModeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
