/*
 * Presenter for the group list screen: it turns view requests into GroupListModelImpl calls and
 * relays the results back to a SoftGroupDataView. The view reference is the only state that
 * changes. onDestroy clears it, and every callback checks it first, so results that arrive after
 * destruction are dropped instead of reaching a released view.
 */
package com.obdafen.soft_intercom_module.main.mvp.impl;

import com.obdafen.soft_intercom_module.main.mvp.IGroupListDataModel;
import com.obdafen.soft_intercom_module.main.mvp.SoftGroupDataView;
import com.obdafen.soft_intercom_module.main.mvp.SoftGroupListPresenter;
import com.obdafen.soft_intercom_module.network.bean.SoftGroupListBean;

import java.io.File;
import java.util.List;

/**
 * Acts as its own listener for the list and join requests and forwards each result to the view.
 * Each voice upload has a listener of its own, which reports the position of its own call.
 */
public class SoftGroupListPresenterImpl implements SoftGroupListPresenter,IGroupListDataModel.GetGroupListListener,IGroupListDataModel.JionGroupListener {

    /**
     * Set in the constructor and cleared by onDestroy; while it is null, results are discarded.
     */
    private SoftGroupDataView mView;
    /**
     * One model per presenter, created in the constructor; the model keeps no state between calls.
     */
    private GroupListModelImpl mModel;

    public SoftGroupListPresenterImpl(SoftGroupDataView mView) {
        this.mView = mView;
        mModel = new GroupListModelImpl();
    }

    @Override
    public void getGroupListData(int pageSize, int pageNo) {
        // Passing this means onGroupListSuccess and onGroupListFailed receive the outcome.
        mModel.getGroupDataList(pageSize, pageNo, this);
    }

    @Override
    public void pushVoiceFile(List<File> fileList,int groupID,int position) {
        // The anonymous listener captures position, so a success can be matched to the item that
        // started the upload; the failure path reports only the message.
        mModel.pushVoiceFile(groupID,fileList, new IGroupListDataModel.PushVoiceFileListener() {
            @Override
            public void onPushVoiceFileSuccess(String message) {
                if (mView != null) {
                    mView.sendVoiceSuccess(message,position);
                }
            }

            @Override
            public void onPushVoiceFileFail(String message) {
                if (mView != null) {
                    mView.sendVoiceFail(message);
                }
            }
        });
    }

    @Override
    public void jionGroupByCode(int code) {
        mModel.jionGroupByCode(code,this);
    }

    @Override
    public void onDestroy() {
        mView = null;
    }

    @Override
    public void onGroupListSuccess(SoftGroupListBean pageResp) {
        if (mView != null) {
            mView.getGroupListDataSuccess(pageResp);
        }
    }

    @Override
    public void onGroupListFailed(String message) {
        if (mView != null) {
            mView.getGroupListDataFail(message);
        }
    }

    @Override
    public void onJionGroupSuccess(String message) {
        if (mView != null) {
            mView.jionGroupSuccess(message);
        }
    }

    @Override
    public void onJionGroupFail(String message) {
        if (mView != null) {
            mView.jionGroupFail(message);
        }
    }
}
