/*
 * Callbacks a view implements to learn the outcome of each group action, in success and failure
 * pairs; most failures carry an error message, but the group list failure carries none.
 */
package com.obdafen.soft_intercom_module.main.mvp;

import com.obdafen.commonlib.base.IBaseView;

public interface ISoftGroupView extends IBaseView {
    void joinGroupSuccess();
    void joinGroupFail(String err_msg);
    void transferAuthoritySuccess();
    void transferAuthorityFail(String err_msg);
    void renameGroupFailed(String err_msg);
    void renameGroupSuccess();
    void addGroupMemberSuccess();
    void addGroupMemberFail(String err_msg);
    void getGroupListSuccess();
    void getGroupListFail();
}
