/*
 * Contract for uploading one file, reporting back through a listener with either the result data
 * or an error message.
 */
package com.obdafen.commonlib.mvp.model;

import com.obdafen.commonlib.bean.vo.FileUrl;

import java.io.File;

public interface IFilesUploadModel {

    void filesUpload(File file, onFilesUploadListener onFilesUploadListener);

    interface onFilesUploadListener {

        void onFilesUploadSuccess(FileUrl data);

        void onFilesUploadFailed(String errorMsg);
    }
}
