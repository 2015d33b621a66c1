/*
 * Forwards three card-binding requests (save, list and delete) to NetWorkWrapper and turns each
 * reply into a listener call. Save and delete use an HttpHandler of Object whose body is ignored,
 * so their listeners get only a success signal or a message. List passes the decoded BtVo on
 * whole. No state is held between calls.
 */
package com.obdafen.estate.net.model.impl;

import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.estate.net.bean.vo.BtVo;
import com.obdafen.estate.net.model.IBtBindCardModel;
import com.obdafen.estate.net.network.request.NetWorkWrapper;

public class BtBindCardModelImpl implements IBtBindCardModel {

    @Override
    public void saveBtBindCardRecord(String accountId, String identity, String cardStr, String name, String address, String communitySign, String systemType, onSaveBtBindCardRecordListener listener){
        // All seven values are strings matched to the wrapper by position. A swapped pair still
        // compiles, so this order must follow the wrapper's parameter list.
        NetWorkWrapper.saveBtBindCardRecord(accountId, identity, cardStr, name, address, communitySign, systemType, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip serverTip,Object data){
                // The Object reply is dropped, and the listener learns only that the save went
                // through.
                listener.onSaveBtBindCardRecordSuccess();
            }

            @Override
            public void onFailure(ServerTip serverTip){
                listener.onSaveBtBindCardRecordFailed(serverTip.message);
            }
        });
    }

    @Override
    public void getBtBindCardList(String token, String projectCode, onGetBtBindCardListListener listener){
        NetWorkWrapper.getBtBindCardList(token, projectCode, new HttpHandler<BtVo>() {
            @Override
            public void onSuccess(ServerTip serverTip,BtVo btVo){
                listener.onGetBtBindCardListSuccess(btVo);
            }

            @Override
            public void onFailure(ServerTip serverTip){
                listener.onGetBtBindCardListFailed(serverTip.message);
            }
        });
    }

    @Override
    public void deleteBtBindCard(String accountId, String address, String systemType, onDeleteBtBindCardListener listener){
        // Delete is addressed by accountId, address and systemType, with no token or projectCode.
        // The same Object-typed handler pattern as save applies.
        NetWorkWrapper.deleteBtBindCard(accountId, address, systemType, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip serverTip,Object data){
                listener.onDeleteBtBindCardSuccess();
            }

            @Override
            public void onFailure(ServerTip serverTip){
                listener.onDeleteBtBindCardFailed(serverTip.message);
            }
        });
    }

}
