package com.obdafen.estate.mvp.presenter;

import com.obdafen.commonlib.base.IBasePresenter;

public interface IPassMsgPushPresenter extends IBasePresenter {

    /**
     * Both time bounds are strings. This interface fixes no format for them.
     */
    void getPassMsgList(String type,String startTime,String endTime);

    void getPushMsgTab();
}
