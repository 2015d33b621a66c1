package com.dornemex.re.housekeeper.improve.common.bean;

import android.text.TextUtils;

/**
 * The file information that saveFileInfo stores for an uploaded file.
 */
public class UploadInfoBean {
    public String name;
    public String url;
    public long size;

    /**
     * Null when the upload has no URL, so nothing is saved for it.
     */
    public static UploadInfoBean parse(UploadFileBean fileBean) {
        if (fileBean == null || TextUtils.isEmpty(fileBean.url)) {
            return null;
        }
        UploadInfoBean bean = new UploadInfoBean();
        bean.name = fileBean.fileName;
        bean.url = fileBean.url;
        bean.size = fileBean.size;
        return bean;
    }
}
