/*
 * Presenter that links an upload view to the upload model. The view asks for an upload, the model
 * calls back into this presenter, and the presenter forwards the result to the view. After
 * onDestroy clears the view reference, new uploads are ignored and late results are dropped.
 */
package com.obdafen.commonlib.mvp.presenter;

import com.obdafen.commonlib.bean.vo.FileUrl;
import com.obdafen.commonlib.mvp.model.FilesUploadModelImpl;
import com.obdafen.commonlib.mvp.model.IFilesUploadModel;
import com.obdafen.commonlib.mvp.view.IFilesUploadView;

import java.io.File;

public class FilesUploadPresenterImpl implements IFilesUploadPresenter, IFilesUploadModel.onFilesUploadListener {

    private IFilesUploadView iFilesUploadView;
    private IFilesUploadModel iFilesUploadModel;

    public FilesUploadPresenterImpl(IFilesUploadView iUploadView) {
        this.iFilesUploadView = iUploadView;
        // The model is created here rather than passed in, so each presenter has its own model
        // instance.
        this.iFilesUploadModel = new FilesUploadModelImpl();
    }

    @Override
    public void onDestroy() {
        if (this.iFilesUploadView != null) {
            this.iFilesUploadView = null;
        }
    }

    @Override
    public void filesUpload(File file) {
        if (this.iFilesUploadView != null) {
            // Passes itself as the listener, so the model's results return through the two
            // callbacks below.
            this.iFilesUploadModel.filesUpload(file, this);
        }
    }

    @Override
    public void onFilesUploadSuccess(FileUrl data) {
        // Checked again because the upload may finish after onDestroy has run.
        if (this.iFilesUploadView != null) {
            this.iFilesUploadView.filesUploadSuccess(data);
        }
    }

    @Override
    public void onFilesUploadFailed(String errorMsg) {
        if (this.iFilesUploadView != null) {
            this.iFilesUploadView.filesUploadFailed(errorMsg);
        }
    }
}
