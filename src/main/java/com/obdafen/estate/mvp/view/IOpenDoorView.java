/*
 * Only the all-doors pair is abstract here. The device scan, match list, save-info and scan-finish
 * callbacks default to doing nothing, so implementers override only what they need.
 */
package com.obdafen.estate.mvp.view;

import com.renteria.bluetoothsdklib.BleDevice;
import com.obdafen.commonlib.bean.vo.MatchDoorVo;
import com.obdafen.commonlib.http.resp.BaseResult;

public interface IOpenDoorView {

    default void getScannedDeviceSuccess(BleDevice bleDevice) {

    }

    /**
     * Scan failure reports a numeric code rather than a message, unlike the other failures here.
     */
    default void getScannedDeviceFailed(int errorCode) {

    }

    void getAllDoorsSuccess(MatchDoorVo data);

    void getAllDoorsFailed(String errorMessage);

    default void getMatchDoorListSuccess(MatchDoorVo data) {
    }

    default void getMatchDoorListFailed(String errorMessage) {
    }

    default void onSaveOpenDoorInfoSuccess(BaseResult data) {
    }

    default void onSaveOpenDoorInfoFailed(String errorMessage) {
    }

    /**
     * Has no success and failure pair; it signals the end of a scan apart from any device result.
     */
    default void onScanFinish() {
    }
}
