// Stand-in for RxEasyHttp (com.zhouyou.http.callback): a CallBack that shows the given dialog while
// its request runs. A cancelable dialog cancels the request when the user dismisses it.
package com.zhouyou.http.callback;

import android.app.Dialog;

import com.zhouyou.http.subsciber.IProgressDialog;

import io.reactivex.disposables.Disposable;

public abstract class ProgressDialogCallBack<T> extends CallBack<T> {

    private final Dialog dialog;
    private final boolean isShowProgress;
    private Disposable disposable;

    public ProgressDialogCallBack(IProgressDialog progressDialog, boolean isShowProgress, boolean isCancel) {
        this.dialog = progressDialog == null ? null : progressDialog.getDialog();
        this.isShowProgress = isShowProgress;
        if (dialog != null) {
            dialog.setCancelable(isCancel);
            if (isCancel) {
                dialog.setOnCancelListener(d -> {
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }
                });
            }
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void onStart() {
        if (isShowProgress && dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Empty in this stub, where the dialog closes in onFinish instead; RxEasyHttp's own
     * onCompleted closes the dialog itself.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onFinish() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
