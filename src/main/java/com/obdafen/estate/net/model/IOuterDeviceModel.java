/*
 * Declares one lookup of a project's outer devices that reports failure with a message or success
 * with an OuterDeviceVo; projectCode comes before token.
 */
package com.obdafen.estate.net.model;

import com.obdafen.estate.net.bean.vo.contact.OuterDeviceVo;

public interface IOuterDeviceModel {

    public interface onGetOuterDeviceListener{
        public void onGetOuterDeviceListFailed(String errMsg);

        public void onGetOuterDeviceListSuccess(OuterDeviceVo outerDeviceVo);
    }

    public void getOuterDeviceList(String projectCode, String token, onGetOuterDeviceListener listener);
}
