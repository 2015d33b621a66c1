/*
 * Turns each failure code of the scan and the door exchange into the Chinese text a screen shows.
 * Codes fall into ranges: 9001 to 9003 for the adapter and scan start, 9101 to 9106 for the
 * exchange, 10031 and 10032 for location, and anything above 9500 for a system scan failure.
 */
package com.renteria.bluetoothsdklib;

/**
 * The codes the scan (BaseScanHelper) and the device exchange (ProtocolHelper) fail with, and the
 * text the screens show for them.
 */
public class ErrorCode {

    public static final int BLUETOOTH_OFF = 9001;
    public static final int NO_ADAPTER = 9002;
    public static final int SCAN_START_FAILED = 9003;
    /** Scan failures of the system come as 9500 plus the system's code. */
    public static final int SYSTEM_SCAN_FAILED = 9500;
    public static final int CONNECT_FAILED = 9101;
    public static final int SERVICE_NOT_FOUND = 9102;
    public static final int WRITE_FAILED = 9103;
    public static final int TIME_OUT = 9104;
    public static final int DEVICE_REFUSED = 9105;
    public static final int BAD_PARAMETER = 9106;
    public static final int NO_LOCATION_PERMISSION = 10031;
    public static final int LOCATION_OFF = 10032;

    public static String getErrorTextWithErrorCode(int errorCode) {
        switch (errorCode) {
            case BLUETOOTH_OFF:
                return "蓝牙未打开";
            case NO_ADAPTER:
                return "未找到蓝牙适配器";
            case SCAN_START_FAILED:
                return "开始扫描失败";
            case CONNECT_FAILED:
                return "连接设备失败";
            case SERVICE_NOT_FOUND:
                return "设备不支持该协议";
            case WRITE_FAILED:
                return "发送数据失败";
            case TIME_OUT:
                return "设备响应超时";
            case DEVICE_REFUSED:
                return "设备拒绝了请求";
            case BAD_PARAMETER:
                return "门禁参数有误";
            case NO_LOCATION_PERMISSION:
                return "没有位置信息权限";
            case LOCATION_OFF:
                return "没有打开位置信息";
            default:
                // Named codes are matched first, so 10031 and 10032 never reach this branch. Any
                // other code above 9500 is a system scan failure: 9502 shows 系统扫描失败(2), while 9500
                // itself falls through to the unknown text.
                if (errorCode > SYSTEM_SCAN_FAILED) {
                    return "系统扫描失败(" + (errorCode - SYSTEM_SCAN_FAILED) + ")";
                }
                return "未知错误(" + errorCode + ")";
        }
    }
}
