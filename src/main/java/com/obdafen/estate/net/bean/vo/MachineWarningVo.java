/*
 * Wraps a list of alarm rows. Each row holds an id, a device id, a type, an info text, a time and
 * a level.
 */
package com.obdafen.estate.net.bean.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 机房设备报警
 */
public class MachineWarningVo implements Serializable {
    public List<Rows> rows;

    public class Rows implements Serializable {
        public String AlarmID;
        public int DeviceID;
        public String AlarmType;
        public String AlarmInfo;
        /**
         * Alarmtime is a String, so this class does no date parsing or ordering. AlarmLevel is an
         * int that defaults to 0.
         */
        public String Alarmtime;
        public int AlarmLevel;

    }
}
