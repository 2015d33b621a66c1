/*
 * Receives the results of two loads, a settings list and one setting's detail. Each load answers
 * with either a success call carrying its value object or a failure call carrying a message.
 */
package com.obdafen.estate.mvp.view;

import com.obdafen.estate.net.bean.vo.ble.BleSettingDetailVo;
import com.obdafen.estate.net.bean.vo.ble.BleSettingListVo;

public interface IBleSettingView {

    void getBleSettingListSuccess(BleSettingListVo data);

    void getBleSettingListFailed(String msg);

    void getBleSettingDetailSuccess(BleSettingDetailVo data);

    void getBleSettingDetailFailed(String msg);
}
