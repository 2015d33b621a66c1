package com.dornemex.re.housekeeper.improve.login.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;

/**
 * Login with a verification code instead of a password.
 */
public interface VerifyCodeContract {
    interface View extends IView {
        /** a verification code was sent */
        void sendSuccess();
    }

    interface Presenter extends IPresenter {
        void fetchVerifyCode(String countryCode, String phone, String type);
    }
}
