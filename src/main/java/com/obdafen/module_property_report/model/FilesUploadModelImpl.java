/*
 * Bridges the upload call in NetWorkWrapper to the model's listener. The file is passed straight
 * to filesUpload. A success hands the returned FileUrl to onFilesUploadSuccess, and a failure
 * hands only the error text to onFilesUploadFailed.
 */
package com.obdafen.module_property_report.model;

import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.module_property_report.bean.FileUrl;
import com.obdafen.module_property_report.net.NetWorkWrapper;

import java.io.File;

public class FilesUploadModelImpl implements IFilesUploadModel {


    @Override
    public void filesUpload(File file, final onFilesUploadListener listener) {

        NetWorkWrapper.filesUpload(file, new HttpHandler<FileUrl>() {
            @Override
            public void onSuccess(ServerTip serverTip, FileUrl fileUrl) {
                //success
                listener.onFilesUploadSuccess(fileUrl);
            }
            // Only serverTip.message reaches the listener, and the other ServerTip fields are
            // dropped.
            @Override
            public void onFailure(ServerTip serverTip) {
                //failure
                listener.onFilesUploadFailed(serverTip.message);
            }
        });



    }
}
