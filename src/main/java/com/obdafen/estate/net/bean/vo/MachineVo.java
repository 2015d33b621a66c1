/*
 * Wraps a list of rows. Each row pairs a nav code and name, a device id and name, and a type id
 * and name, all as public fields.
 */
package com.obdafen.estate.net.bean.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 机房设备
 */
public class MachineVo implements Serializable {

    public List<Rows> rows;

    /**
     * Inner and serializable, so serializing a row also serializes its MachineVo.
     */
    public class Rows implements Serializable {
        public int NavCode;
        public String NavName;
        public int DeviceID;
        public String DeviceName;
        public int TypeID;
        public String TypeName;


    }
}
