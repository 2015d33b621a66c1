package com.obdafen.estate.module_ezsdk.bean;

/**
 * The live stream URL of one camera at the asked definition.
 */
public class IscGetUrlBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
