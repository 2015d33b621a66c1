/*
 * Groups string keys in nested interfaces, whose fields are implicitly public static final; code
 * that uses them compares against the literal values.
 */
package com.obdafen.warning_module;

public class WarningConstant {

    /**
     * 未处理报警类型(消防、传感器、充电桩)
     */
    public interface UnHandleItem {
        String UH_ERROR = "ma_ma_uh_error";     //误报
        String UH_REPORT = "ma_ma_uh_report";//上报
    }

    public interface MachineItem {
        String EVENT_UN_HANDLE = "ma_ma_unHandle";
        String EVENT_REPORT = "ma_ma_report";
        String EVENT_CANCEL = "ma_ma_cancel";
    }

    public interface WarningItem {
        String MACHINE_ALARM = "ma_machineAlarm";
    }

}
