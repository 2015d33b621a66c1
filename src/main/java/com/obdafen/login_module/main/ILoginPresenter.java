package com.obdafen.login_module.main;

import java.util.Map;

public interface ILoginPresenter {

    void checkUpdate(String type);

    /**
     * True when the view holds a work code and a password; otherwise the view is told which is
     * missing.
     */
    boolean inputValidate();

    void login(String workCode, String password, Map<String, String> map);

    void resetPwd(String password);

    void forgotPwd(String workCode, String password);

    void getValidateCode(String phone, String workCode);

    void validateCode(String workCode, String phone, String code);

    void onDestroy();
}
