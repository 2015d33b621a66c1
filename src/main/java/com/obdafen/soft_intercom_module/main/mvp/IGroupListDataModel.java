/*
 * Defines the asynchronous data layer for the intercom group list. Each of the three requests
 * takes its own listener and reports its outcome through a success or a failure callback.
 */
package com.obdafen.soft_intercom_module.main.mvp;

import com.obdafen.soft_intercom_module.network.bean.SoftGroupListBean;

import java.io.File;
import java.util.List;

public interface IGroupListDataModel {

    interface GetGroupListListener{
        void onGroupListSuccess(SoftGroupListBean pageResp);
        void onGroupListFailed(String message);
    }

    interface PushVoiceFileListener{
        void onPushVoiceFileSuccess(String message);
        void onPushVoiceFileFail(String message);
    }

    interface JionGroupListener{
        void onJionGroupSuccess(String message);
        void onJionGroupFail(String message);
    }

    /**
     * pages is the page number to fetch, paired with pageSize.
     */
    void getGroupDataList(int pageSize, int pages, GetGroupListListener listener);

    void pushVoiceFile(int groupID,List<File> fileList,PushVoiceFileListener listener);

    void jionGroupByCode(int code,JionGroupListener listener);
}
