/*
 * Declares face image operations: login, capture and update, each sending a list of image files.
 * The login listener has two success paths, onFaceLoginSuccess with a User and
 * onTasteFaceLoginSuccess with only a ServerTip, and every implementer must supply both.
 * faceUpdate takes no token.
 */
package com.obdafen.estate.net.model;

import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.http.resp.ServerTip;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public interface IFaceLoginModel {

    interface onFaceLoginListener{
        void onFaceLoginFailed(String message);

        void onFaceLoginSuccess(User user);

        void onTasteFaceLoginSuccess(ServerTip tip);
    }
    /**
     * params adds free key-value pairs on top of token, files and flag.
     */
    void faceLogin(String token, List<File> files,String flag, HashMap<String, String> params, onFaceLoginListener listener);

    interface onFaceCaptureListener{
        void onFaceCaptureFailed(String message);

        void onFaceCaptureSuccess(ServerTip tip);
    }
    void faceCapture(String token, List<File> files,onFaceCaptureListener listener);

    interface onFaceUpdateLisrener{
        void onFaceUpdateFail(String message);

        void onFaceUpdateSuccess(ServerTip tip);
    }
    void faceUpdate(List<File> files,onFaceUpdateLisrener listener);
}
