package com.obdafen.estate.net.model.impl;

import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.estate.net.bean.vo.CountVo;
import com.obdafen.estate.net.bean.vo.ScanCodeVo;
import com.obdafen.estate.net.bean.vo.home.PictureVo;
import com.obdafen.estate.net.model.IHomeModel;
import com.obdafen.estate.net.network.request.NetWorkWrapper;

import java.io.File;
import java.util.List;

/**
 * Adapts the home screen requests to listeners. Failures keep only the server tip's message.
 */
public class HomeModelImpl implements IHomeModel {

    @Override
    public void scanCode(String token, String userId, String result, onScanCodeListener listener) {
        // result is forwarded as given. This class does not parse or validate the scanned content.
        NetWorkWrapper.scanCode(token, userId, result, new HttpHandler<ScanCodeVo>() {
            @Override
            public void onSuccess(ServerTip serverTip, ScanCodeVo scanCodeVo) {
                listener.onScanCodeSuccess(scanCodeVo);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onScanCodeFailed(serverTip.message);
            }
        });
    }

    @Override
    public void postIt(String token, int showTypeCode, boolean isRead, int pubType, String makerUserId, String makerFaceUrl, String makerUserName, String dataId, String content, String buildingId, boolean isApp, boolean isWarn, onPostItListener listener) {
        // Twelve values match the wrapper by position. isApp and isWarn are adjacent booleans, and
        // the string fields sit side by side, so a swap between them compiles silently.
        NetWorkWrapper.postIt(token, showTypeCode, isRead, pubType, makerUserId, makerFaceUrl, makerUserName, dataId, content, buildingId, isApp, isWarn, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip serverTip, Object data) {
                listener.onPostItSuccess();
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onPostItFailed(serverTip.message);
            }
        });
    }

    @Override
    public void remoteOpenDoor(String token, String userId, String roomToken, String doorId, String communityToken, String doorToken, String doorName, onRemoteOpenDoorListener listener) {
        // doorName is not sent to the server. Both it and doorId are captured and returned on
        // success and failure, so the caller can tell which door a result belongs to when several
        // requests are pending.
        NetWorkWrapper.remoteOpenDoor(token, userId, roomToken, doorId, communityToken, doorToken, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip serverTip, Object data) {
                listener.onRemoteOpenDoorSuccess(doorId, doorName);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onRemoteOpenDoorFailed(serverTip.message, doorId, doorName);
            }
        });
    }

    @Override
    public void getCount(String token,String userId, onGetCountListener listener) {
        NetWorkWrapper.getCount(token, userId, new HttpHandler<CountVo>() {
            @Override
            public void onSuccess(ServerTip serverTip, CountVo data) {
                listener.onGetCountSuccess(data);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onGetCountFailed(serverTip.message);
            }
        });
    }

    @Override
    public void talkPush(String token, String recordUserId, List<File> files, onTalkPushListener listener) {
        // The files list is handed to the wrapper as given, with no size or emptiness check here.
        NetWorkWrapper.talkPush(token, recordUserId, files, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip serverTip, Object data) {
                listener.onTalkPushSuccess();
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.onTalkPushFailed(serverTip.message);
            }
        });
    }

    @Override
    public void getRolePermission(String token, String userId, String typeId, onRolePermissionListener listener){
        // typeId is passed through, and the permission result is forwarded unchanged.
        NetWorkWrapper.getRolePermission(token, userId, typeId, new HttpHandler<RoleModulePermissionVo>() {
            @Override
            public void onSuccess(ServerTip serverTip, RoleModulePermissionVo info) {
                listener.onGetRolePermissionSuccess(info);
            }

            @Override
            public void onFailure(ServerTip serverTip){
                listener.onGetRolePermissionFailed(serverTip.message);
            }
        });
    }

    @Override
    public void getBGPicture(String token, onGetBGPictureListener listener){
        NetWorkWrapper.getPictureConfig(token, new HttpHandler<PictureVo>() {
            @Override
            public void onSuccess(ServerTip serverTip, PictureVo picturesVo) {
                // These listener methods lack the on prefix used elsewhere, but they are still the
                // success and failure callbacks.
                listener.getBGPictureSuccess(picturesVo);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.getBGPictureFailed(serverTip.message);
            }
        });
    }
}
