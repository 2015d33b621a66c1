package com.obdafen.estate.mvp.presenter;

import com.obdafen.commonlib.base.IBasePresenter;

public interface IPassMsgPushPresenter extends IBasePresenter {

    /**
     * Both paging values are strings, so numbers must be converted before the call.
     */
    void getPassMsgList(String type,String pageSize,String pageNumber);

    void getPushMsgTab();
}
