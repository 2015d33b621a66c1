package com.obdafen.commonlib.upload.inter;

import com.obdafen.commonlib.bean.vo.FileUrl;

/**
 * What UploadManager reports to its screen while picking, compressing and uploading a picture or
 * video. showProgressDialog and dismissDialog match BaseActivity's, so an activity gets them from
 * there.
 */
public interface IUploadManagerCallBack {

    void toastMes(String msg);

    void showProgressDialog(String... msg);

    void dismissDialog();

    /** tag is UploadManager.UPLOAD_IMAGE or UPLOAD_VIDEO. */
    void uploadSuccess(FileUrl fileUrl, String tag);

    void uploadFail(String failMsg, String tag);
}
