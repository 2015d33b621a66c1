/*
 * Presenter for the decoration list that creates its own DecorationIListModel and passes list
 * results to the attached view. Each callback looks up the view again at delivery time and does
 * nothing if no view is attached, so a response that arrives late does not reach a view that has
 * been torn down.
 */
package com.obdafen.decoration_module.mvp.presenter;

import com.obdafen.commonlib.base.BasePresenter;
import com.obdafen.commonlib.bean.vo.DecorationListVo;
import com.obdafen.decoration_module.mvp.contract.DecorationListContract;
import com.obdafen.decoration_module.mvp.model.DecorationIListModel;

import io.reactivex.disposables.Disposable;

public class DecorationListPresentImpl extends BasePresenter<DecorationListContract.IListInfoView> {

    private final DecorationIListModel mDecorationListModel;

    public DecorationListPresentImpl() {
        mDecorationListModel = new DecorationIListModel();
    }

    /**
     * The paging and filter arguments go to the model unchanged; the returned Disposable lets the
     * caller cancel the request.
     */
    public Disposable getDecorationList(String renovationId, int pageNo, int pageSize, int active) {
        return mDecorationListModel.getListInfo(renovationId, pageNo, pageSize, active, new DecorationListContract.IListInfoCallBack() {
            @Override
            public void onSuccess(DecorationListVo result) {
                // A null view means the screen has already detached, and the result is then
                // dropped.
                if (getMvpView() != null) {
                    getMvpView().onGetListInfoSuccess(result);
                }
            }

            @Override
            public void onFail(String msg) {
                if (getMvpView() != null) {
                    getMvpView().onGetListInfoFail(msg);
                }
            }
        });
    }
}
