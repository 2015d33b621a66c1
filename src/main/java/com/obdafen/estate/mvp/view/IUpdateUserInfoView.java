/*
 * Account screen callbacks for loading user info and roles, updating the account, exiting and
 * cancelling the account.
 */
package com.obdafen.estate.mvp.view;

import com.obdafen.commonlib.base.IBaseView;
import com.obdafen.commonlib.bean.User;

public interface IUpdateUserInfoView extends IBaseView {
    void getUserInfoSuccess(User data);

    void getUserInfoFailed(String errorMessage);

    /**
     * Roles arrive as a single String rather than a list; the matching failure is
     * getAccountFailed.
     */
    void getAccountRoles(String roles);

    void getAccountFailed(String errorMessage);

    void postUpdateAccount(User data);

    void postUpdateAccountFailed(String errorMessage);

    void exitSuccess();

    void exitFailed(String errorMessage);

    void cancelAccountSuccess();

    /**
     * Unlike the other failures in this interface, cancel failure carries no message.
     */
    void cancelAccountFail();
}
