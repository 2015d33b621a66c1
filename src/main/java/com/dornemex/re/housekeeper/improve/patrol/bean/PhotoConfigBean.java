package com.dornemex.re.housekeeper.improve.patrol.bean;

/**
 * The project's patrol setting: whether a photo must be taken at each point ("1" yes).
 */
public class PhotoConfigBean {
    public String needTakePhoto;
}
