/*
 * Only the background picture pair is abstract, so every implementer must handle it. The door,
 * scan-code, post-it and talk-push callbacks have empty default bodies. An implementer overrides
 * just the ones it uses, and any it leaves alone are ignored.
 */
package com.obdafen.estate.mvp.view;

import com.obdafen.commonlib.base.IBaseView;
import com.obdafen.estate.net.bean.vo.ScanCodeVo;
import com.obdafen.estate.net.bean.vo.home.PictureVo;

public interface IHomeView extends IBaseView{
    void onGetBGPictureSuccess(PictureVo data);

    void onGetBGPictureFailed(String errorMessage);

    default void remoteOpenDoorSuccess(String doorId, String doorName) {
    }

    default void scanCodeSuccess(ScanCodeVo response) {
    }

    default void scanCodeFailed(String s) {
    }


    /**
     * The failure keeps the door id and name, like the success, so the handler can tell which door
     * failed.
     */
    default void remoteOpenDoorFailed(String error, String doorId, String doorName) {
    }

    default void postItSuccess() {
    }

    default void postItFailed(String errorMessage) {
    }

    default void talkPushSuccess() {
    }

    default void talkPushFailed(String errorMessage) {
    }

}
