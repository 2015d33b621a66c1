/*
 * Drives the reset-password screen. fetchVerifyCode sends a reset-kind code to the phone, and
 * findPsw encrypts the new password with the server's public key and submits it with that code.
 * getPublicKey may be called earlier so the key is already kept; if it was not, findPsw fetches it
 * first. The view hears afterFindPsw on success, or the server's message on failure.
 */
package com.dornemex.re.housekeeper.improve.login.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.common.retrofit.SimpleObserver;
import com.dornemex.re.housekeeper.improve.login.contract.FindPswContract;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.utils.LogUtils;

/**
 * Sets a new password for a phone after checking the verification code sent to it.
 */
public class FindPswPresenter extends BasePresenter<FindPswContract.View> implements FindPswContract.Presenter {
    /** verification code kind for resetting a password */
    private static final String CODE_TYPE_FIND_PSW = "3";

    public FindPswPresenter(FindPswContract.View view) {
        super(view);
    }

    @Override
    public void start() {
    }

    @Override
    public void getPublicKey() {
        LoginUtils.fetchPublicKey()
                .compose(RxUtils.bindUntilDestroy(mView))
                .subscribe(new SimpleObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch is only logged; when no key was kept before, findPsw
                        // fetches it again itself.
                        LogUtils.e("获取公钥", e);
                    }
                });
    }

    @Override
    public void fetchVerifyCode(String countryCode, String phone) {
        LoginUtils.sendVerifyCode(mView, countryCode, phone, CODE_TYPE_FIND_PSW);
    }

    @Override
    public void findPsw(String countryCode, String phone, String password, String verifyCode) {
        // The phone sent is the country prefix plus the number, e.g. "852" and "12345678" give
        // "+85212345678", while "86" gives "12345678". A key or encryption failure ends the chain
        // before any request is made.
        LoginUtils.encryptByPublicKey(password)
                .flatMap(pwd -> RetrofitManager.getService()
                        .findPassword(LoginUtils.formatCountryCode(countryCode) + phone, pwd, verifyCode))
                .compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .doOnSubscribe(d -> mView.showProgress())
                .doFinally(mView::hideProgress)
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        mView.afterFindPsw();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        mView.showMessage(errorMsg);
                    }
                });
    }
}
