/*
 * Callbacks for loading the unusual pass list and for posting one. The list success carries data,
 * while the post success carries none.
 */
package com.obdafen.estate.mvp.view;

import com.obdafen.commonlib.base.IBaseView;
import com.obdafen.estate.net.bean.vo.UnusualPassVo;

public interface IUnusualPassView extends IBaseView {
    void getUnusualPassListSuccess(UnusualPassVo data);

    void getUnusualPassListFailed(String errorMessage);

    void unusualPassPostSuccess();

    void unusualPassPostFailed(String errorMessage);
}
