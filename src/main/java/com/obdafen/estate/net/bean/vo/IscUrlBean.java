package com.obdafen.estate.net.bean.vo;

/**
 * The live stream URL of one camera.
 */
public class IscUrlBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
