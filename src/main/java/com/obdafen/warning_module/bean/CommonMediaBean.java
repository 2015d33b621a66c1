/*
 * Wraps one media URL as a list item: getItemType returns 2 when the URL is null or empty and 1
 * otherwise, so an adapter can choose a layout per entry.
 */
package com.obdafen.warning_module.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class CommonMediaBean implements MultiItemEntity, Serializable {
    public String url;

    public CommonMediaBean(String url) {
        this.url = url;
    }

    @Override
    public int getItemType() {
        if (TextUtils.isEmpty(url)) {
            return 2;
        } else {
            return 1;
        }
    }
}
