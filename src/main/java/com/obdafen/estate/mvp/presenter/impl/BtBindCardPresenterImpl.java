/*
 * Presenter that forwards record save, list and delete requests to BtBindCardModelImpl and relays
 * each outcome to the view. Every request uses MainApplication's account id rather than a token,
 * and passes this object as the listener for the model's callbacks. onDestroy nulls the view, so
 * later requests do nothing and pending replies are discarded.
 */
package com.obdafen.estate.mvp.presenter.impl;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.estate.mvp.presenter.IBtBindCardPresenter;
import com.obdafen.estate.mvp.view.IBtBindCardView;
import com.obdafen.estate.net.bean.vo.BtVo;
import com.obdafen.estate.net.model.IBtBindCardModel;
import com.obdafen.estate.net.model.impl.BtBindCardModelImpl;

public class BtBindCardPresenterImpl implements IBtBindCardPresenter, IBtBindCardModel.onSaveBtBindCardRecordListener, IBtBindCardModel.onGetBtBindCardListListener, IBtBindCardModel.onDeleteBtBindCardListener {

    private IBtBindCardView iBtBindCardView;
    /**
     * The model is built once per presenter and keeps running after onDestroy; only the view guard
     * stops its results.
     */
    private IBtBindCardModel iBtBindCardModel;

    public BtBindCardPresenterImpl(IBtBindCardView iBtBindCardView) {
        this.iBtBindCardView = iBtBindCardView;
        this.iBtBindCardModel = new BtBindCardModelImpl();
    }

    @Override
    public void saveBtBindCardRecord(String identity, String cardStr, String name, String address, String communitySign, String systemType) {
        if (iBtBindCardView != null) {
            // The account id is prepended, so the model receives eight values: the account id, the
            // six caller strings, then this listener.
            iBtBindCardModel.saveBtBindCardRecord(MainApplication.get().getAccountId(), identity, cardStr, name, address,communitySign,systemType, this);
        }
    }

    @Override
    public void getBtBindCardList(String projectCode) {
        if (iBtBindCardView != null) {
            iBtBindCardModel.getBtBindCardList(MainApplication.get().getAccountId(), projectCode, this);
        }
    }

    @Override
    public void deleteBtBindCard(String btId, String systemType) {
        if (iBtBindCardView != null) {
            iBtBindCardModel.deleteBtBindCard(MainApplication.get().getAccountId(), btId, systemType, this);
        }
    }

    @Override
    public void onDestroy() {
        // Calling onDestroy twice is harmless; the second call sees null and does nothing.
        if (iBtBindCardView != null) {
            iBtBindCardView = null;
        }
    }

    @Override
    public void onGetBtBindCardListSuccess(BtVo btVo) {
        // Callbacks arriving after onDestroy are ignored here rather than reaching the released
        // view.
        if (iBtBindCardView != null) {
            iBtBindCardView.getBtBindCardListSuccess(btVo);
        }
    }

    @Override
    public void onGetBtBindCardListFailed(String failMsg) {
        if (iBtBindCardView != null) {
            iBtBindCardView.getBtBindCardListFailed(failMsg);
        }
    }

    @Override
    public void onSaveBtBindCardRecordSuccess() {
        // Save and delete successes carry no data, so the view only learns that the call finished.
        if (iBtBindCardView != null) {
            iBtBindCardView.saveBtBindCardRecordSuccess();
        }
    }

    @Override
    public void onSaveBtBindCardRecordFailed(String failMsg) {
        if (iBtBindCardView != null) {
            iBtBindCardView.saveBtBindCardRecordFailed(failMsg);
        }
    }

    @Override
    public void onDeleteBtBindCardSuccess() {
        if (iBtBindCardView != null) {
            iBtBindCardView.deleteBtBindCardSuccess();
        }
    }

    @Override
    public void onDeleteBtBindCardFailed(String failMsg) {
        if (iBtBindCardView != null) {
            iBtBindCardView.deleteBtBindCardFailed(failMsg);
        }
    }
}
