/*
 * Groups app-wide constants in nested classes: talk server endpoints, message center codes, scan
 * intents, router paths, response codes, HTTP header names and network settings. Callers read the
 * fields directly, so changing a value affects every screen or request that uses it.
 */
package com.obdafen.commonlib.constant;

public class Constant {
    public static class TalkServer {
        public static final String TALK_SERVER_URL = "https://ctalk.service.example:8181/door_machine/";
        public static final String TALK_RTC_HOST = "https://iot.service.example/";
    }

    public static class MessageCenter {
        /**
         * The request code 201 and the result code 202 differ by one, so the two values can never
         * be mistaken for each other when compared.
         */
        public static final int MESSAGE_CENTER_REQUEST_CODE = 201;
        public static final int MESSAGE_CENTER_RESULT_CODE = 202;
    }

    public static class ScanCode {
        //扫码意图
        public static final int OUTDOOR_DEVICE_LIST_ACTIVITY = 0x30;
        public static final int SOFT_TALK_ADD_GROUNP_ACTIVITY = 0x31;
    }

    public static class ARouterPath {
        /**
         * Each route has a group and a name, as in /scan/scan; the router takes the first segment
         * as the group.
         */
        public static final String SCAN_CODE = "/scan/scan";
        public static final String DEVICE_DOOR_DETAIL = "/base/device_door_detail";
        public static final String DEVICE_DOOR_RENAME = "/base/device_door_rename";
        public static final String DISPLAY_PIC = "/base/display_pic";
        public static final String DECORATION_LIST = "/decoration/list";
        public static final String PATROL_INFO = "/decoration/patrol_info";
        public static final String EDIT_ROOM_PATROL = "/decoration/edit_room_patrol";
        public static final String DECOR_ROOM_INFO = "/decoration/room_info";
    }

    public static class ResponseCode {
        /**
         * Both values reuse HTTP status numbers: 400 means the request needs a login and 401 means
         * the login has expired.
         */
        public static final int E_NEED_LOGIN = 400; //需要登录码
        public static final int E_TOKEN_EXPIRE = 401;//代表登录过期
    }

    /**
     * sharedPreference参数标签
     */
    public static class SPParam {
        //极光推送Id
        public static final String JPUSH_ID = "jPushRegistrationId";
    }

    public static class NetHeader {
        //设备号
        public static final String MODEL_TYPE = "modelType";
        //系统版本
        public static final String SYSTEM_VERSION = "systemVersion";
        //App版本
        public static final String APP_VERSION = "appVersion";
        //服务器版本
        public static final String SERVER_VERSION = "serverVersion";

        public static final String CLIENT_CODE = "clientCode";
        //客户端类型
        public static final String CLIENT_TYPE = "clientType";
    }

    /**
     * The read, write and connect timeouts all hold 10000 and RETRY_COUNT holds 3; the code that
     * reads these values sets their unit.
     */
    public static class NetConfig {
        //读取超时时间
        public static final int READ_TIME_OUT = 10000;
        //写入超时时间
        public static final int WRITE_TIME_OUT = 10000;
        //链接超时时间
        public static final int CONNECT_TIME_OUT = 10000;
        //请求重试次数
        public static final int RETRY_COUNT = 3;
        //日志标识
        public static final String LOGGER_FLAG = "RxHttpLogger";
    }
}
