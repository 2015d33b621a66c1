// Stand-in for the Baidu map SDK (com.baidu.mapapi): no map engine runs on this host; the calls
// only record that the app agreed to the privacy terms and asked for the start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static boolean agreePrivacy;
    private static boolean initialized;

    private SDKInitializer() {
    }

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    public static void initialize(Context context) {
        initialized = agreePrivacy;
    }
}
