/*
 * Holds one public name; the no-argument constructor leaves it null.
 */
package com.obdafen.visitor_module.bean;

/**
 * 用户所有关联房间的信息
 */
public class MasterHouseInfoVo {
    public String name;

    public MasterHouseInfoVo() {
    }

    public MasterHouseInfoVo(String name) {
        this.name = name;
    }
}
