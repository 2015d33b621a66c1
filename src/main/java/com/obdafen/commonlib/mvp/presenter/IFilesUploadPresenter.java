/*
 * Presenter contract that starts one file upload, with lifecycle methods from the base presenter.
 */
package com.obdafen.commonlib.mvp.presenter;

import com.obdafen.commonlib.base.IBasePresenter;

import java.io.File;

public interface IFilesUploadPresenter extends IBasePresenter {

    void filesUpload(File file);
}
