/*
 * Relays home-screen requests to NetWorkWrapper: code scanning, reporting (postIt), remote door
 * opening, counts, audio push, role permissions and background pictures. Each method forwards its
 * arguments to one wrapper call and maps that call's outcome to a single listener method. Decoded
 * objects are passed on for scan, count, permission and picture. postIt, door opening and talkPush
 * report bare success. remoteOpenDoor also echoes its own doorId and doorName into both callbacks,
 * and every failure carries serverTip.message.
 */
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

public class HomeModelImpl implements IHomeModel {

    @Override
    public void scanCode(String token, String code, String type, onScanCodeListener listener) {
        // code is forwarded as given. This class does not parse or validate the scanned content.
        NetWorkWrapper.scanCode(token, code, type, new HttpHandler<ScanCodeVo>() {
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
    public void postIt(String token, int type, boolean urgency, int reportType, String projectCode, String address, String remarks, String image, String video, String workCode, boolean isOneself, boolean isImportant, onPostItListener listener) {
        // Twelve values match the wrapper by position. isOneself and isImportant are adjacent
        // booleans, and the string fields sit side by side, so a swap between them compiles
        // silently.
        NetWorkWrapper.postIt(token, type, urgency, reportType, projectCode, address, remarks, image, video, workCode, isOneself, isImportant, new HttpHandler<Object>() {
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
    public void remoteOpenDoor(String projectCode, String sign, String time, String doorId, String openType, String token, String doorName, onRemoteOpenDoorListener listener) {
        // doorName is not sent in the request. Token is the sixth argument here, after the door
        // fields, unlike most calls, which put it first.
        NetWorkWrapper.remoteOpenDoor(projectCode, sign, time, doorId, openType, token, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip serverTip, Object data) {
                // doorId and doorName are taken from this call's arguments, held by the handler,
                // and not from the reply. This lets each result be tied to its door even if
                // several open requests are pending.
                listener.onRemoteOpenDoorSuccess(doorId, doorName);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                // Failure carries the same door identifiers after the message, so the caller can
                // report which door did not open.
                listener.onRemoteOpenDoorFailed(serverTip.message, doorId, doorName);
            }
        });
    }

    @Override
    public void getCount(String token,String projectCode, onGetCountListener listener) {
        // The CountVo reply is passed on as decoded, and no totals are computed here.
        NetWorkWrapper.getCount(token, projectCode, new HttpHandler<CountVo>() {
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
    public void talkPush(String token, String projectCode, List<File> files, onTalkPushListener listener) {
        // The file list is forwarded as given with token and projectCode. Success returns no body
        // to the listener.
        NetWorkWrapper.talkPush(token, projectCode, files, new HttpHandler<Object>() {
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
    public void getRolePermission(String projectCode, String roleId, String token, onRolePermissionListener listener){
        // The three values are passed through, and the permission result is forwarded unchanged.
        NetWorkWrapper.getRolePermission(projectCode, roleId, token, new HttpHandler<RoleModulePermissionVo>() {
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
    public void getBGPicture(String projectCode, onGetBGPictureListener listener){
        // Only projectCode is sent, with no token. The listener methods here lack the on prefix
        // used by the other listeners.
        NetWorkWrapper.getPictureConfig(projectCode, new HttpHandler<PictureVo>() {
            @Override
            public void onSuccess(ServerTip serverTip, PictureVo picturesVo) {
                listener.getBGPictureSuccess(picturesVo);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                listener.getBGPictureFailed(serverTip.message);
            }
        });
    }
}
