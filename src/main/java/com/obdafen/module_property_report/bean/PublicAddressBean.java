package com.obdafen.module_property_report.bean;

import java.io.Serializable;

/** A public area of the project (SysWarning/getPublicList); its code is sent as publicId. */
public class PublicAddressBean implements Serializable {

    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
