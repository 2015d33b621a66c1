/*
 * Fetches a project's machine list and a device's current or historical warnings from the server
 * through the estate NetWorkWrapper, turning each HttpHandler outcome into a call on the listener
 * the caller passed in. Each method returns at once and the result arrives later through onSuccess
 * or onFailure. Success hands over the parsed value object unchanged, while failure passes only
 * the ServerTip message.
 */
package com.obdafen.estate.net.model.impl;

import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.estate.net.bean.vo.MachineVo;
import com.obdafen.estate.net.bean.vo.MachineWarningVo;
import com.obdafen.estate.net.model.IMachineModel;
import com.obdafen.estate.net.network.request.NetWorkWrapper;

public class MachineModelImpl implements IMachineModel {

    @Override
    public void getMachineList(final String token, String projectCode, final onGetMachineListListener listener) {
        NetWorkWrapper.getMachineList(token, projectCode,new HttpHandler<MachineVo>(){
            @Override
            public void onSuccess(ServerTip tip, MachineVo data) {
               listener.onGetMachineListSuccess(data);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onGetMachineListFailed(tip.message);
            }
        });
    }

    @Override
    public void getCurWarning(String token, String projectCode, String devCode, final onGetCurWarningListener listener) {
        // Current and historical warnings share MachineWarningVo as their response type; only the
        // endpoint and the extra date argument differ.
        NetWorkWrapper.getCurWarning(token, projectCode, devCode, new HttpHandler<MachineWarningVo>(){
            @Override
            public void onSuccess(ServerTip tip, MachineWarningVo data) {
                listener.onGetCurWarningSuccess(data);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onGetCurWarningFailed(tip.message);
            }
        });
    }

    @Override
    public void getHisWarning(String token, String projectCode, String devCode, String date, final onGetHisWarningListener listener) {
        // The date string is passed through as given, with no parsing or check here.
        NetWorkWrapper.getHisWarning(token, projectCode, devCode, date, new HttpHandler<MachineWarningVo>() {
            @Override
            public void onSuccess(ServerTip tip, MachineWarningVo data) {
                listener.onGetHisWarningSuccess(data);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onGetHisWarningFailed(tip.message);
            }
        });
    }

}
