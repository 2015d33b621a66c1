/*
 * Links camera screens to one IHKVideoModel, binding one of three views per instance. The video
 * view handles image upload, fetch and delete, the role list and online checks. The post-it view
 * handles post-it submits, and the capture view handles capture-list paging. A request is sent
 * only while its view is bound, carries the session token from MainApplication and names this
 * presenter as the listener. Results come back through the listener methods to the same view, and
 * onDestroy nulls the views so late results are dropped. The call helpers never use the model.
 */
package com.obdafen.estate.mvp.presenter.impl;

import android.content.Context;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.utils.ClickUtil;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IHKVideoPresenter;
import com.obdafen.estate.mvp.ui.activity.hikvision.HKRoleUsersVo;
import com.obdafen.estate.mvp.view.hkversion.IHKContactView;
import com.obdafen.estate.mvp.view.hkversion.IHKVideoView;
import com.obdafen.estate.net.bean.vo.HKImgVo;
import com.obdafen.estate.net.bean.vo.contact.CheckOnlineListVo;
import com.obdafen.estate.net.bean.vo.hkversion.HKPostItDetailVo;
import com.obdafen.estate.net.bean.vo.hkversion.HKPostItVo;
import com.obdafen.estate.net.model.IContactModel;
import com.obdafen.estate.net.model.IHKVideoModel;
import com.obdafen.estate.net.model.impl.HKVideoModelImpl;
import com.obdafen.estate.utils.QCloudUtils;
import com.obdafen.qcloudsdk.CloudTalkUserId;

import java.io.File;
import java.util.List;

public class HKVideoPresenterImpl implements IHKVideoPresenter, IHKVideoModel.onHKUploadImgListener, IHKVideoModel.onHKGetImgListener, IHKVideoModel.onHKDeleteImgListener, IHKVideoModel.onHKPostItListener, IHKVideoModel.onHKPostItDetailListener, IHKVideoModel.onHKGetRoleListListener, IContactModel.onGetUserStatusListener {

    /**
     * The constructor sets only one of the three view fields per instance, so requests for the
     * other views are ignored.
     */
    private IHKVideoView ihkVideoView;
    private IHKContactView.IHKPostItView mPostItView;
    /**
     * Each constructor creates one model per presenter, and onDestroy keeps it.
     */
    private IHKVideoModel ihkVideoModel;
    private IHKContactView.IHKCaptureView mIHKCaptureView;

    public HKVideoPresenterImpl(IHKVideoView view) {
        ihkVideoView = view;
        ihkVideoModel = new HKVideoModelImpl();
    }

    public HKVideoPresenterImpl(IHKContactView.IHKPostItView view) {
        mPostItView = view;
        ihkVideoModel = new HKVideoModelImpl();
    }

    public HKVideoPresenterImpl(IHKContactView.IHKCaptureView view) {
        mIHKCaptureView = view;
        ihkVideoModel = new HKVideoModelImpl();
    }

    @Override
    public void hkUploadImg(List<File> imgFiles) {
        if (ihkVideoView != null) {
            // The image calls use the project id, while the post-it, capture-list and role calls
            // use the project code.
            ihkVideoModel.hkUploadImg(MainApplication.get().getToken(), MainApplication.get().getProjectId(), imgFiles, this);
        }
    }

    @Override
    public void hkGetImg() {
        if (ihkVideoView != null) {
            ihkVideoModel.hkGetImg(MainApplication.get().getToken(), MainApplication.get().getProjectId(), this);
        }
    }

    @Override
    public void hkDeleteImg(String imgId) {
        if (ihkVideoView != null) {
            ihkVideoModel.hkDeleteImg(MainApplication.get().getToken(), imgId, this);
        }
    }

    @Override
    public void hkPostIt(String hkCameraId, String content, String imageBase64, int postStatus, int aType, int professional) {
        if (mPostItView != null) {
            // Every caller value goes to the model unchanged, after the token and the project
            // code.
            ihkVideoModel.hkPostIt(MainApplication.get().getToken(), MainApplication.get().getProjectCode(), hkCameraId, content, imageBase64, postStatus, aType, professional, this);
        }
    }

    @Override
    public void hkPostItList(int page, String pageSize) {
        // page is an int turned into its decimal string (2 becomes "2"), while pageSize is passed
        // as given.
        if (mIHKCaptureView != null) {
            // Only the page and the page size are filled in. Every other filter is sent as null
            // or 0.
            ihkVideoModel.hkPostItDetail(MainApplication.get().getToken(), MainApplication.get().getProjectCode(), String.valueOf(page), pageSize, null, null, null,
                    null, null, 0, 0, null, this);
        }
    }

    @Override
    public void hkGetRoleList(int roleType) {
        if (ihkVideoView != null) {
            // roleType is passed unchanged, and the answer arrives in onHKGetRoleListSuccess or
            // onHKGetRoleListFailed.
            ihkVideoModel.hkGetRoleList(MainApplication.get().getToken(), MainApplication.get().getProjectCode(), roleType, this);
        }
    }

    @Override
    public boolean checkUidEnable(String targetUid) {
        // A null or empty uid is refused silently.
        if (StringUtils.isEmpty(targetUid)) {
            return false;
        }

        // The checks run in order, and the first match returns false with its own toast: the
        // user's own work code with "-staffphone-", then "-door-", then "-user-". Any other uid,
        // such as one with only "-staffweb-", passes.
        if (targetUid.contains(MainApplication.get().getWorkCode()) && targetUid.contains("-staffphone-")) {
            ToastUtil.showSingleToast(UIUtils.getString(R.string.common_qcloud_call_me));
            return false;
        }
        if (targetUid.contains("-door-")) {
            ToastUtil.showSingleToast(UIUtils.getString(R.string.common_not_support_callback));
            return false;
        }

        if (targetUid.contains("-user-")) {
            ToastUtil.showSingleToast(UIUtils.getString(R.string.common_call_no_yz));
            return false;
        }
        return true;
    }

    @Override
    public void getOnlineUser(String uidList) {
        // Only the video view may ask. The listener type comes from IContactModel, but the call
        // goes through the camera model.
        if (ihkVideoView != null) {
            ihkVideoModel.checkUserOnline(uidList, this);
        }
    }

    @Override
    public String checkUidOnlineStr(String workCode, boolean needWeb) {
        // With needWeb, a "-staffweb-" id and a "-staffphone-" id for the same work code are
        // joined by a comma; otherwise one id is built from the work code alone.
        if (needWeb) {
            return CloudTalkUserId.getLoginQCloudId(workCode, "-staffweb-") + "," +
                    CloudTalkUserId.getLoginQCloudId(workCode, "-staffphone-");
        } else {
            return CloudTalkUserId.getLoginQCloudId(workCode);
        }
    }

    @Override
    public boolean setParamsAndCall(CheckOnlineListVo checkOnlineListVo, HKRoleUsersVo.User user, Context context, int callType) {
        // A repeat tap within 1000 ms under the "startCallVideo" key returns true without starting
        // a call.
        if (ClickUtil.isFastDoubleClick(1000, "startCallVideo")) {
            return true;
        }
        // Always starts a video call (the last argument is true), using the uid from the online
        // check and the role user's name and work code.
        boolean canCallSuccess = QCloudUtils.startQCloudActivity(context, callType, checkOnlineListVo.getUid(), user.name, user.workCode, true);
        return canCallSuccess;
    }

    /**
     * The callbacks below pass results to the view that sent the request, and only while it is
     * still bound.
     */
    @Override
    public void onHKUploadImgSuccess() {
        if (ihkVideoView != null) {
            ihkVideoView.hkUploadImgSuccess();
        }
    }

    @Override
    public void onHKUploadImgFailed(String msg) {
        if (ihkVideoView != null) {
            ihkVideoView.hkUploadImgFailed(msg);
        }
    }

    @Override
    public void onHKGetImgSuccess(HKImgVo hkImgVo) {
        if (ihkVideoView != null) {
            ihkVideoView.hkGetImgSuccess(hkImgVo);
        }
    }

    @Override
    public void onHKGetImgFailed(String msg) {
        if (ihkVideoView != null) {
            ihkVideoView.hkGetImgFailed(msg);
        }
    }

    @Override
    public void onHKDeleteImgSuccess() {
        if (ihkVideoView != null) {
            ihkVideoView.hkDeleteImgSuccess();
        }
    }

    @Override
    public void onHKDeleteImgFailed(String msg) {
        if (ihkVideoView != null) {
            ihkVideoView.hkDeleteImgFailed(msg);
        }
    }

    @Override
    public void onHKPostItSuccess(HKPostItVo hkPostItVo) {
        if (mPostItView != null) {
            mPostItView.hkPostItSuccess(hkPostItVo);
        }
    }

    @Override
    public void onHKPostItFailed(String msg) {
        if (mPostItView != null) {
            mPostItView.hkPostItFailed(msg);
        }
    }

    @Override
    public void onHKPostItDetailSuccess(HKPostItDetailVo hkPostItDetailVo) {
        // Capture-list results reach the capture view through onGetCaptureListSuccess.
        if (mIHKCaptureView != null) {
            mIHKCaptureView.onGetCaptureListSuccess(hkPostItDetailVo);
        }
    }

    @Override
    public void onHKPostItDetailFailed(String msg) {

    }

    /**
     * The views are cleared but the model is kept, so its later answers find no view.
     */
    @Override
    public void onDestroy() {
        ihkVideoView = null;
        mPostItView = null;
        mIHKCaptureView = null;
    }

    @Override
    public void onHKGetRoleListSuccess(HKRoleUsersVo hkRoleUsersVo) {
        if (ihkVideoView != null) {
            ihkVideoView.hkGetRoleListSuccess(hkRoleUsersVo);
        }
    }

    @Override
    public void onHKGetRoleListFailed(String msg) {
        if (ihkVideoView != null) {
            ihkVideoView.hkGetRoleListFail(msg);
        }
    }

    /**
     * Online-status answers go only to the video view, which is the only one allowed to ask.
     */
    @Override
    public void onGetOnlineUserSuccess(CheckOnlineListVo checkOnlineListVo) {
        if (ihkVideoView != null) {
            ihkVideoView.onGetOnlineUserSuccess(checkOnlineListVo);
        }
    }

    @Override
    public void onGetOnlineUserFailed(String msg) {
        if (ihkVideoView != null) {
            ihkVideoView.onGetOnlineUserFailed(msg);
        }
    }
}
