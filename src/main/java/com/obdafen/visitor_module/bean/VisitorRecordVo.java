/*
 * A Serializable wrapper around a list of visitor registration Records, each with public fields
 * that include leaveTime and isStay.
 */
package com.obdafen.visitor_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 访客登记记录对象
 */
public class VisitorRecordVo implements Serializable {

    public List<Records> records;

    /**
     * Each record is an inner instance that references its enclosing VisitorRecordVo, so
     * serializing a record also serializes the wrapper.
     */
    public class Records implements Serializable {
        public String name;
        public String phone;
        public String socialNumber;
        public int cardType;
        public int socialType;
        public String socialIdentity;
        public int visitorType;
        public String plateNumber;
        public String registerTime;
        public String leaveTime;
        public String startTime;
        public String endTime;
        public String visitorDesc;
        public int useCount;
        public boolean isStay;
        public List<String> visitAddress;
        public int visitorID;

    }

}
