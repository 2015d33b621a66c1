/*
 * Connects face capture and face login to NetWorkWrapper and reports results through listener
 * interfaces. faceCapture and the deprecated faceUpdate report only a ServerTip on success.
 * faceLogin branches on flag to decide whether a User or a ServerTip reaches the listener. Both
 * faceCapture and faceUpdate run the base HttpHandler failure handling before telling their
 * listener. faceUpdate is the one method that reads the token from MainApplication instead of
 * taking it as an argument.
 */
package com.obdafen.estate.net.model.impl;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.estate.net.model.IFaceLoginModel;
import com.obdafen.estate.net.network.request.NetWorkWrapper;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class FaceLoginModelImpl implements IFaceLoginModel {

    @Override
    public void faceCapture(String token, List<File> files, onFaceCaptureListener listener) {
        NetWorkWrapper.faceCapture(token, files, new HttpHandler<BaseResult>() {
            @Override
            public void onSuccess(ServerTip serverTip, BaseResult baseResult) {
                // The BaseResult body is dropped, and the listener receives the ServerTip itself,
                // so it can read the server's message.
                listener.onFaceCaptureSuccess(serverTip);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                // The base failure handling runs first, then the listener is told. Removing this
                // call leaves only the listener notification.
                super.onFailure(serverTip);
                listener.onFaceCaptureFailed(serverTip.message);
            }
        });
    }

    @Override
    public void faceLogin(String token, List<File> files, String flag, HashMap<String, String> params, onFaceLoginListener listener) {
        // Argument order here puts files before token, the reverse of faceCapture. The fixed "wy"
        // value sits between token and flag, and params is forwarded as the caller's map.
        NetWorkWrapper.faceDetection(files, token, "wy", flag, params, new HttpHandler<User>() {
            @Override
            public void onSuccess(ServerTip serverTip, User user) {
                // An empty flag means a normal login, and the User is handed on. Any
                // other value reports only the server tip, so the User is not passed on.
                if (StringUtils.isEmpty(flag)) {
                    LogUtils.e("TEST FACE LOGIN:", "" + serverTip.message);
                    listener.onFaceLoginSuccess(user);
                } else {
                    listener.onTasteFaceLoginSuccess(serverTip);
                }
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                // Both flag branches share this one failure path, which passes only the message.
                listener.onFaceLoginFailed(serverTip.message);
            }
        });
    }

    /***
     * 更新人脸，该接口已废弃
     */
    @Override
    @Deprecated
    public void faceUpdate(List<File> files, onFaceUpdateLisrener lisrener) {
        // The token comes from the application object at call time, so a missing or expired
        // session token there affects this request.
        NetWorkWrapper.faceUpdate(files, MainApplication.get().getToken(), "", new HttpHandler<BaseResult>() {
            @Override
            public void onSuccess(ServerTip serverTip, BaseResult baseResult) {
                lisrener.onFaceUpdateSuccess(serverTip);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                super.onFailure(serverTip);
                lisrener.onFaceUpdateFail(serverTip.message);
            }
        });
    }
}
