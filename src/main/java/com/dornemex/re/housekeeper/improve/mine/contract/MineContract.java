/*
 * Contract for the profile tab: loading the user's information and uploading a new portrait.
 */
package com.dornemex.re.housekeeper.improve.mine.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.model.LoginUserEntity;

/**
 * The profile tab.
 */
public interface MineContract {
    interface View extends IView {
        void setUserInfo(LoginUserEntity entity);

        void afterUploadPortrait();
    }

    interface Presenter extends IPresenter {
        /**
         * isRefresh tells the presenter whether this load is a refresh of data already shown.
         */
        void getUserInfo(boolean isRefresh);

        /**
         * Local file path of the portrait image to upload.
         */
        void uploadPortrait(String path);
    }
}
