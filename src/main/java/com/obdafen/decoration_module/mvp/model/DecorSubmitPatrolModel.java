/*
 * Implements the room check model over the shared network wrapper. uploadFile sends one file,
 * parses the raw string response into a FileUrl with Gson, and reports the result or the error
 * message to the given callback. cancelHttpRequest stops requests by tag through the shared
 * ApiCancelManager.
 */
package com.obdafen.decoration_module.mvp.model;

import com.google.gson.Gson;
import com.obdafen.commonlib.bean.vo.FileUrl;
import com.obdafen.commonlib.http.RxNetWorkWrapper;
import com.obdafen.commonlib.utils.ApiCancelManager;
import com.obdafen.decoration_module.mvp.contract.DecorRoomCheckContract;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.io.File;

public class DecorSubmitPatrolModel implements DecorRoomCheckContract.IModel {

    @Override
    public void submit(DecorRoomCheckContract.ISubmitInfoCallback callback) {

    }

    @Override
    public Disposable uploadFile(File file, DecorRoomCheckContract.IUpLoadFileCallback callback) {
        // The response is requested as a String rather than a typed bean, so it is parsed by hand
        // in onSuccess.
        return  RxNetWorkWrapper.Build()
                .uploadFile(file)
                .execute(new ProgressDialogCallBack<String>(null, true, true) {
                    @Override
                    public void onSuccess(String response) {
                        Gson gson = new Gson();
                        // The JSON body is mapped onto FileUrl, and the resulting object is passed
                        // on to the callback as it is.
                        FileUrl fileUrl = gson.fromJson(response, FileUrl.class);
                        callback.onSuccess(fileUrl);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Only the exception message reaches the callback; the ApiException itself
                        // is not passed on.
                        callback.onFail(e.getMessage());
                    }
                });
    }

    @Override
    public void cancelHttpRequest(String apiCancelTag) {
        // Cancellation is by tag through a process-wide singleton, so it affects any request
        // registered under the same tag.
        ApiCancelManager.getInstance().cancel(apiCancelTag);
    }

}
