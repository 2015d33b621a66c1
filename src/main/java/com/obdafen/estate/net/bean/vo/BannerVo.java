/*
 * Two public string fields and no behavior. This class does not implement Serializable.
 */
package com.obdafen.estate.net.bean.vo;

public class BannerVo {
    public String img;
    public String dst;
}
