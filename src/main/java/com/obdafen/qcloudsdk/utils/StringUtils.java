package com.obdafen.qcloudsdk.utils;

/**
 * Text checks of the video-call SDK.
 */
public class StringUtils {

    private StringUtils() {
    }

    /** True for null, "" and the text "null". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0 || "null".equals(text);
    }
}
