/*
 * Holds shared constants (string keys and names, integer request, result and message codes, a page
 * size) plus two mutable static flags that act as process-wide state.
 */
package com.obdafen.commonlib.utils;

public class FlagConstant {

    public static final String ESTATE_MARK_01 = "simple_estate_mark_01";

    public static final String ESTATE_MARK_02 = "simple_estate_mark_02";

    public static final String EVENT_VIDEO_URL = "event_video_url";

    /**
     * Five distinct key strings, usable as paired put/get keys when passing extras between
     * components.
     */
    public static final String INTENTKEY01 = "send_intent_key01";
    public static final String INTENTKEY02 = "send_intent_key02";
    public static final String INTENTKEY03 = "send_intent_key03";
    public static final String INTENTKEY04 = "send_intent_key04";
    public static final String INTENTKEY05 = "send_intent_key05";

    public static final String Face_Detector_Name = "face";

    public static final String QCALLISVIDEO = "call_is_video";
    public static final String TENCENT_USER_NAME_REFERENCE = "-staffphone-";
    public static final String TENCENT_WEB_NAME_REFERENCE = "-staffweb-";

    /**
     * The request and result codes differ in value from every message code below, so one handler
     * can tell them apart.
     */
    public static final int REQUEST_CODE = 0x1008;
    public static final int REQUEST_CODE_TWO = 0x1009;
    public static final int RESULT_CODE = 0x2008;
    public static final int LOAD_PAGE_SIZE = 10;


    /**
     * Not final: both flags start false and are shared mutable state that any code can read or
     * reassign at run time.
     */
    public static boolean TENCENT_ISCALLING = false;
    public static boolean TENCENT_ISROOM = false;

    public static final String CHECK_UPDATE = "wyAndroid";

    /**
     * Consecutive values, distinct from the call codes below.
     */
    public static final int SAVE_BITMAP = 0x04b0;

    public static final int SAVE_DONE = 0x04b1;

    public static final int SAVE_FAIL = 0x04b2;

    /**
     * Seven consecutive call codes; any new one must avoid the values already used here.
     */
    public static final int CALL_TIMEOUT=0x1011;

    public static final int CALL_CONNECT=0x1012;

    public static final int CALL_USER_NEXT=0x1013;

    public static final int CALL_USER_OFFLINE=0x1014;

    public static final int CALL_PLAY_SOUND = 0x1015;

    public static final int CALL_TIME_PLUS = 0x1016;

    public static final int CALL_CHANGE_CAMERA = 0x1017;

}
