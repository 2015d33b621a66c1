/*
 * Wraps the signed-in user's account requests, from logout and profile fetch to avatar change and
 * account cancellation. Each method starts an asynchronous request and forwards the outcome to the
 * listener it was given, in most cases passing the ServerTip message on failure. The avatar change
 * is the one chained flow. It uploads the file first and only then sends the returned URL to
 * update the user's head image.
 */
package com.obdafen.estate.net.model.impl;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.bean.vo.FileUrl;
import com.obdafen.commonlib.bean.vo.UpdateVo;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.estate.net.model.IUserModel;
import com.obdafen.estate.net.network.request.NetWorkWrapper;

import java.io.File;

public class UserModelImpl implements IUserModel {

    @Override
    public void exit(String token, final onExitListener listener) {
        // Logout ignores whatever the server returns; the listener only learns that it succeeded,
        // or gets the tip message.
        NetWorkWrapper.exit(token, new HttpHandler<Object>(){
            @Override
            public void onSuccess(ServerTip tip, Object data) {
                listener.onExitSuccess();
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onExitFailed(tip.message);
            }
        });
    }


    @Override
    public void getUserInfo(String token, final onGetUserInfoListener listener) {
        NetWorkWrapper.getUserInfo(token, new HttpHandler<User>(){
            @Override
            public void onSuccess(ServerTip tip, User data) {
                listener.onGetUserInfoSuccess(data);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onGetUserInfoFailed(tip.message);
            }
        });
    }

    @Override
    public void checkUpdate(String type, final onCheckUpdateListener listener) {
        // Update checks go through the commonlib NetWorkWrapper, not the estate one, keyed only by
        // the type string.
        com.obdafen.commonlib.http.NetWorkWrapper.checkUpdate(type, new HttpHandler<UpdateVo>() {
            @Override
            public void onSuccess(ServerTip tip, UpdateVo data) {
                listener.onCheckUpdateSuccess(data);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onCheckUpdateFailed(tip.message);
            }
        });
    }


    @Override
    public void checkFaceEnable( String telephone,final onCheckFaceListener listener) {
        // The face check result comes back as a raw String and is handed over without parsing.
        NetWorkWrapper.faceCheck(telephone,new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip tip, String data) {
                listener.checkFaceSuccess(data);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.checkFaceFailed(tip.message);
            }
        });
    }

    @Override
    public void updateUserImg(File file, final onGetUserImgListener listener) {
        // Token and account id are read from MainApplication when the call starts and captured for
        // the second request, so a later change in the application does not affect this flow.
        final String token = MainApplication.get().getToken();
        final String id = MainApplication.get().getAccountId();
        NetWorkWrapper.filesUpload(file,new HttpHandler<FileUrl>(){
            @Override
            public void onSuccess(ServerTip tip, final FileUrl fileUrl) {
                // The head image update runs only after the upload succeeds, since it needs the
                // URL from the upload response.
                NetWorkWrapper.updateUserHeadImg(token,id,fileUrl.url,new HttpHandler<BaseResult>(){
                    @Override
                    public void onSuccess(ServerTip tip, BaseResult data) {
                        // Success reports the uploaded file's URL and discards the BaseResult.
                        listener.onGetImgSuccess(fileUrl.url);
                    }

                    @Override
                    public void onFailure(ServerTip tip) {
                        super.onFailure(tip);
                        // Both steps report failure through the same onGetImgFail call, so the
                        // listener cannot tell whether the upload or the head image update failed.
                        listener.onGetImgFail(tip.message);
                    }
                });
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                listener.onGetImgFail(tip.message);
            }
        });
    }

    /*账号注销***************************start******************************/

    @Override
    public void getAccountRoles(String token, final onGetAccountRolesListener listener) {
        // Roles come back as a raw String and are passed to the listener unparsed.
        NetWorkWrapper.getAccountRoles( new HttpHandler<String>(){
            @Override
            public void onSuccess(ServerTip tip, String data) {
                listener.getAccountSuccess(data);
            }
            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                listener.getAccountFailed(tip.message);
            }
        });
    }

    @Override
    public void postUpdateAccount( String token, String roleId, final onPostUpdateAccountListener listener) {
        // A successful update returns a User, which the listener receives as is.
        NetWorkWrapper.postUpdateAccount(token, roleId, new HttpHandler<User>() {
            @Override
            public void onSuccess(ServerTip tip, User data) {
                listener.postUpdateAccountSucc(data);
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                listener.postUpdateAccountFailed(tip.message);
            }
        });
    }

    @Override
    public void cancelAccount( final onCancelAccountListener listener) {
        NetWorkWrapper.cancelAccount(new HttpHandler<BaseResult>() {
            @Override
            public void onSuccess(ServerTip tip, BaseResult data) {
                listener.cancelAccountSuccess();
            }
            @Override
            public void onFailure(ServerTip tip) {
                // Cancellation failure reaches the listener with no message, so the tip's text is
                // dropped.
                listener.cancelAccountFailed();
            }
        });
    }
}
