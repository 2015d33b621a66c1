package com.obdafen.commonlib.base;

import android.os.Bundle;
import android.view.View;

/**
 * BaseFragment with a presenter. createPresenter runs in onCreate and the presenter, when there
 * is one, holds this fragment as its view until onDestroy. The BaseFragment hooks run as
 * setViews, initListener and getData.
 */
public abstract class BaseMvpFragment<V, P extends BasePresenter<V>> extends BaseFragment {

    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
    }

    /**
     * May return null for a screen without a presenter.
     */
    protected abstract P createPresenter();

    protected abstract void setViews();

    protected abstract void initListener();

    protected abstract void getData();

    @Override
    protected void initView(View view) {
        setViews();
    }

    @Override
    protected void setListener() {
        initListener();
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
