package com.obdafen.soft_intercom_module.network.bean;

/**
 * What a group's QR card holds, as JSON: type "soft_talk_group_code" and the group's code.
 */
public class GroupCodeBean {

    private String type;
    private int code;

    public void setType(String type) {
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
