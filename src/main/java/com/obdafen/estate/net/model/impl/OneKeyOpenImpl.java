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

/**
 * The two door lookups go through different NetWorkWrapper classes: the estate one for matched
 * doors and the commonlib one for all doors by person.
 */
public class OneKeyOpenImpl implements IOnekeyOpenModel {

    @Override
    public void getMatchDoorList(String token, String communityId, String estateId, String buildingId, String cellId, final onGetMatchDoorListListener listener) {
        NetWorkWrapper.getMatchDoorList(token, communityId, estateId, buildingId, cellId, new HttpHandler<MatchDoorVo>() {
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
    public void getAllDoorList(String token, String communityId, String accountId, String unitId, String cellId, final onGetAllDoorsListener listener) {
        // Fully qualified because the imported estate NetWorkWrapper has the same simple name.
        com.obdafen.commonlib.http.NetWorkWrapper.getDoorListByPerson(token, communityId, accountId, unitId, cellId,new HttpHandler<MatchDoorVo>() {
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

    /**
     * Unlike the other requests here, this returns the Disposable, so the caller can cancel the
     * request by disposing it.
     */
    @Override
    public Disposable saveOpenDoorInfo(String token, String accountId, String communityId, String estateId, String buildingId, String cellId,
                                       String openType, final SaveOpenDoorInfoListener listener) {

        return RxNetWorkWrapper.Build().saveOpenDoorInfo(token, accountId, communityId, estateId, buildingId, cellId, openType)
                .execute(new SimpleCallBack<BaseResult>() {

                    @Override
                    public void onError(ApiException e) {
                        // On error only the ApiException message is passed on, not the exception
                        // or its code.
                        listener.onSaveOpenDoorInfoFailed(e.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        listener.onSaveOpenDoorInfoSuccess(baseResult);
                    }
                });
    }

}
