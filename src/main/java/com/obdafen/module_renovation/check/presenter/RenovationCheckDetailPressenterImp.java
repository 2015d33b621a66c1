/*
 * Drives the approval detail screen through the model interface. start shows progress, resets the
 * shared order-info manager's flag and requests the order for the model's record id. The manager
 * answers through onGetCheckOrderSuccess or onGetCheckOrderError, which dismiss the progress
 * dialog and refresh the model on success. checkOk and checkPass open an input dialog whose
 * confirm button calls savePollingRecord with status 1 or 2. A successful save closes the
 * activity. destroy drops the model, and the save callbacks check for that before using it.
 */
package com.obdafen.module_renovation.check.presenter;

import com.obdafen.commonlib.customview.dialog.EditeDialog;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.module_renovation.R;
import com.obdafen.module_renovation.check.bean.RenovationCheckStateInfo;
import com.obdafen.module_renovation.network.RenovationNetWorkWrapper;
import com.obdafen.module_renovation.network.bean.RenovationBaseResult;
import com.obdafen.module_renovation.network.bean.RenovationCheckOrderInfo;
import com.obdafen.module_renovation.network.manage.RenovationCheckOrderInfoManage;

public class RenovationCheckDetailPressenterImp implements RenovationCheckDetailControl.IRenovationCheckDetailPresenter, RenovationCheckOrderInfoManage.IGetCheckOrderInfoListener {
    /**
     * Set in the constructor and set to null by destroy; the save callbacks return early once it
     * is null.
     */
    RenovationCheckDetailControl.IRenovationCheckDetailModel model;

    public RenovationCheckDetailPressenterImp(RenovationCheckDetailControl.IRenovationCheckDetailModel model) {
        this.model = model;
        // Links the model back to this presenter, so constructing the presenter wires both
        // directions.
        model.setPresenter(this);
    }

    @Override
    public void checkPass() {
        // Despite its name, this opens the "approval not passed" dialog; confirming submits the
        // typed opinion with pollingStatus 2, and cancelling does nothing.
        new EditeDialog(model.getContext())
                .setTitleText("确定审批不通过")
                .setTipText("审批意见", true)
                .setContentHint("请输入审批意见")
                .setOnConfirmListener(new EditeDialog.OnClickConfirm() {
                    @Override
                    public void clickConfirm(String content) {
                        savePollingRecord(content, 2);
                    }
                })
                .setOnCancelListener(new EditeDialog.OnClickCancel() {
                    @Override
                    public void clickCancel(String content) {

                    }
                })
                .show();
    }

    @Override
    public void checkOk() {
        // Same dialog flow as checkPass but titled "approval passed"; confirming submits the typed
        // opinion with pollingStatus 1.
        new EditeDialog(model.getContext())
                .setTitleText("确定审批通过")
                .setTipText("审批意见", true)
                .setContentHint("请输入审批意见")
                .setOnConfirmListener(new EditeDialog.OnClickConfirm() {
                    @Override
                    public void clickConfirm(String content) {
                        savePollingRecord(content, 1);
                    }
                })
                .setOnCancelListener(new EditeDialog.OnClickCancel() {
                    @Override
                    public void clickCancel(String content) {

                    }
                })
                .show();
    }

    @Override
    public RenovationCheckStateInfo getStateInfo(int state) {
        RenovationCheckStateInfo info;
        // Codes 3 and 6 both give orange "waiting for approval"; 1 and any unlisted code return
        // null, so callers must accept a null result.
        switch (state) {
            case 2:
                info = new RenovationCheckStateInfo(model.getContext().getResources().getColor(R.color.orange_FFA755),
                        model.getContext().getString(R.string.renovation_ing));
                break;
            case 3:
            case 6:
                //等待审批
                info = new RenovationCheckStateInfo(model.getContext().getResources().getColor(R.color.orange_FFA755),
                        model.getContext().getString(R.string.renovation_wait_approve));
                break;
            case 4:
                //审批通过
                info = new RenovationCheckStateInfo(model.getContext().getResources().getColor(R.color.blue_2f8),
                        model.getContext().getString(R.string.renovation_check_succ));
                break;
            case 5:
                //审批不通过
                info = new RenovationCheckStateInfo(model.getContext().getResources().getColor(R.color.red_FF6E6E),
                        model.getContext().getString(R.string.renovation_check_not_pass));
                break;
            case 1:
            default:
                info = null;
                break;
        }
        return info;
    }

    @Override
    public String getAddress(String room) {
        // Splits on "-" and labels up to three parts, e.g. "3-2-101" gives "3栋2单元101号" and "3-2"
        // gives "3栋2单元"; parts beyond the third are dropped, an empty room gives "栋", and a null
        // room throws at split.
        String[] code = room.split("-");
        String address = "";
        for (int i = 0; i < code.length; i++) {
            if (i == 0) {
                address += code[0] + "栋";
            } else if (i == 1) {
                address += code[1] + "单元";
            } else if (i == 2) {
                address += code[2] + "号";
            }
        }
        return address;
    }

    @Override
    public void savePollingRecord(String pollingExplain, int pollingStatus) {
        // Progress is shown before the request; both callbacks below dismiss it.
        model.showProgressDialog();
        // Sends the model's record id, the opinion text, the fixed value "1", the status as a
        // string and null for the last value.
        RenovationNetWorkWrapper.getInstance().savePollingCheckSp(
                model.getDecoratePollingRecordId(),
                pollingExplain,
                "1",
                String.valueOf(pollingStatus),
                null,
                new HttpHandler<RenovationBaseResult>() {
                    @Override
                    public void onSuccess(ServerTip serverTip, RenovationBaseResult result) {
                        // The model may have been cleared by destroy while the request was in
                        // flight, so the callback stops rather than dereferencing null.
                        if (model == null) {
                            return;
                        }
                        model.dismissDialog();
                        // Success closes the screen, while failure only dismisses the dialog, so
                        // the user stays on the page and can confirm again.
                        model.finishActivity();
                    }

                    @Override
                    public void onFailure(ServerTip serverTip) {
                        // Keeps HttpHandler's own failure handling before dismissing the dialog.
                        super.onFailure(serverTip);
                        if (model == null) {
                            return;
                        }
                        model.dismissDialog();
                    }
                });
    }


    @Override
    public void start() {
        model.showProgressDialog();
        // The manager is a singleton, so this flag is reset on the instance shared with every
        // other caller before each fetch.
        RenovationCheckOrderInfoManage.getInstance().setState(false);
        // Passing this as listener routes the result to onGetCheckOrderSuccess or
        // onGetCheckOrderError below.
        RenovationCheckOrderInfoManage.getInstance().getRenovationCheckOrderInfo(model.getDecoratePollingRecordId(), this);
    }

    @Override
    public void destroy() {
        if (model != null) {
            model = null;
        }
    }

    @Override
    public void onGetCheckOrderSuccess(RenovationCheckOrderInfo info) {
        model.dismissDialog();
        // A null order only dismisses the dialog and leaves the current display as it is.
        if (info != null) {
            model.reFreshOrder(info);
        }
    }

    @Override
    public void onGetCheckOrderError() {
        model.dismissDialog();
    }
}
