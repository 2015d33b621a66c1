/*
 * Model contract for uploading one File, with the outcome reported to a listener as either a
 * FileUrl or an error string.
 */
package com.obdafen.module_property_report.model;

import com.obdafen.module_property_report.bean.FileUrl;

import java.io.File;

public interface IFilesUploadModel {

    interface onFilesUploadListener {

        void onFilesUploadSuccess(FileUrl fileUrl);

        void onFilesUploadFailed(String error);
    }


    void filesUpload(File file, onFilesUploadListener listener);

}
