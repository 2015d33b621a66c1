package com.obdafen.module_renovation.renovation.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;

/**
 * One tile of a picture grid: the "add" tile (no imgUrl, item type 1) or a picture (item type 2),
 * whose imgUrl is its uploaded address or, while it waits to be uploaded, the local path of file.
 */
public class RenovationUploadImgBean implements MultiItemEntity {

    private String imgUrl;
    private File file;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    @Override
    public int getItemType() {
        return TextUtils.isEmpty(imgUrl) ? 1 : 2;
    }
}
