package com.obdafen.commonlib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports connectivity changes to its listener: NO_NETWORK (100) when the device has no connected
 * network, otherwise the connected network's type (ConnectivityManager.TYPE_WIFI,
 * TYPE_MOBILE, ...). Several broadcasts for one change are reported once.
 */
public class NetWorkReceiver extends BroadcastReceiver {

    public static final int NO_NETWORK = 100;

    public interface NetWorkConnectListener {
        void onNetWorkConnect(int type);
    }

    private NetWorkConnectListener mListener;
    private int mLastState = Integer.MIN_VALUE;

    public void setNetWorkConnectListener(NetWorkConnectListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = currentState(context);
        if (state == mLastState) {
            return;
        }
        mLastState = state;
        if (mListener != null) {
            mListener.onNetWorkConnect(state);
        }
    }

    static int currentState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NO_NETWORK;
        }
        return info.getType();
    }
}
