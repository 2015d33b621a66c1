package com.obdafen.estate.mvp.presenter;

import com.obdafen.commonlib.base.IBasePresenter;

public interface IUnusualPassPresenter extends IBasePresenter {

    void getUnusualPassList();

    /**
     * Posts a handling status ("y" or "n") for one unusual pass record, chosen by id.
     */
    void unusualPassPost(String id,String postStatus);

}
