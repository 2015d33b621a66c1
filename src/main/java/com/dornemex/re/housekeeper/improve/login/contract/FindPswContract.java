package com.dornemex.re.housekeeper.improve.login.contract;

import com.dornemex.lib.vp.IPresenter;

/**
 * Resetting, changing or activating a password with a verification code.
 */
public interface FindPswContract {
    interface View extends VerifyCodeContract.View {
        void afterFindPsw();
    }

    interface Presenter extends IPresenter {
        void getPublicKey();

        void fetchVerifyCode(String countryCode, String phone);

        void findPsw(String countryCode, String phone, String password, String verifyCode);
    }
}
