/*
 * Callbacks for face update, face capture and face login. Update and capture each have their own
 * success and failure pair.
 */
package com.obdafen.estate.mvp.view;

import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.http.resp.ServerTip;

public interface IFaceLoginView {
    void onFaceUpdateSuccess(ServerTip serverTip);

    void onFaceUpdateFail(String errMsg);

    void onFaceCaptureSuccess(ServerTip serverTip);

    void onFaceCaptureFailed(String errMsg);

    /**
     * This success returns a ServerTip, while onFaceLoginSuccess returns the User. Both share
     * onFaceLoginFailed as their failure path.
     */
    void onTasteFaceLoginSuccess(ServerTip serverTip);

    void onFaceLoginSuccess(User data);

    void onFaceLoginFailed(String msg);
}
