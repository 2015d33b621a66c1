package com.obdafen.commonlib.base;

/**
 * Presenter that holds its view between attachView and detachView. getMvpView returns null
 * outside that window, so callbacks that arrive late check it first.
 */
public class BasePresenter<V> {

    private V mMvpView;

    public void attachView(V view) {
        this.mMvpView = view;
    }

    public void detachView() {
        this.mMvpView = null;
    }

    public V getMvpView() {
        return mMvpView;
    }
}
