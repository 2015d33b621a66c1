/*
 * Shows one outer door device reached by the route /base/device_door_detail. ARouter injects the
 * device id, type and login flag from the Intent, then initData fetches the device record, fills
 * name, id, IP, version and address, and picks a status icon from type and login flag. Tapping the
 * name opens the rename screen, and the new name comes back through onActivityResult. The delete
 * button's dialog calls deleteDevice, which closes the screen once the server confirms.
 */
package com.obdafen.estate.mvp.ui.activity.doordevice;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.customview.AlertView.AppAlertDialog;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.FlagConstant;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.estate.R;
import com.obdafen.estate.net.bean.vo.contact.OuterDeviceDetailVo;
import com.obdafen.estate.net.network.request.NetWorkWrapper;

@Route(path = "/base/device_door_detail")
public class OuterDoorDeviceDetailActivity extends BaseActivity {

    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.device_name)
    TextView deviceName;
    @BindView(R.id.device_id)
    TextView deviceIdView;
    @BindView(R.id.device_ip_address)
    TextView deviceIpAddress;
    @BindView(R.id.device_version)
    TextView deviceVersion;
    @BindView(R.id.device_address)
    TextView deviceAddress;
    @BindView(R.id.delete)
    Button deleteBtn;
    @BindView(R.id.icon)
    ImageView icon;
    /**
     * Kept as a field so the right-button lambda can dismiss the dialog it belongs to.
     */
    private AppAlertDialog mDeleteDialog;
    /**
     * Injected from key04; only the value 1 yields the wall or outer-door icon for types 1 and 2,
     * and anything else shows the network-error icon.
     */
    int isLogin;

    String titleName;
    /**
     * Injected from key02 and sent to both the detail and the delete requests.
     */
    int deviceId;
    /**
     * Injected from key03: 0 always shows the network-error icon, 1 and 2 depend on isLogin, and
     * other values leave the layout's icon in place.
     */
    int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_outer_door_device_detail;
    }

    @Override
    protected void initView() {
        // initData reads deviceId, type and isLogin, so injection must happen before it runs.
        ARouter.getInstance().inject(this);
        titleNameTv.setText(getString(R.string.common_intercom_ep_mg));
    }

    @Override
    protected void initData() {
        // The int id is sent as text, so 42 becomes "42".
        NetWorkWrapper.getOuterDeviceDetail(String.valueOf(deviceId), new HttpHandler<OuterDeviceDetailVo>() {
            @Override
            public void onSuccess(ServerTip tip, OuterDeviceDetailVo vo) {
                // unbind sets deviceName to null, so a response that arrives after the views are
                // released is ignored instead of touching them.
                if (deviceName != null) {
                    deviceName.setText(vo.getMachineName());
                    deviceIdView.setText(vo.getMachineId());
                    deviceIpAddress.setText(vo.getIp());
                    deviceVersion.setText(vo.getVersion());
                    deviceAddress.setText(vo.getAddress());
                    // Example: type 2 with isLogin 1 shows the outer-door icon, while type 2 with
                    // isLogin 0 shows the network-error icon.
                    switch (type){
                        case 0:
                            icon.setImageResource(R.drawable.icon_device_detail_net_error);
                            break;
                        case 1:
                            if(isLogin != 1){
                                icon.setImageResource(R.drawable.icon_device_detail_net_error);
                            }else{
                                icon.setImageResource(R.drawable.icon_device_detail_wall);
                            }
                            break;
                        case 2:
                            if(isLogin != 1){
                                icon.setImageResource(R.drawable.icon_device_detail_net_error);
                            }else{
                                icon.setImageResource(R.drawable.icon_device_detail_outer_door);
                            }
                            break;
                    }
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                // Here the guard is isDestroyed rather than the null check used in onSuccess.
                if (!isDestroyed()) {
                    icon.setImageResource(R.drawable.icon_device_detail_net_error);
                }
            }
        });
    }

    @OnClick({R.id.title_back_iv, R.id.device_name, R.id.delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.delete:
                // The right button sends the delete request first and then dismisses the dialog;
                // the screen itself closes only when that request succeeds.
                mDeleteDialog = new AppAlertDialog(this, true, true, true).setTitle(R.string.common_sure_delete_ep).setRightButton(view1 -> {
                    deleteDevice(deviceId);
                    mDeleteDialog.dismiss();
                }).setMessageVisible(View.GONE).setTitleLineShow(false).setCancelable(false);
                break;
            case R.id.device_name:
                // Passes the id and the currently shown name under key01 and key02; the rename
                // screen answers under FlagConstant.REQUEST_CODE.
                ARouter.getInstance().build("/base/device_door_rename").withInt("send_intent_key01", deviceId).withString("send_intent_key02", deviceName.getText().toString()).navigation(this, FlagConstant.REQUEST_CODE);
                break;
            case R.id.title_back_iv:
                finish();
            default:
                break;
        }
    }


    private void deleteDevice(int id) {
        // Only success is handled here; a failed delete falls back to HttpHandler's own onFailure
        // and the screen stays open.
        NetWorkWrapper.deleteOuterDevice(String.valueOf(id), new HttpHandler<BaseResult>() {
            @Override
            public void onSuccess(ServerTip tip, BaseResult result) {
                // Prevents showing the toast or calling finish on an activity that is already
                // destroyed.
                if (!isDestroyed()) {
                    ToastUtil.showSingleToast(tip.message);
                    finish();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the rename request is handled, and the shown name changes only on RESULT_OK.
        switch (requestCode) {
            case FlagConstant.REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // The local variable shadows the view field, which is why the next line uses
                    // this.deviceName.
                    String deviceName = data.getStringExtra("send_intent_key01");
                    this.deviceName.setText(deviceName);
                }
                break;
        }
    }
}
