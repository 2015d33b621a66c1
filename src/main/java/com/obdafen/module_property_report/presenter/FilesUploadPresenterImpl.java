/*
 * Connects an upload view to an upload model. The view calls filesUpload, the model reports back
 * through this object's listener methods, and each result is passed on to the view only while it
 * is still attached.
 */
package com.obdafen.module_property_report.presenter;

import com.obdafen.module_property_report.bean.FileUrl;
import com.obdafen.module_property_report.model.FilesUploadModelImpl;
import com.obdafen.module_property_report.model.IFilesUploadModel;

import java.io.File;

public class FilesUploadPresenterImpl implements IFilesUploadPresenter, IFilesUploadModel.onFilesUploadListener {

    private IFilesUploadView iFilesUploadView;
    private IFilesUploadModel iFilesUploadModel;

    public FilesUploadPresenterImpl(IFilesUploadView iFilesUploadView){
        this.iFilesUploadView = iFilesUploadView;
        // The model is created here rather than passed in, so each presenter gets its own
        // instance.
        this.iFilesUploadModel = new FilesUploadModelImpl();
    }

    @Override
    public void filesUpload(File file) {
        // After onDestroy the view is null, so no new upload is started.
        if(iFilesUploadView != null){
            iFilesUploadModel.filesUpload(file,this);
        }
    }

    @Override
    public void onDestroy() {
        if(iFilesUploadView != null){
            iFilesUploadView = null;
        }
    }

    @Override
    public void onFilesUploadSuccess(FileUrl fileUrl) {
        // Results that arrive after onDestroy are dropped instead of reaching a released view.
        if(iFilesUploadView != null){
            iFilesUploadView.filesUploadSuccess(fileUrl);
        }
    }

    @Override
    public void onFilesUploadFailed(String msg) {
        if(iFilesUploadView != null){
            iFilesUploadView.filesUploadFailed(msg);
        }
    }
}
