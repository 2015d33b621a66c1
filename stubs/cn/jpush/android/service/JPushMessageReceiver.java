// Stand-in for the JPush push SDK (cn.jpush.android.service): the base of the app's push result
// receiver. No push service runs here, so it is never sent anything to handle.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
