/*
 * Presenter contract for account info, role switching and listing, cancellation, avatar upload,
 * exit, update checks, and two synchronous checks.
 */
package com.obdafen.estate.mvp.presenter;

import com.obdafen.commonlib.base.IBasePresenter;

import java.io.File;

public interface IUserPresenter extends IBasePresenter {
    void getUserInfo();

    void postCutAccount(String roleId);

    boolean inputValidate();

    String checkFaceEnable(String telephone);

    void getAccountRoles();

    void cancelAccount();

    void updateImg(File imgFile);

    void exit();

    void checkUpdate(String type);
}
