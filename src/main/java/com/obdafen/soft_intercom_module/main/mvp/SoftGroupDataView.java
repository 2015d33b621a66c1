/*
 * Callbacks the group list screen receives from its presenter: the page data, the voice send
 * result with a position value on success, and the join result.
 */
package com.obdafen.soft_intercom_module.main.mvp;

import com.obdafen.soft_intercom_module.network.bean.SoftGroupListBean;

public interface SoftGroupDataView {
    void getGroupListDataSuccess(SoftGroupListBean pageResp);
    void getGroupListDataFail(String err_msg);

    void sendVoiceSuccess(String message,int posotion);
    void sendVoiceFail(String err_msg);

    void jionGroupSuccess(String message);
    void jionGroupFail(String err_msg);
}
