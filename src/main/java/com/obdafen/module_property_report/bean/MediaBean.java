package com.obdafen.module_property_report.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdafen.module_property_report.adapter.ImgPickerGridViewNewAdapter;

/**
 * A tile of the picked-media grid: a picture's or video's url, or the add tile when the url is
 * empty.
 */
public class MediaBean implements MultiItemEntity {

    public String url;

    public MediaBean(String url) {
        this.url = url;
    }

    @Override
    public int getItemType() {
        return url == null || url.isEmpty() ? ImgPickerGridViewNewAdapter.PICKERSTATUS_2
                : ImgPickerGridViewNewAdapter.PICKERSTATUS_1;
    }
}
