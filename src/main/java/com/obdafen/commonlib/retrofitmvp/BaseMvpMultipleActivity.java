package com.obdafen.commonlib.retrofitmvp;

import android.os.Bundle;

import com.obdafen.commonlib.base.BaseMultipleActivity;

/**
 * BaseMultipleActivity with a Retrofit presenter. The presenter from createPresenter is attached
 * to this screen and started before the layout is set, so initView can use it; onDestroy detaches
 * it, which cancels its requests.
 */
public abstract class BaseMvpMultipleActivity<P extends BaseMvpPresenter> extends BaseMultipleActivity implements IBaseMvpView {

    protected P mPresenter;

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = createPresenter();
        mPresenter.attachView(this);
        mPresenter.start();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }
}
