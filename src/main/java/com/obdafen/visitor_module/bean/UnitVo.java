/*
 * The result bean of getUnitList; address holds any number of address strings.
 */
package com.obdafen.visitor_module.bean;

import java.io.Serializable;

/**
 * 部门详情：yzId,telephone,address[]
 */
public class UnitVo implements Serializable {
    public String yzId;
    public String telephone;
    public String[] address;
}
