package com.dornemex.lib.vp;

import android.content.Context;

/**
 * What a presenter may ask of its screen. BaseActivity and BaseFragment implement all of it, so a
 * contract's View only adds its own callbacks.
 */
public interface IView {
    Context getContext();

    void showMessage(String message);

    void showLoading();

    void hideLoading();

    void showProgress();

    void hideProgress();

    /**
     * Shows the screen's network error state.
     */
    void showNetErrorView();
}
