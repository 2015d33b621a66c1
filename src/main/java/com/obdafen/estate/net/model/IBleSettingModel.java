/*
 * Declares two callback-based BLE settings lookups, a project's list and one device's detail, each
 * reporting through its own listener with a failure callback carrying a message and a success
 * callback carrying the result.
 */
package com.obdafen.estate.net.model;

import com.obdafen.estate.net.bean.vo.ble.BleSettingDetailVo;
import com.obdafen.estate.net.bean.vo.ble.BleSettingListVo;

public interface IBleSettingModel {

    interface onGetBleSettingListListener{
        void onGetBleSettingListFailed(String errMsg);

        void onGetBleSettingListSuccess(BleSettingListVo bleSettingListVo);
    }
    void getBleSettingList(String token,String projectCode, onGetBleSettingListListener listener);


    interface onGetBleSettingDetailListener{
        void onGetBleSettingDetailFailed(String errMsg);

        void onGetBleSettingDetailSuccess(BleSettingDetailVo bleSettingDetailVo);
    }
    /**
     * The detail call narrows the list call by deviceId and deviceType.
     */
    void getBleSettingDetailList(String token,String projectCode, String deviceId, String deviceType, onGetBleSettingDetailListener listener);
}
