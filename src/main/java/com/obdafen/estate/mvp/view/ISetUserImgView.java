/*
 * Returns the image result as a plain String on success, or an error message on failure.
 */
package com.obdafen.estate.mvp.view;

import com.obdafen.commonlib.base.IBaseView;

public interface ISetUserImgView extends IBaseView {
    void getImgSuccess(String data);

    void getImgFail(String errorMessage);
}
