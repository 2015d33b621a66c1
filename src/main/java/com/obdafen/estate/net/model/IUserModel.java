/*
 * Declares account operations: exit, user info, avatar upload, account cancellation, update check,
 * account roles, face enable check and account update by role. Five listener types (login, reset
 * password, forgot password, get validate code, validate code) have no method here that takes
 * them. Every method hands its result to a listener instead of returning it.
 */
package com.obdafen.estate.net.model;

import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.bean.vo.UpdateVo;

import java.io.File;

public interface IUserModel {

    interface onLoginListener{
        void onLoginFailed(String message);

        void onLoginSuccess(User user);
    }

    interface onExitListener{
        void onExitFailed(String errMsg);

        void onExitSuccess();
    }
    /**
     * Only the token is sent.
     */
    void exit(String token, onExitListener listener);

    interface onResetPwdListener{
        void onResetPwdFailed(String message);

        void onResetPwdSuccess();
    }

    interface onForgotPwdListener{
        void onForgotPwdFailed(String errMsg);

        void onForgotPwdSuccess();
    }

    interface onGetValidateCodeListener{
        void onGetValidateCodeFailed(String errMsg);

        void onGetValidateCodeSuccess();
    }

    interface onGetUserInfoListener{
        void onGetUserInfoFailed(String message);

        void onGetUserInfoSuccess(User user);
    }
    void getUserInfo(String token, onGetUserInfoListener listener);

    interface onGetUserImgListener{
        void onGetImgFail(String message);

        /**
         * Delivers the uploaded image's URL as a plain string rather than a parsed object.
         */
        void onGetImgSuccess(String url);
    }
    /**
     * The upload takes only the file, with no token.
     */
    void updateUserImg(File file, onGetUserImgListener listener);

    interface onCancelAccountListener{
        /**
         * Unlike every other failure callback here, this one takes no message, so no reason
         * reaches the caller.
         */
        void cancelAccountFailed();

        void cancelAccountSuccess();
    }
    /**
     * Takes no token or account id, only the listener.
     */
    void cancelAccount(onCancelAccountListener listener);


    interface onValidateCodeListener{
        void onValidateCodeFailed(String message);

        void onValidateCodeSuccess();
    }

    interface onCheckUpdateListener{
        void onCheckUpdateFailed(String errMsg);

        void onCheckUpdateSuccess(UpdateVo updateVo);
    }
    /**
     * type is the only input; the result is an UpdateVo.
     */
    void checkUpdate(String type, onCheckUpdateListener listener);

    interface onGetAccountRolesListener{
        void getAccountFailed(String errMsg);

        /**
         * Success yields one roleId string; postUpdateAccount and IHomeModel.getRolePermission
         * each take a roleId string.
         */
        void getAccountSuccess(String roleId);
    }
    void getAccountRoles(String token, onGetAccountRolesListener listener);

    interface onCheckFaceListener{
        void checkFaceFailed(String errMsg);

        void checkFaceSuccess(String face);
    }
    /**
     * Keyed by telephone with no token; the success value face is a string.
     */
    void checkFaceEnable(String telephone, onCheckFaceListener listener);

    interface onPostUpdateAccountListener{
        void postUpdateAccountFailed(String errMsg);

        /**
         * Success delivers a User, as onGetUserInfoSuccess does.
         */
        void postUpdateAccountSucc(User user);
    }
    void postUpdateAccount(String token, String roleId, onPostUpdateAccountListener listener);
}
