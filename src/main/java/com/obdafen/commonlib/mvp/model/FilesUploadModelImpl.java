/*
 * Uploads one file. It passes the file to the network wrapper and turns the HTTP handler's success
 * and failure callbacks into the matching listener calls.
 */
package com.obdafen.commonlib.mvp.model;

import com.obdafen.commonlib.bean.vo.FileUrl;
import com.obdafen.commonlib.http.NetWorkWrapper;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;

import java.io.File;

public class FilesUploadModelImpl implements IFilesUploadModel {

    @Override
    public void filesUpload(File file, onFilesUploadListener onFilesUploadListener) {
        NetWorkWrapper.filesUpload(file, new HttpHandler<FileUrl>() {
            @Override
            public void onSuccess(ServerTip serverTip, FileUrl data) {
                onFilesUploadListener.onFilesUploadSuccess(data);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                // Only the server message reaches the listener, and the other ServerTip fields are
                // dropped.
                onFilesUploadListener.onFilesUploadFailed(serverTip.message);
            }
        });
    }
}
