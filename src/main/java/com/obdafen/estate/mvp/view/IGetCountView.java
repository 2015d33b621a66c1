/*
 * Delivers a fetched CountVo on success, or an error message on failure.
 */
package com.obdafen.estate.mvp.view;

import com.obdafen.commonlib.base.IBaseView;
import com.obdafen.estate.net.bean.vo.CountVo;

public interface IGetCountView extends IBaseView {
    void getCountSuccess(CountVo data);

    void getCountFailed(String errorMessage);
}
