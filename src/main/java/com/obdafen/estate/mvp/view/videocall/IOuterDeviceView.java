/*
 * Receives the device list as OuterDeviceVo on success, or an error message on failure.
 */
package com.obdafen.estate.mvp.view.videocall;

import com.obdafen.estate.net.bean.vo.contact.OuterDeviceVo;

public interface IOuterDeviceView {
    void getDeviceListSuccess(OuterDeviceVo data);

    void getDeviceListFailed(String errorMessage);
}
