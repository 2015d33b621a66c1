/*
 * Presenter contract for a project's machine list and one machine's current or month-scoped
 * historic warnings.
 */
package com.obdafen.estate.mvp.presenter;

import com.obdafen.commonlib.base.IBasePresenter;

public interface IMachinePresenter extends IBasePresenter {

    void getMachineList(String projectCode);

    void getCurWarning(String projectCode,String machineId);

    void getHisWarning(String projectCode,String machineId,String monthTime);
}
