/*
 * Pairs a media url with a flag that says whether it is a video rather than a still picture, so a
 * grid can choose how to show and open each entry.
 */
package com.obdafen.commonlib.bean;

/**
 * One picture or video of a grid, by url.
 */
public class ImgShowVo {

    private String url;
    private boolean isVideo;

    public ImgShowVo(String url, boolean isVideo) {
        this.url = url;
        this.isVideo = isVideo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }
}
