/*
 * Presenter for pass-circle push messages, built for one of two views: a message-list view or a
 * tab-permission view. Both requests go to a PersonMsgModelImpl with the token and project code
 * from MainApplication. This presenter is the listener for both. List results go only to the list
 * view, and tab results go only to the tab view. Whichever view was not given to the constructor
 * stays null, so its results are discarded.
 */
package com.obdafen.estate.mvp.presenter.impl;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.estate.mvp.presenter.IPassMsgPushPresenter;
import com.obdafen.estate.mvp.view.userinfo.IPassMsgView;
import com.obdafen.estate.net.bean.vo.userinfo.PushMsgPermissionTabVo;
import com.obdafen.estate.net.bean.vo.userinfo.PushMsgVo;
import com.obdafen.estate.net.model.IPersonMsgModel;
import com.obdafen.estate.net.model.impl.PersonMsgModelImpl;

/**
 * 说明：通行圈 消息 P层 方法实现类
 *
 */
public class PassMsgPushPresenterImpl implements IPassMsgPushPresenter, IPersonMsgModel.onGetPersonMsgListener, IPersonMsgModel.onGetPushMsgTabListener {

    private IPersonMsgModel mPersonMsgModel;
    private IPassMsgView.IPassMsgListView mPassMsgView;
    private IPassMsgView.ITabPermissionView mTabPermissionView;

    /**
     * Each constructor sets only one of the two views. An instance built here delivers
     * message-list results but never tab-permission results.
     */
    public PassMsgPushPresenterImpl(IPassMsgView.IPassMsgListView iPassMsgView) {
        mPassMsgView = iPassMsgView;
        mPersonMsgModel = new PersonMsgModelImpl();
    }

    public PassMsgPushPresenterImpl(IPassMsgView.ITabPermissionView iTabPermissionView) {
        mTabPermissionView = iTabPermissionView;
        mPersonMsgModel = new PersonMsgModelImpl();

    }

    /**
     * Not guarded by a view check, so the request is sent even on the tab-permission instance or
     * after onDestroy. The result is then dropped. The application's project code goes along with
     * the type and paging arguments.
     */
    @Override
    public void getPassMsgList(String type, String pageSize, String pageNumber) {
        mPersonMsgModel.getPushMsgList(MainApplication.get().getToken(), MainApplication.get().getProjectCode(),
                type, pageSize, pageNumber, this);
    }

    @Override
    public void getPushMsgTab() {
        // Unlike getPassMsgList, this request is sent only while the tab-permission view is set.
        if (mTabPermissionView != null) {
            mPersonMsgModel.getPushMsgTab(MainApplication.get().getToken(), MainApplication.get().getProjectCode(),
                    this);
        }
    }

    @Override
    public void onGetPushMsgSuccess(PushMsgVo passMsgVo) {
        // A message list requested from a tab-permission instance lands here with mPassMsgView
        // null and is dropped.
        if (mPassMsgView != null) {
            mPassMsgView.onGetPushMsgSuccess(passMsgVo);
        }
    }

    @Override
    public void onGetPushMsgFailed(String msg) {
        if (mPassMsgView != null) {
            mPassMsgView.onGetPushMsgFailure(msg);
        }
    }

    @Override
    public void onGetPushMsgTabSuccess(PushMsgPermissionTabVo msgPermissionTabVo) {
        if (mTabPermissionView != null) {
            mTabPermissionView.getTabPermissionSuccess(msgPermissionTabVo);
        }
    }

    @Override
    public void onGetPushMsgTabFailed(String msg) {
        if (mTabPermissionView != null) {
            mTabPermissionView.getTabPermissionFailed(msg);
        }
    }

    @Override
    public void onDestroy() {
        // Both views are cleared regardless of which one was set, so any callback after this is
        // ignored.
        mPassMsgView = null;
        mTabPermissionView = null;
    }
}
