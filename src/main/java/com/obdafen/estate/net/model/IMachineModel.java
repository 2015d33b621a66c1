package com.obdafen.estate.net.model;

import com.obdafen.estate.net.bean.vo.MachineVo;
import com.obdafen.estate.net.bean.vo.MachineWarningVo;

public interface IMachineModel {

    interface onGetMachineListListener{
        void onGetMachineListFailed(String msg);

        void onGetMachineListSuccess(MachineVo machineVo);
    }
    void getMachineList(String communityId, String userId,  onGetMachineListListener listener);


    interface onGetCurWarningListener{
        void onGetCurWarningFailed(String errMsg);

        void onGetCurWarningSuccess(MachineWarningVo machineWarningVo);
    }
    /**
     * Current warnings take only a page, while history also takes pageSize. Both return
     * MachineWarningVo, so one adapter can show either.
     */
    void getCurWarning(String communityId, String deviceId, String page, onGetCurWarningListener listener);

    interface onGetHisWarningListener{
        void onGetHisWarningFailed(String errMsg);

        void onGetHisWarningSuccess(MachineWarningVo machineWarningVo);
    }
    void getHisWarning(String communityId, String deviceId, String page, String pageSize, onGetHisWarningListener listener);
}
