package com.obdafen.commonlib.base;

import android.os.Bundle;

/**
 * BaseActivity with a presenter. createPresenter runs first in onCreate and the presenter, when
 * there is one, holds this activity as its view until onDestroy. The BaseActivity hooks run as
 * initIntent, setViews, getData and initListener.
 */
public abstract class BaseMvpActivity<V, P extends BasePresenter<V>> extends BaseActivity {

    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * May return null for a screen without a presenter.
     */
    protected abstract P createPresenter();

    protected void initIntent() {
    }

    protected abstract void setViews();

    protected abstract void initListener();

    protected abstract void getData();

    @Override
    protected void getKeyData() {
        initIntent();
    }

    @Override
    protected void initView() {
        setViews();
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected void setListener() {
        initListener();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
