package com.obdafen.login_module.main;

import android.content.Context;

import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.bean.vo.UpdateVo;
import com.obdafen.commonlib.http.resp.ServerTip;

/**
 * The login screens as their presenter sees them: the typed work code and password, and the
 * outcome of each request.
 */
public interface ILoginView {

    String getWorkCode();

    void setWorkCodeText(int resId);

    String getPassword();

    void setPasswordText(int resId);

    Context checkUpdateSuccess(UpdateVo updateVo);

    void checkUpdateFailed(String msg);

    void checkFaceSuccess(String data);

    void checkFaceFailed(String msg);

    void loginSuccess(User user);

    void loginFailed(ServerTip serverTip);

    void resetPwdSuccess();

    void resetPwdFailed(String msg);

    void forgotPwdSuccess();

    void forgotPwdFailed(String msg);

    void getValidateCodeSuccess();

    void getValidateCodeFailed(String msg);

    void validateCodeSuccess();

    void validateCodeFailed(String msg);
}
