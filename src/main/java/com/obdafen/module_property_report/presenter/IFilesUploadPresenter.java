/*
 * Presenter contract that adds starting the upload of one local file.
 */
package com.obdafen.module_property_report.presenter;

import com.obdafen.module_property_report.base.IBasePresenter;

import java.io.File;

public interface IFilesUploadPresenter extends IBasePresenter {

  void filesUpload(File file);
}
