package com.obdafen.qcloudsdk.config;

/**
 * Process-wide flags of the video-call SDK.
 */
public class FlagConstant {

    /** True while a call page is open; an invitation that arrives then is answered busy. */
    public static boolean TENCENT_ISCALLING = false;

    private FlagConstant() {
    }
}
