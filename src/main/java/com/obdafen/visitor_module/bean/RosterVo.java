/*
 * A single roster entry, delivered by getRosterByNum; its fields match RosterList.RosterListVo one
 * for one, but the two types are not interchangeable.
 */
package com.obdafen.visitor_module.bean;

import java.io.Serializable;

/**
 * 通行名单：id,name,certificateType,cetificateNo,telephone,remark,createTime,type
 */
public class RosterVo implements Serializable {
    public String id;
    public String name;
    public String certificateType;
    public String cetificateNo;
    public String telephone;
    public String remark;
    public long createTime;
    public String type;
}
