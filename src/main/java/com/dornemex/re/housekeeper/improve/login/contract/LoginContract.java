package com.dornemex.re.housekeeper.improve.login.contract;

import com.dornemex.lib.vp.IPresenter;

/**
 * Phone login: an account check first decides whether the user logs in or sets a first password.
 */
public interface LoginContract {
    interface View extends VerifyCodeContract.View {
        /** the account exists and has a password */
        void registered();

        /** the account has no password yet */
        void unRegistered();

        /** the account exists but has not been activated */
        void unActivated();

        void afterLogin();
    }

    interface Presenter extends IPresenter {
        void checkAccount(String countryCode, String phone);

        void register(String countryCode, String phone, String password, String verifyCode);

        void login(String countryCode, String phone, String password, String type);

        void fetchVerifyCode(String countryCode, String phone, String type);
    }
}
