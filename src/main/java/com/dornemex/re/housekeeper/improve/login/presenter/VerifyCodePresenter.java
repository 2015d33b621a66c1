/*
 * Sends the code for a verification code login by handing the view and the caller's type to
 * LoginUtils.sendVerifyCode, which reports back to the view; start does nothing.
 */
package com.dornemex.re.housekeeper.improve.login.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.re.housekeeper.improve.login.contract.VerifyCodeContract;

/**
 * Sends the code for a verification code login.
 */
public class VerifyCodePresenter extends BasePresenter<VerifyCodeContract.View> implements VerifyCodeContract.Presenter {

    public VerifyCodePresenter(VerifyCodeContract.View view) {
        super(view);
    }

    @Override
    public void start() {
    }

    @Override
    public void fetchVerifyCode(String countryCode, String phone, String type) {
        LoginUtils.sendVerifyCode(mView, countryCode, phone, type);
    }
}
