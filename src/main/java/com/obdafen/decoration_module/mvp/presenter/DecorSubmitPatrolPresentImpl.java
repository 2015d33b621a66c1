/*
 * Presenter for the room check screen that owns its own DecorSubmitPatrolModel. uploadFile hands
 * the model a callback that forwards the upload result or failure message to the attached view, if
 * a view is still attached when the response arrives.
 */
package com.obdafen.decoration_module.mvp.presenter;

import com.obdafen.commonlib.base.BasePresenter;
import com.obdafen.commonlib.bean.vo.FileUrl;
import com.obdafen.decoration_module.mvp.contract.DecorRoomCheckContract;
import com.obdafen.decoration_module.mvp.model.DecorSubmitPatrolModel;

import io.reactivex.disposables.Disposable;

import java.io.File;

public class DecorSubmitPatrolPresentImpl extends BasePresenter<DecorRoomCheckContract.IDecorRoomCheckView> {

    private final DecorSubmitPatrolModel mSubmitPatrolModel;

    public DecorSubmitPatrolPresentImpl() {
        mSubmitPatrolModel = new DecorSubmitPatrolModel();
    }

    /**
     * The Disposable comes straight from the model, so the caller can stop an upload that is still
     * running, for example when the screen goes away.
     */
    public Disposable uploadFile(File file) {
        return mSubmitPatrolModel.uploadFile(file, new DecorRoomCheckContract.IUpLoadFileCallback() {
            @Override
            public void onSuccess(FileUrl response) {
                // The view may have been detached before the network response arrives, so each
                // callback checks for it first.
                if (getMvpView() != null) {
                    getMvpView().filesUploadSuccess(response);
                }
            }

            @Override
            public void onFail(String msg) {
                if (getMvpView() != null) {
                    getMvpView().filesUploadFailed(msg);
                }
            }
        });
    }

    public void submit(int size) {

    }
}
