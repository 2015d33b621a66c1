/*
 * Presenter for abnormal door-opening records that loads the exception list and posts a status for
 * one exception through an UnusualPassModelImpl. Both requests carry the session token from
 * MainApplication. The presenter is their listener and relays each success or failure to the
 * IUnusualPassView. When onDestroy clears the view, both requests stop being sent and late results
 * are dropped.
 */
package com.obdafen.estate.mvp.presenter.impl;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.estate.mvp.presenter.IUnusualPassPresenter;
import com.obdafen.estate.mvp.view.IUnusualPassView;
import com.obdafen.estate.net.bean.vo.UnusualPassVo;
import com.obdafen.estate.net.model.IUnusualPassModel;
import com.obdafen.estate.net.model.impl.UnusualPassModelImpl;

/**
 * 说明：设备异常开门 P层 方法实现类
 *
 */
public class UnusualPassPresenterImpl implements IUnusualPassPresenter, IUnusualPassModel.onGetUnusualPassListListener, IUnusualPassModel.onUnusualPassPostListener {

    private IUnusualPassView iUnusualPassView;
    private IUnusualPassModel iUnusualPassModel;

    public UnusualPassPresenterImpl(IUnusualPassView iUnusualPassView) {
        this.iUnusualPassView = iUnusualPassView;
        this.iUnusualPassModel = new UnusualPassModelImpl();
    }

    @Override
    public void getUnusualPassList() {
        if (iUnusualPassView != null) {
            // The list request sends only the token. It does not include a project code.
            iUnusualPassModel.getUnusualPassList(MainApplication.get().getToken(), this);
        }
    }

    @Override
    public void unusualPassPost(String exceptionId, String postStatus) {
        if (iUnusualPassView != null) {
            // exceptionId and postStatus are forwarded unchanged to the model's nusualPassPost
            // method. The view learns the outcome only through the post success or failure
            // callbacks below.
            iUnusualPassModel.nusualPassPost(MainApplication.get().getToken(), exceptionId, postStatus, this);
        }
    }

    @Override
    public void onGetUnusualPassListSuccess(UnusualPassVo unusualPassVo) {
        if (iUnusualPassView != null) {
            iUnusualPassView.getUnusualPassListSuccess(unusualPassVo);
        }
    }

    @Override
    public void onGetUnusualPassListFailed(String msg) {
        if (iUnusualPassView != null) {
            iUnusualPassView.getUnusualPassListFailed(msg);
        }
    }

    @Override
    public void onDestroy() {
        // After the view is cleared, both request methods skip their model calls and every
        // callback is ignored.
        if (iUnusualPassView != null) {
            iUnusualPassView = null;
        }
    }

    @Override
    public void onUnusualPassPostSuccess() {
        if (iUnusualPassView != null) {
            iUnusualPassView.unusualPassPostSuccess();
        }
    }

    @Override
    public void onUnusualPassPostFailed(String msg) {
        if (iUnusualPassView != null) {
            iUnusualPassView.unusualPassPostFailed(msg);
        }
    }
}
