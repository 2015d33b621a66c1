/*
 * A Serializable wrapper around a list of retention Records, each with public fields that are not
 * validated.
 */
package com.obdafen.visitor_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 留宿记录对象
 */
public class RetentionRecordVo implements Serializable {

    public List<Records> records;

    /**
     * Records is a non-static inner class, so each record keeps a reference to its enclosing
     * RetentionRecordVo, and that wrapper must stay Serializable for records to serialize.
     */
    public class Records implements Serializable {
        public String name;
        public String phone;
        public String socialNumber;
        public int cardType;
        public int socialType;
        public String socialIdentity;
        public double retentionTime;
        public int useCount;
        public String startTime;
        public String registerTime;
        public String endTime;
        public String plateNumber;
        public String visitorDesc;
        public List<String> visitAddress;
        public int visiteID;
        public int visitorID;
        public int visitorType;

    }

}
