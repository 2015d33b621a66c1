package com.obdafen.qcloudsdk.utils;

import com.obdafen.qcloudsdk.config.SpValue;

/**
 * The video-call SDK's servers and engine ids. With the system property "estate.backend" set (the
 * stand-in server's URL), every server URL keeps its path and goes to that server instead.
 */
public class Config {

    /** The app's business server. */
    private static final String API_URL = "https://app.example:8443/ssh/";
    /** The door-machine talk server. */
    private static final String TALK_SERVER_URL = "https://talk.example:8181/door_machine/";
    /** The intercom link server. */
    private static final String TALK_RTC_SERVER_URL = "https://rtc.example/";
    /** placeholder Agora app id, set to the app's own value */
    private static final String AGORA_APP_ID = "";

    private Config() {
    }

    public static String API_URL() {
        return onBackend(API_URL);
    }

    public static String TALK_SERVER_URL() {
        return onBackend(TALK_SERVER_URL);
    }

    public static String TALK_RTC_SERVER_URL() {
        return onBackend(TALK_RTC_SERVER_URL);
    }

    public static int TENCENT_RTCV2_APPID() {
        return SpValue.getInstance().getTencentRtcAppid();
    }

    public static String AGORA_APP_ID() {
        return AGORA_APP_ID;
    }

    /** url with its scheme, host and port taken from the "estate.backend" property when it is set. */
    private static String onBackend(String url) {
        String backend = System.getProperty("estate.backend");
        if (backend == null || backend.isEmpty()) {
            return url;
        }
        String path = url.substring(url.indexOf('/', url.indexOf("//") + 2) + 1);
        return (backend.endsWith("/") ? backend : backend + "/") + path;
    }
}
