package com.obdafen.estate.net.model.impl;

import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.estate.net.bean.vo.BtVo;
import com.obdafen.estate.net.model.IBtBindCardModel;
import com.obdafen.estate.net.network.request.NetWorkWrapper;

/**
 * Bridges Bluetooth card binding requests to their listeners. Save and delete report success with
 * no data, because the response body is dropped.
 */
public class BtBindCardModelImpl implements IBtBindCardModel {

    @Override
    public void saveBtBindCardRecord(String token, String userId, String roomId, String path, String channelId, String eqName, String eqCode, onSaveBtBindCardRecordListener listener){
        // The seven strings go to the wrapper in the order received. Swapping two of them still
        // compiles but sends the wrong values.
        NetWorkWrapper.saveBtBindCardRecord(token, userId, roomId, path, channelId, eqName, eqCode, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip serverTip,Object data){
                listener.onSaveBtBindCardRecordSuccess();
            }

            @Override
            public void onFailure(ServerTip serverTip){
                // Only the message text leaves this class, so callers cannot read any other field
                // of the server tip.
                listener.onSaveBtBindCardRecordFailed(serverTip.message);
            }
        });
    }

    @Override
    public void getBtBindCardList(String token, String userId, onGetBtBindCardListListener listener){
        NetWorkWrapper.getBtBindCardList(token, userId, new HttpHandler<BtVo>() {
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
    public void deleteBtBindCard(String token, String userId, String recordId, onDeleteBtBindCardListener listener){
        NetWorkWrapper.deleteBtBindCard(token, userId, recordId, new HttpHandler<Object>() {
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
