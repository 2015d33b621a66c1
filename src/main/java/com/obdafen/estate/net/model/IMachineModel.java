/*
 * Declares device lookups for one project: list the machines, fetch one device's current warnings
 * and fetch its warning history from a start time. Each call has its own listener, with a message
 * on failure and a result on success.
 */
package com.obdafen.estate.net.model;

import com.obdafen.estate.net.bean.vo.MachineVo;
import com.obdafen.estate.net.bean.vo.MachineWarningVo;

public interface IMachineModel {

    interface onGetMachineListListener{
        void onGetMachineListFailed(String msg);

        void onGetMachineListSuccess(MachineVo machineVo);
    }
    /**
     * The list call takes no device id; the warning calls narrow it to one deviceId.
     */
    void getMachineList(String token, String projectCode,  onGetMachineListListener listener);


    interface onGetCurWarningListener{
        void onGetCurWarningFailed(String errMsg);

        void onGetCurWarningSuccess(MachineWarningVo machineWarningVo);
    }
    /**
     * Current warnings take only the device id, while history also takes startTime. Both return
     * MachineWarningVo, so one adapter can show either.
     */
    void getCurWarning(String token, String projectCode, String deviceId, onGetCurWarningListener listener);

    interface onGetHisWarningListener{
        void onGetHisWarningFailed(String errMsg);

        void onGetHisWarningSuccess(MachineWarningVo machineWarningVo);
    }
    /**
     * startTime is a string, so the caller formats the time before the call.
     */
    void getHisWarning(String token, String projectCode, String deviceId, String startTime, onGetHisWarningListener listener);
}
