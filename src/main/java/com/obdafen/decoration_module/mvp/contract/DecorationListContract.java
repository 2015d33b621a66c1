/*
 * Declares the paged decoration-list flow: the model delivers a DecorationListVo or an error
 * message through IListInfoCallBack, and the view gets the same outcome.
 */
package com.obdafen.decoration_module.mvp.contract;

import com.obdafen.commonlib.bean.vo.DecorationListVo;

import io.reactivex.disposables.Disposable;

public class DecorationListContract {

    public interface  IListInfoCallBack {
        void onSuccess(DecorationListVo result);

        void onFail(String msg);
    }

    public interface IListInfoView {
        void onGetListInfoSuccess(DecorationListVo response);

        void onGetListInfoFail(String msg);
    }

    public interface IListModel {
        void cancelHttpRequest(String apiCancelTag);

        /**
         * Returns the request's Disposable so that the caller can dispose of a list request that
         * is still in flight.
         */
        Disposable getListInfo(String renovationId, int pageNo, int pageSize, int active, IListInfoCallBack callBack);
    }
}
