/*
 * Fetches the outer device list for a project through the estate NetWorkWrapper and reports the
 * outcome to the caller's listener, passing the OuterDeviceVo on success and only the ServerTip
 * message on failure.
 */
package com.obdafen.estate.net.model.impl;

import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.estate.net.bean.vo.contact.OuterDeviceVo;
import com.obdafen.estate.net.model.IOuterDeviceModel;
import com.obdafen.estate.net.network.request.NetWorkWrapper;

public class OuterDeviceModelImpl implements IOuterDeviceModel {

    @Override
    public void getOuterDeviceList(String projectCode, String token, final onGetOuterDeviceListener listener) {
        // projectCode precedes token here, the reverse of the order used by getMachineList.
        NetWorkWrapper.getOuterDeviceList(projectCode, token, new HttpHandler<OuterDeviceVo>(){
            @Override
            public void onSuccess(ServerTip tip, OuterDeviceVo data) {
                listener.onGetOuterDeviceListSuccess(data);
            }

            @Override
            public void onFailure(ServerTip tip) {
               listener.onGetOuterDeviceListFailed(tip.message);
            }
        });
    }

}
