package com.obdafen.estate.net.bean.eventbus.qcloud;

/**
 * The house (room) the user picked in the owner list: its name and code.
 */
public class UserSelectEventBus {
    private final String name;
    private final String code;

    public UserSelectEventBus(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
