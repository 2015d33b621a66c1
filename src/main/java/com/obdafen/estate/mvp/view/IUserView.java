/*
 * The two getters read the typed telephone and password, and the two setters take an int id rather
 * than text. The remaining methods are success and failure callbacks for login, validation codes,
 * face check and password recovery.
 */
package com.obdafen.estate.mvp.view;

import com.obdafen.commonlib.base.IBaseView;
import com.obdafen.commonlib.bean.User;

public interface IUserView extends IBaseView {
    String getTelephone();

    String getPassword();

    void setTelephoneText(int id);

    void setPasswordText(int id);

    void loginSuccess(User data);

    void loginFailed(String errorMessage);

    void getValidateCodeSuccess();

    void getValidateCodeFailed(String errorMessage);

    void checkFaceSuccess(String data);

    void checkFaceFailed(String errorMessage);

    void forgotPwdSuccess();

    void forgotPwdFailed(String errorMessage);

    void resetPwdSuccess();

    void resetPwdFailed(String errorMessage);

    void validateCodeSuccess();

    void validateCodeFailed(String errorMessage);
}
