/*
 * Relays a settings list request and a settings detail request to NetWorkWrapper and reports each
 * outcome to a caller-supplied listener. Each method builds an anonymous HttpHandler. On success,
 * the handler passes the decoded value object on unchanged. On failure, it passes only the
 * ServerTip message text. No fields are kept, so the two methods share no state and may be called
 * in any order.
 */
package com.obdafen.estate.net.model.impl;

import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.estate.net.bean.vo.ble.BleSettingDetailVo;
import com.obdafen.estate.net.bean.vo.ble.BleSettingListVo;
import com.obdafen.estate.net.model.IBleSettingModel;
import com.obdafen.estate.net.network.request.NetWorkWrapper;

public class BleSettingModelImpl implements IBleSettingModel {

    @Override
    public void getBleSettingList(String token, String projectCode, onGetBleSettingListListener listListener){
        // The call returns before the reply arrives, and the result reaches listListener later.
        // Both callbacks call the listener without a null check, so a null listener fails only
        // when the reply comes.
        NetWorkWrapper.getBleSettingList(token, projectCode, new HttpHandler<BleSettingListVo>() {
            @Override
            public void onSuccess(ServerTip serverTip,BleSettingListVo bleSettingListVo){
                listListener.onGetBleSettingListSuccess(bleSettingListVo);
            }

            @Override
            public void onFailure(ServerTip serverTip){
                listListener.onGetBleSettingListFailed(serverTip.message);
            }
        });
    }

    @Override
    public void getBleSettingDetailList(String token, String projectCode, String equipmentId, String deviceType, onGetBleSettingDetailListener listener){
        // equipmentId and deviceType are forwarded unchanged, and the detail result goes to the
        // listener as received, with no filtering in this class.
        NetWorkWrapper.getBleSettingDetail(token, projectCode, equipmentId, deviceType, new HttpHandler<BleSettingDetailVo>() {
            @Override
            public void onSuccess(ServerTip serverTip,BleSettingDetailVo bleSettingDetailVo){
                listener.onGetBleSettingDetailSuccess(bleSettingDetailVo);
            }

            @Override
            public void onFailure(ServerTip serverTip){
                listener.onGetBleSettingDetailFailed(serverTip.message);
            }
        });
    }
}
