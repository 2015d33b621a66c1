/*
 * Lists unusual passes and posts a status for one of them by id, relaying each server outcome to
 * the caller's listener through the estate NetWorkWrapper.
 */
package com.obdafen.estate.net.model.impl;

import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.estate.net.bean.vo.UnusualPassVo;
import com.obdafen.estate.net.model.IUnusualPassModel;
import com.obdafen.estate.net.network.request.NetWorkWrapper;

public class UnusualPassModelImpl implements IUnusualPassModel {

    @Override
    public void getUnusualPassList(String token, final onGetUnusualPassListListener listener) {
        // The list request is scoped only by token, with no project code.
        NetWorkWrapper.getUnusualPassList(token,new HttpHandler<UnusualPassVo>(){
            @Override
            public void onSuccess(ServerTip tip, UnusualPassVo data) {
                listener.onGetUnusualPassListSuccess(data);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onGetUnusualPassListFailed(tip.message);
            }
        });
    }

    @Override
    public void nusualPassPost(String token, String id, String status, final onUnusualPassPostListener listener) {
        // The response body is read as a plain Object and ignored, so success carries no data to
        // the listener; id and status are sent as strings without checks here.
        NetWorkWrapper.unusualPassPost(token,id,status,new HttpHandler<Object>(){
            @Override
            public void onSuccess(ServerTip tip, Object data) {
                listener.onUnusualPassPostSuccess();
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onUnusualPassPostFailed(tip.message);
            }
        });
    }

}
