package com.dornemex.re.housekeeper.improve.common.retrofit;

import com.dornemex.re.housekeeper.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a housekeeper API answer. A successful answer hands its result to onSuccess; an
 * unsuccessful one, and any error on the way, go to onFailure with the code and a message (a
 * network or parse error with RESPONSE_CODE_ERROR and the text getErrorInfo gives for it).
 */
public abstract class BaseObserver<T> extends HttpCallback implements Observer<HttpResponse<T>> {
    private final boolean mShowErrorMsg;

    public BaseObserver() {
        this(false);
    }

    /**
     * @param showErrorMsg whether a failure's message is also shown to the user
     */
    public BaseObserver(boolean showErrorMsg) {
        mShowErrorMsg = showErrorMsg;
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        super.onFailure(errorCode, errorMsg);
        if (mShowErrorMsg) {
            showMsg(errorMsg);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(HttpResponse<T> response) {
        if (response == null) {
            onFailure(RESPONSE_CODE_ERROR, getString(R.string.network_parse_err));
        } else if (response.isSuccess()) {
            onSuccess(response.getResult());
        } else {
            onFailure(response.getCode(), response.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailure(RESPONSE_CODE_ERROR, getErrorInfo(e));
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    protected abstract void onSuccess(T result);
}
