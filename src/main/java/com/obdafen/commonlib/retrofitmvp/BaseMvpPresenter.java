package com.obdafen.commonlib.retrofitmvp;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Presenter of a Retrofit/RxJava screen: holds its view while attached and the requests it
 * started, which detachView cancels. start() runs after attachView.
 */
public abstract class BaseMvpPresenter<V extends IBaseMvpView> {

    private V mView;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public void attachView(V view) {
        mView = view;
    }

    /** Drops the view and cancels the requests still running. */
    public void detachView() {
        mView = null;
        mDisposables.clear();
    }

    public V getView() {
        return mView;
    }

    public boolean isViewAttached() {
        return mView != null;
    }

    /** Called once the view is attached; subclasses set up their services here. */
    public abstract void start();

    protected void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    /**
     * A message for the user about a failed request.
     */
    protected String handleError(Throwable e) {
        if (e instanceof HttpException) {
            return "服务器错误(" + ((HttpException) e).code() + ")";
        }
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时,请稍后重试";
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return "网络连接失败,请检查网络";
        }
        if (e instanceof JsonParseException) {
            return "数据解析错误";
        }
        if (e instanceof IOException) {
            return "网络异常,请稍后重试";
        }
        return e.getMessage() == null ? "请求失败" : e.getMessage();
    }
}
