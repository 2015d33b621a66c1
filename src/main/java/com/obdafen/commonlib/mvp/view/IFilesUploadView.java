/*
 * Callbacks a screen gets when a file upload ends, with the uploaded file's url or the failure
 * message.
 */
package com.obdafen.commonlib.mvp.view;

import com.obdafen.commonlib.base.IBaseView;
import com.obdafen.commonlib.bean.vo.FileUrl;

public interface IFilesUploadView extends IBaseView {

    void filesUploadSuccess(FileUrl fileUrl);

    void filesUploadFailed(String message);
}
