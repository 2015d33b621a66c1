/*
 * Callbacks for three loads: the machine list, current warnings and historical warnings. Both
 * warning loads deliver MachineWarningVo, so an implementer tells them apart only by which method
 * is called.
 */
package com.obdafen.estate.mvp.view;

import com.obdafen.commonlib.base.IBaseView;
import com.obdafen.estate.net.bean.vo.MachineVo;
import com.obdafen.estate.net.bean.vo.MachineWarningVo;

public interface IMachineView extends IBaseView {
    void getMachineListSuccess(MachineVo data);

    void getMachineListFailed(String errorMessage);

    void getCurWarningSuccess(MachineWarningVo data);

    void getCurWarningFailed(String errorMessage);

    void getHisWarningSuccess(MachineWarningVo data);

    void getHisWarningFailed(String errorMessage);
}
