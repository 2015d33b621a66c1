/*
 * Route paths for login screens; the third-party login path uses the /main group instead.
 */
package com.obdafen.commonlib.router;

public interface RLogin {
    String RLoginActivity = "/loginModule/LoginActivity";
    String RThirdLoginActivity = "/main/ThirdLoginActivity";
    String RLogoutDialogActivity = "/loginModule/LogoutDialogActivity";
}
