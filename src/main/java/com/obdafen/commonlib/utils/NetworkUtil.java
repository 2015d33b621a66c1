package com.obdafen.commonlib.utils;

import android.content.Context;

public class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * True when a network is connected.
     */
    public static boolean checkedNetWork(Context context) {
        return NetUtils.isNetworkAvailable(context);
    }
}
