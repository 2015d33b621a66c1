package com.obdafen.warning_module.common;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One cell of the upload grid: type 1 is the add tile (empty imgUrl), type 2 an uploaded picture.
 */
public class CommonUploadImgBean implements MultiItemEntity {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public int getItemType() {
        return TextUtils.isEmpty(imgUrl) ? 1 : 2;
    }
}
