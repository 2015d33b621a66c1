/*
 * Holds a single flag that starts false. setUpdateHeadImg returns this, so the flag can be set in
 * the same expression that creates the object.
 */
package com.obdafen.estate.net.bean.eventbus.userinfo;

public class ImageStatusBus {
    //是否需要更新用户头像
    private boolean updateHeadImg = false;

    public boolean isUpdateHeadImg() {
        return updateHeadImg;
    }

    public ImageStatusBus setUpdateHeadImg(boolean updateHeadImg) {
        this.updateHeadImg = updateHeadImg;
        return this;
    }
}
