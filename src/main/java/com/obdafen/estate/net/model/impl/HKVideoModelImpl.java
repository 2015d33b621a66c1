/*
 * Forwards image, post-it, role-list and online-status requests to NetWorkWrapper and reports each
 * through its listener. Upload and delete ignore the reply body and report bare success. The other
 * calls pass their decoded value objects on unchanged. Every failure hands over only
 * serverTip.message. checkUserOnline sends the same request and uses the same IContactModel
 * listener type as the contact model, so one listener implementation can serve both classes. No
 * state is stored, so call order does not matter.
 */
package com.obdafen.estate.net.model.impl;

import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.estate.mvp.ui.activity.hikvision.HKRoleUsersVo;
import com.obdafen.estate.net.bean.vo.HKImgVo;
import com.obdafen.estate.net.bean.vo.contact.CheckOnlineListVo;
import com.obdafen.estate.net.bean.vo.hkversion.HKPostItDetailVo;
import com.obdafen.estate.net.bean.vo.hkversion.HKPostItVo;
import com.obdafen.estate.net.model.IContactModel;
import com.obdafen.estate.net.model.IHKVideoModel;
import com.obdafen.estate.net.network.request.NetWorkWrapper;

import java.io.File;
import java.util.List;

public class HKVideoModelImpl implements IHKVideoModel {

    @Override
    public void hkUploadImg(String token, String projectId, List<File> files, onHKUploadImgListener listener) {
        // token and projectId are forwarded in this order. Both are strings, so swapping them still
        // compiles; the same holds for the get and delete calls below.
        NetWorkWrapper.hkUploadImg(token, projectId, files, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip serverTip, Object data) {
                // The upload reply is discarded, so a caller that needs the stored images must
                // call hkGetImg afterwards.
                listener.onHKUploadImgSuccess();
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onHKUploadImgFailed(serverTip.message);
            }
        });
    }

    @Override
    public void hkGetImg(String token, String projectId, onHKGetImgListener listener) {
        NetWorkWrapper.hkGetImg(token, projectId, new HttpHandler<HKImgVo>() {
            @Override
            public void onSuccess(ServerTip serverTip, HKImgVo hkImgVo) {
                listener.onHKGetImgSuccess(hkImgVo);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onHKGetImgFailed(serverTip.message);
            }
        });
    }

    @Override
    public void hkDeleteImg(String token, String imageId, onHKDeleteImgListener listener) {
        // Delete sends only the token and the image id, and success returns no data.
        NetWorkWrapper.hkDeleteImg(token, imageId, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip serverTip, Object data) {
                listener.onHKDeleteImgSuccess();
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onHKDeleteImgFailed(serverTip.message);
            }
        });
    }

    @Override
    public void hkPostIt(String access_token, String projectCode, String uuid, String content, String imageBase64, int postStatus, int aType, int professional, onHKPostItListener listener) {
        // imageBase64 travels as an ordinary string. postStatus, aType and professional are three
        // adjacent ints, so any swap between them compiles and must be kept in step with the
        // wrapper.
        NetWorkWrapper.hkPostIt(access_token, projectCode, uuid, content, imageBase64, postStatus, aType, professional, new HttpHandler<HKPostItVo>() {
            @Override
            public void onSuccess(ServerTip serverTip, HKPostItVo hkPostItVo) {
                // Unlike hkUploadImg, this success passes the HKPostItVo reply to the listener.
                listener.onHKPostItSuccess(hkPostItVo);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onHKPostItFailed(serverTip.message);
            }
        });
    }

    @Override
    public void hkPostItDetail(String access_token, String projectCode, String pageNumber, String pageSize, String isReporter, String type, String spinnerStr, String startTime, String endTime, int postStatus, int aType, String uuid, onHKPostItDetailListener listener) {
        // Twelve values are matched by position. Nine of them are strings, and the two ints sit
        // near the end before uuid. startTime and endTime are forwarded as given with no format
        // check.
        NetWorkWrapper.hkPostItDetail(access_token, projectCode, pageNumber, pageSize, isReporter, type, spinnerStr, startTime, endTime, postStatus, aType, uuid, new HttpHandler<HKPostItDetailVo>() {
            @Override
            public void onSuccess(ServerTip serverTip, HKPostItDetailVo hkPostItDetailVo) {
                listener.onHKPostItDetailSuccess(hkPostItDetailVo);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onHKPostItDetailFailed(serverTip.message);
            }
        });
    }

    @Override
    public void hkGetRoleList(String access_token, String projectCode, int roleType, onHKGetRoleListListener listener) {
        // The request goes to getHKCallList with roleType, and the HKRoleUsersVo reply reaches the
        // listener unchanged.
        NetWorkWrapper.getHKCallList(roleType, new HttpHandler<HKRoleUsersVo>() {
            @Override
            public void onSuccess(ServerTip serverTip, HKRoleUsersVo info) {
                listener.onHKGetRoleListSuccess(info);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onHKGetRoleListFailed(serverTip.message);
            }
        });
    }

    @Override
    public void checkUserOnline(String uids, IContactModel.onGetUserStatusListener listener) {
        // This is the same request and callback mapping as ContactModelImpl.checkUserOnline,
        // taking only the uids string with no token.
        NetWorkWrapper.getUserOnlineList(uids, new HttpHandler<CheckOnlineListVo>() {
            @Override
            public void onSuccess(ServerTip serverTip, CheckOnlineListVo checkOnlineListVo) {
                listener.onGetOnlineUserSuccess(checkOnlineListVo);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onGetOnlineUserFailed(serverTip.message);
            }
        });
    }
}
