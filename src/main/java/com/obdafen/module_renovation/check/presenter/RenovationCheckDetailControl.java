/*
 * Declares the contract between the check-detail presenter and its model. The presenter runs the
 * approval dialogs, maps state codes to display info, formats room addresses and saves approval
 * records. The model supplies the record id, shows and dismisses progress, refreshes the order and
 * closes the screen.
 */
package com.obdafen.module_renovation.check.presenter;

import com.obdafen.module_renovation.base.IBaseModel;
import com.obdafen.module_renovation.base.IBasePresenter;
import com.obdafen.module_renovation.check.bean.RenovationCheckStateInfo;
import com.obdafen.module_renovation.network.bean.RenovationCheckOrderInfo;

public class RenovationCheckDetailControl {
    /**
     * Implemented by RenovationCheckDetailPressenterImp, which receives the model in its
     * constructor and reaches it only through this pair of interfaces.
     */
    public interface IRenovationCheckDetailPresenter extends IBasePresenter {
        void checkPass();

        void checkOk();

        RenovationCheckStateInfo getStateInfo(int state);

        String getAddress(String room);

        void savePollingRecord(String content, int pollingStatus);
    }


    public interface IRenovationCheckDetailModel extends IBaseModel<IRenovationCheckDetailPresenter> {

        String getDecoratePollingRecordId();

        void reFreshOrder(RenovationCheckOrderInfo info);

        void dismissDialog();

        void showProgressDialog(String... content);

        void finishActivity();
    }
}
