/*
 * Fetches one page of renovation records through the shared network wrapper, passing the typed
 * DecorationListVo or the error message to the caller's callback, and cancels requests by tag
 * through ApiCancelManager.
 */
package com.obdafen.decoration_module.mvp.model;

import com.obdafen.commonlib.bean.vo.DecorationListVo;
import com.obdafen.commonlib.http.RxNetWorkWrapper;
import com.obdafen.commonlib.utils.ApiCancelManager;
import com.obdafen.decoration_module.mvp.contract.DecorationListContract;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

public class DecorationIListModel implements DecorationListContract.IListModel {

    @Override
    public Disposable getListInfo(String renovationId, int pageNo, int pageSize, int active, DecorationListContract.IListInfoCallBack callBack) {
        // The four query arguments are forwarded unchanged to getRenovationRecord, and paging is
        // left entirely to the caller's values.
        return RxNetWorkWrapper.Build()
                .getRenovationRecord(renovationId, pageNo, pageSize, active)
                .execute(new ProgressDialogCallBack<DecorationListVo>(null, true, true) {
                    @Override
                    public void onSuccess(DecorationListVo result) {
                        callBack.onSuccess(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The ApiException is reduced to its message, so the callback only sees
                        // text.
                        callBack.onFail(e.getMessage());
                    }
                });
    }

    @Override
    public void cancelHttpRequest(String apiCancelTag) {
        ApiCancelManager.getInstance().cancel(apiCancelTag);
    }
}
