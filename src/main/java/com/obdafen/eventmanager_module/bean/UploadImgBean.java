package com.obdafen.eventmanager_module.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One tile of the operation screen's picture grid: an empty imgUrl is the add tile (item type 1),
 * an uploaded picture's url a picture tile (item type 2).
 */
public class UploadImgBean implements MultiItemEntity {

    public String imgUrl = "";

    @Override
    public int getItemType() {
        return imgUrl == null || imgUrl.isEmpty() ? 1 : 2;
    }
}
