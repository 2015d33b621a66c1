/*
 * Carries out the group list data layer by forwarding each request to NetWorkWrapper with the
 * current user's token, which is read from MainApplication at call time. It then turns the
 * HttpHandler callbacks into the listener interfaces. On failure it notifies the listener first
 * and then passes the tip to the base HttpHandler failure handling. The class holds no state, so
 * its calls may come in any order.
 */
package com.obdafen.soft_intercom_module.main.mvp.impl;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.soft_intercom_module.main.mvp.IGroupListDataModel;
import com.obdafen.soft_intercom_module.network.NetWorkWrapper;
import com.obdafen.soft_intercom_module.network.bean.SoftGroupListBean;

import java.io.File;
import java.util.List;

public class GroupListModelImpl implements IGroupListDataModel {

    @Override
    public void getGroupDataList(int pageSize, int pages, GetGroupListListener listener) {
        // The ints are turned into decimal strings for the request, e.g. pageSize 20 and pages 3
        // become "20" and "3", which are sent as pageSize and pageNumber.
        NetWorkWrapper.getGroupListData(MainApplication.get().getToken(),
                pageSize + "", pages + "",
                new HttpHandler<SoftGroupListBean>() {
                    @Override
                    public void onSuccess(ServerTip tip, SoftGroupListBean respList) {
                        listener.onGroupListSuccess(respList);
                    }

                    @Override
                    public void onFailure(ServerTip tip) {
                        listener.onGroupListFailed(tip.message);
                        super.onFailure(tip);
                    }
                });
    }

    @Override
    public void pushVoiceFile(int groupID, List<File> fileList, PushVoiceFileListener listener) {
        NetWorkWrapper.sendVoiceFile(MainApplication.get().getToken(), fileList, groupID, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object respList) {
                // The response body is ignored; only the server tip's message reaches the
                // listener.
                listener.onPushVoiceFileSuccess(tip.message);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onPushVoiceFileFail(tip.message);
                super.onFailure(tip);
            }
        });
    }

    @Override
    public void jionGroupByCode(int code, JionGroupListener listener) {
        // Calls the int-code variant in NetWorkWrapper, which sends code as its decimal string.
        NetWorkWrapper.jionGroupByCode(MainApplication.get().getToken(), code, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object object) {
                listener.onJionGroupSuccess(tip.message);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onJionGroupFail(tip.message);
                super.onFailure(tip);
            }
        });
    }
}
