/*
 * Groups the interfaces for the room check screen: the model reports upload and submit results
 * through the two callbacks, and the presenter relays them to IDecorRoomCheckView.
 */
package com.obdafen.decoration_module.mvp.contract;

import com.obdafen.commonlib.bean.vo.FileUrl;

import io.reactivex.disposables.Disposable;

import java.io.File;

public class DecorRoomCheckContract {

    public interface ISubmitInfoCallback {
        void onSuccess(FileUrl result);

        void onFail(String msg);
    }

    public interface IUpLoadFileCallback {
        void onSuccess(FileUrl result);

        void onFail(String msg);
    }

    public interface IDecorRoomCheckView {
        void submitSuccess();

        void submitFailed(String msg);

        void filesUploadSuccess(FileUrl response);

        void filesUploadFailed(String msg);
    }

    public interface IModel {
        void cancelHttpRequest(String apiCancelTag);

        void submit(ISubmitInfoCallback callback);

        /**
         * Returns the request's Disposable so that the caller can cancel an upload that is still
         * running.
         */
        Disposable uploadFile(File file, IUpLoadFileCallback callback);
    }
}
