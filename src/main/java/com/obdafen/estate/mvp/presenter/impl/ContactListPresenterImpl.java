/*
 * Connects several contact and video call screens to one IContactModel. Each constructor binds
 * exactly one view type. Each request method checks that its own view is bound, then calls the
 * model with the session token from MainApplication (usually with the project code too) and passes
 * itself as the listener. The model answers through the listener methods, which forward each
 * result to the matching view if that view is still set. onDestroy clears every view, so answers
 * that arrive later are dropped. checkUidEnable, checkUidOnlineStr and setParamsAndCall never
 * touch the model and work whichever view is bound.
 */
package com.obdafen.estate.mvp.presenter.impl;

import android.content.Context;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.vo.BuildIdInfoVo;
import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.commonlib.utils.ClickUtil;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IContactListPresenter;
import com.obdafen.estate.mvp.view.videocall.IBuildSelectView;
import com.obdafen.estate.mvp.view.videocall.IContactView;
import com.obdafen.estate.mvp.view.videocall.IHistoryView;
import com.obdafen.estate.mvp.view.videocall.ISearchUserView;
import com.obdafen.estate.mvp.view.videocall.IVideoCallView;
import com.obdafen.estate.net.bean.vo.contact.CheckOnlineListVo;
import com.obdafen.estate.net.bean.vo.contact.RoomKeyIdVo;
import com.obdafen.estate.net.bean.vo.contact.UserVideoListVo;
import com.obdafen.estate.net.bean.vo.contact.VideoHistoryVo;
import com.obdafen.estate.net.model.IContactModel;
import com.obdafen.estate.net.model.impl.ContactModelImpl;
import com.obdafen.estate.utils.QCloudUtils;
import com.obdafen.qcloudsdk.CloudTalkUserId;
import com.obdafen.qcloudsdk.net.vo.WorkUserInfoVo;

public class ContactListPresenterImpl implements IContactListPresenter, IContactModel.onGetWorkUserInfoListener, IContactModel.onGetBuildingInfoListener,
        IContactModel.onGetUserVideoUidListener, IContactModel.onGetSearchUserListener, IContactModel.onGetVideoHistoryListener,
        IContactModel.onAddVideoHistoryListener, IContactModel.onDeleteVideoHistoryListener, IContactModel.onGetUserStatusListener, IContactModel.onGetLoginRoomKeyListener {

    /**
     * Every constructor creates a new model, so each presenter owns its own; onDestroy does not
     * clear it.
     */
    private IContactModel mContactModel;
    /**
     * The constructor used sets exactly one of these five view fields and leaves the rest null.
     * Request methods meant for another screen therefore do nothing, and their callbacks are
     * ignored.
     */
    private IContactView mContactView;
    private IBuildSelectView mSelectView;
    private ISearchUserView mSearchUserView;
    private IHistoryView mHistoryView;
    private IVideoCallView mVideoCallView;

    /**
     * Binding the contact view enables getWorkUserInfo, getUserVideoUid and getOnlineUser.
     */
    public ContactListPresenterImpl(IContactView view) {
        mContactView = view;
        mContactModel = new ContactModelImpl();
    }

    public ContactListPresenterImpl(IBuildSelectView view) {
        mSelectView = view;
        mContactModel = new ContactModelImpl();
    }

    public ContactListPresenterImpl(ISearchUserView view) {
        mSearchUserView = view;
        mContactModel = new ContactModelImpl();
    }

    public ContactListPresenterImpl(IHistoryView view) {
        mHistoryView = view;
        mContactModel = new ContactModelImpl();
    }

    public ContactListPresenterImpl(IVideoCallView view) {
        mVideoCallView = view;
        mContactModel = new ContactModelImpl();
    }

    @Override
    public void getWorkUserInfo(String staffType, String pageSize, String pageNumber) {
        // Requests go out only while the contact view is bound, that is, before onDestroy and only
        // for an instance built with that view.
        if (mContactView != null) {
            mContactModel.getWorkUserInfo(MainApplication.get().getToken(), MainApplication.get().getProjectCode(), staffType, pageSize, pageNumber, this);
        }
    }

    @Override
    public void getUserVideoUid(String roomCode) {
        if (mContactView != null) {
            mContactModel.getUserVideoUid(MainApplication.get().getToken(), roomCode, this);
        }
    }

    @Override
    public void getBuildingInfo(String parentCode, String pageSize, String pageNumber, int level) {
        if (mSelectView != null) {
            mContactModel.getBuildingInfo(MainApplication.get().getToken(), parentCode, pageSize, pageNumber, level, this);
        }
    }

    @Override
    public void getSearchUser(String pageSize, String pageNumber, String userName) {
        if (mSearchUserView != null) {
            mContactModel.getSearchUserByName(MainApplication.get().getToken(), MainApplication.get().getProjectCode(), pageSize, pageNumber, userName, this);
        }
    }

    @Override
    public void getUserVideoHistory(String pageSize, String pageNumber) {
        if (mHistoryView != null) {
            // Only the token, the project code and the paging strings are sent; no other filter is
            // applied.
            mContactModel.getVideoHistoryList(MainApplication.get().getToken(), MainApplication.get().getProjectCode(), pageSize, pageNumber, this);
        }
    }

    @Override
    public void addUserVideoHistory(String staffId, String staffName, String uid, String calledName, String createTime, String endTime, String eventEndType) {
        if (mVideoCallView != null) {
            // Puts the application's current project code and current project in front of the
            // values passed in by the caller.
            mContactModel.addVideoHistory(MainApplication.get().getToken(), MainApplication.get().getProjectCode(), MainApplication.get().getCurrentProject(), staffId, staffName, uid, calledName, createTime, endTime, eventEndType, this);
        }
    }

    @Override
    public void deleteVideoHistoryList(String historyId,String callType) {
        if (mHistoryView != null) {
            // Deletion is keyed by historyId together with callType, and no project code is sent.
            mContactModel.deleteVideoHistoryList(MainApplication.get().getToken(), historyId, callType, this);
        }
    }

    @Override
    public void getOnlineUser(String uidList) {
        // Any of the three list views may ask. Only one can be bound, so the answer goes back to
        // that view alone. No token is sent, only the uid list.
        if (mSearchUserView != null || mHistoryView != null || mContactView != null) {
            mContactModel.checkUserOnline(uidList, this);
        }
    }

    @Override
    public void loginRoom(String userId, String... roomIds) {
        if (mVideoCallView != null) {
            // roomIds is a varargs array passed on as it is; a call with no room ids gives the
            // model an empty array.
            mContactModel.getRoomKeyId(this, userId, roomIds);
        }
    }

    @Override
    public boolean checkUidEnable(String targetUid) {
        // A null or empty uid is refused without a toast.
        if (StringUtils.isEmpty(targetUid)) {
            return false;
        }

        // The checks run in order and the first match wins, so at most one toast appears. For
        // example, a uid that holds the user's own work code and "-staffphone-" is refused here
        // even if it also contains "-user-".
        if (targetUid.contains(MainApplication.get().getWorkCode()) && targetUid.contains("-staffphone-")) {
            ToastUtil.showSingleToast(UIUtils.getString(R.string.common_qcloud_call_me));
            return false;
        }
        // Each remaining marker, "-door-", "-user-" and "-indoor-", is refused with its own toast.
        if (targetUid.contains("-door-")) {
            ToastUtil.showSingleToast(UIUtils.getString(R.string.common_not_support_callback));
            return false;
        }

        if (targetUid.contains("-user-")) {
            ToastUtil.showSingleToast(UIUtils.getString(R.string.common_call_no_yz));
            return false;
        }

        if (targetUid.contains("-indoor-")) {
            ToastUtil.showSingleToast(UIUtils.getString(R.string.common_call_no_snj));
            return false;
        }
        // Reached only when none of the markers match.
        return true;
    }

    @Override
    public String checkUidOnlineStr(String workCode, boolean needWeb) {
        // With needWeb, an id built with "-staffweb-" and one built with "-staffphone-" for the
        // same work code are joined by a single comma into one string.
        if (needWeb) {
            return CloudTalkUserId.getLoginQCloudId(workCode, "-staffweb-") + "," +
                    CloudTalkUserId.getLoginQCloudId(workCode, "-staffphone-");
        } else {
            // Otherwise the one-argument overload builds the id from the work code alone.
            return CloudTalkUserId.getLoginQCloudId(workCode);
        }
    }

    @Override
    public boolean setParamsAndCall(CheckOnlineListVo checkOnlineListVo, WorkUserInfoVo.User user, Context context, int callType, boolean isVideo) {
        // A second tap within 1000 ms under the "startCallVideo" key returns true without opening
        // a call screen.
        if (ClickUtil.isFastDoubleClick(1000, "startCallVideo")) {
            return true;
        }
        // Takes the uid from the online-check result, not one built from the user, together with
        // the user's name and work code; the return value is whatever QCloudUtils reports.
        boolean canCallSuccess = QCloudUtils.startQCloudActivity(context, callType, checkOnlineListVo.getUid(), user.name, user.workCode, isVideo);
        return canCallSuccess;
    }

    /**
     * Each model callback from here on passes its result to the view type that sent the request,
     * and skips it once that view is null.
     */
    @Override
    public void onGetWorkUserInfoSuccess(WorkUserInfoVo workUserInfoVo) {
        if (mContactView != null) {
            mContactView.onGetWorkUserInfoSuccess(workUserInfoVo);
        }
    }

    @Override
    public void onGetWorkUserInfoFailed(String msg) {
        if (mContactView != null) {
            mContactView.onGetWorkUserInfoFailed(msg);
        }
    }

    @Override
    public void onGetUserVideoUidSuccess(UserVideoListVo userVideoListVo) {
        if (mContactView != null) {
            mContactView.onGetUserVideoUidSuccess(userVideoListVo);
        }
    }

    @Override
    public void onGetUserVideoUidFailed(String msg) {
        if (mContactView != null) {
            mContactView.onGetUserVideoUidFailed(msg);
        }
    }

    @Override
    public void onGetBuildingInfoSuccess(BuildIdInfoVo buildIdInfoVo) {
        if (mSelectView != null) {
            mSelectView.onGetBuildingInfoSuccess(buildIdInfoVo);
        }
    }

    @Override
    public void onGetBuildingInfoFailed(String msg) {
        if (mSelectView != null) {
            mSelectView.onGetBuildingInfoFailed(msg);
        }
    }

    @Override
    public void onGetSearchUserSuccess(WorkUserInfoVo workUserInfoVo) {
        if (mSearchUserView != null) {
            mSearchUserView.onGetSearchUserSuccess(workUserInfoVo);
        }
    }

    @Override
    public void onGetSearchUserFailed(String msg) {
        if (mSearchUserView != null) {
            mSearchUserView.onGetSearchUserFailed(msg);
        }
    }

    @Override
    public void onGetVideoHistorySuccess(VideoHistoryVo videoHistoryVo) {
        if (mHistoryView != null) {
            mHistoryView.onGetVideoHistorySuccess(videoHistoryVo);
        }
    }

    @Override
    public void onGetVideoHistoryFailed(String msg) {
        if (mHistoryView != null) {
            mHistoryView.onGetVideoHistoryFailed(msg);
        }
    }

    @Override
    public void onAddVideoHistorySuccess(BaseResult baseResult) {
        if (mVideoCallView != null) {
            mVideoCallView.onAddVideoHistorySuccess(baseResult);
        }
    }

    @Override
    public void onAddVideoHistoryFailed(String msg) {
        if (mVideoCallView != null) {
            mVideoCallView.onAddVideoHistoryFailed(msg);
        }
    }

    @Override
    public void onDeleteVideoHistorySuccess(BaseResult baseResult) {
        if (mHistoryView != null) {
            mHistoryView.onDeleteVideoHistorySuccess(baseResult);
        }
    }

    @Override
    public void onDeleteVideoHistoryFailed(String msg) {
        if (mHistoryView != null) {
            mHistoryView.onDeleteVideoHistoryFailed(msg);
        }
    }

    /**
     * The online check can come from three views, so the result is offered to each, but only the
     * bound one receives it.
     */
    @Override
    public void onGetOnlineUserSuccess(CheckOnlineListVo checkOnlineListVo) {
        if (mSearchUserView != null) {
            mSearchUserView.onGetOnlineUserSuccess(checkOnlineListVo);
        }

        if (mHistoryView != null) {
            mHistoryView.onGetOnlineUserSuccess(checkOnlineListVo);
        }

        if (mContactView != null){
            mContactView.onGetOnlineUserSuccess(checkOnlineListVo);
        }
    }

    @Override
    public void onGetOnlineUserFailed(String msg) {
        if (mSearchUserView != null) {
            mSearchUserView.onGetOnlineUserFailed(msg);
        }

        if (mHistoryView != null) {
            mHistoryView.onGetOnlineUserFailed(msg);
        }

        if (mContactView != null){
            mContactView.onGetOnlineUserFailed(msg);
        }
    }

    @Override
    public void onGetLoginRoomKeySuccess(RoomKeyIdVo roomKeyIdVo) {
        if (mVideoCallView != null) {
            mVideoCallView.onGetRoomKeyIdSuccess(roomKeyIdVo);
        }
    }

    @Override
    public void onGetLoginRoomKeyFailed(String msg) {
        if (mVideoCallView != null) {
            mVideoCallView.onGetRoomKeyIdFailed(msg);
        }
    }

    /**
     * After this, every request method and callback does nothing; the model stays and may still
     * deliver results, which are dropped.
     */
    @Override
    public void onDestroy() {
        mContactView = null;
        mSelectView = null;
        mHistoryView = null;
        mVideoCallView = null;
        mSearchUserView = null;
    }
}
