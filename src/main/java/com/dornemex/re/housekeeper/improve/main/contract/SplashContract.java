package com.dornemex.re.housekeeper.improve.main.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.improve.main.bean.LoginBean;
import com.dornemex.re.housekeeper.improve.main.bean.UserInfoBean;

/**
 * Entry from the host app: its access code is exchanged for a housekeeper session, then the user is
 * loaded.
 */
public interface SplashContract {
    interface View extends IView {
        void showProgressLoading();

        void hideProgressLoading();

        /** the host app's access code */
        String getCode();

        String getOpenId();

        /** the housekeeper token once logged in */
        String getAssceToken();

        String getParkId();

        void loginSussce(LoginBean bean);

        void loadUserInfoSussce(UserInfoBean bean);

        void loadUserInfoFailed();

        void showReTryBtn();

        void hideReTryBtn();
    }

    interface Presenter extends IPresenter {
        void appLogin(String type);

        void getUserInfo(String type);
    }
}
