/*
 * Lists the group actions a presenter offers; none takes arguments or returns a value, so outcomes
 * reach a view only through callbacks.
 */
package com.obdafen.soft_intercom_module.main.mvp;

import com.obdafen.commonlib.base.IBasePresenter;

public interface ISoftGroupPresenter extends IBasePresenter {

    public void joinGroup();
    public void transferAuthority();
    public void renameGroup();
    public void addGroupMember();
    public void getGroupList();

}
