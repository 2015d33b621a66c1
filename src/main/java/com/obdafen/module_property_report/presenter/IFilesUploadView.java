/*
 * View callbacks that receive either a FileUrl result or a failure message after an upload.
 */
package com.obdafen.module_property_report.presenter;

import com.obdafen.commonlib.base.IBaseView;
import com.obdafen.module_property_report.bean.FileUrl;

public interface IFilesUploadView extends IBaseView {

  void filesUploadSuccess(FileUrl fileUrl);

  void filesUploadFailed(String message);
}
