/*
 * Loads door lists for one-key opening and records the outcome of an open attempt on the server.
 * The two list calls use callback handlers and return nothing: one goes through the estate
 * NetWorkWrapper and the other through the commonlib NetWorkWrapper, and both deliver a
 * MatchDoorVo or the failure tip's message to the listener. The save call goes through the
 * RxNetWorkWrapper builder instead and hands back the Disposable for that request.
 */
package com.obdafen.estate.net.model.impl;

import com.obdafen.commonlib.bean.vo.MatchDoorVo;
import com.obdafen.commonlib.http.RxNetWorkWrapper;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.estate.net.model.IOnekeyOpenModel;
import com.obdafen.estate.net.network.request.NetWorkWrapper;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

public class OneKeyOpenImpl implements IOnekeyOpenModel {

    @Override
    public void getMatchDoorList(String sign, String time, String projectCode, String userName, String phone, final onGetMatchDoorListListener listener) {
        // Matched doors come from the estate wrapper, while getAllDoorList below asks the
        // commonlib wrapper for doors by person; both take the same sign, time and identity
        // arguments.
        NetWorkWrapper.getMatchDoorList(sign, time, projectCode, userName, phone, new HttpHandler<MatchDoorVo>() {
            @Override
            public void onSuccess(ServerTip tip, MatchDoorVo vo) {
                listener.onGetMatchDoorListSuccess(vo);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onGetMatchDoorListFailed(tip.message);
            }
        });
    }

    @Override
    public void getAllDoorList(String sign, String time, String projectCode, String userName, String phone, final onGetAllDoorsListener listener) {
        com.obdafen.commonlib.http.NetWorkWrapper.getDoorListByPerson(sign, time, projectCode, userName, phone,new HttpHandler<MatchDoorVo>() {
            @Override
            public void onSuccess(ServerTip tip, MatchDoorVo vo) {
                listener.onGetAllDoorsSuccess(vo);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onGetAllDoorsFailed(tip.message);
            }
        });
    }

    @Override
    public Disposable saveOpenDoorInfo(String source, String userCode, String userName, String doorId, String doorName, String time,
                                       String openStatus, final SaveOpenDoorInfoListener listener) {

        // Returning the Disposable leaves the caller in charge of the subscription; failures
        // arrive as ApiException, so the listener gets the exception's message rather than a
        // ServerTip message.
        return RxNetWorkWrapper.Build().saveOpenDoorInfo(source, userCode, userName, doorId, doorName, time, openStatus)
                .execute(new SimpleCallBack<BaseResult>() {

                    @Override
                    public void onError(ApiException e) {
                        listener.onSaveOpenDoorInfoFailed(e.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        listener.onSaveOpenDoorInfoSuccess(baseResult);
                    }
                });
    }

}
