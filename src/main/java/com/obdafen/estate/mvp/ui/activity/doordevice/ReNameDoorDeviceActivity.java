/*
 * Lets the user rename one outer door device. initView runs ARouter injection to fill deviceId and
 * deviceName, then pre-fills the edit box. The Save button sends the new name through
 * NetWorkWrapper.alertOuterDevice. On success the activity shows the server message, returns the
 * name with RESULT_OK under "send_intent_key01" and closes.
 */
package com.obdafen.estate.mvp.ui.activity.doordevice;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.estate.R;
import com.obdafen.estate.net.network.request.NetWorkWrapper;

@Route(path = "/base/device_door_rename")
public class ReNameDoorDeviceActivity extends BaseActivity {

    @Autowired(name = "send_intent_key01")
    int deviceId;
    @Autowired(name = "send_intent_key02")
    String deviceName;

    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.title_right_tv)
    TextView titleRight;
    @BindView(R.id.edit_text)
    EditText editText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_re_name_door_device;
    }

    @Override
    protected void initView() {
        ARouter.getInstance().inject(this);

        titleNameTv.setText(getString(R.string.common_equipment_name));
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText(getString(R.string.common_save));

        editText.setText(deviceName);
    }

    @OnClick({R.id.title_back_iv, R.id.title_right_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.title_right_tv:
                String newName = editText.getText().toString();
                // An empty name only shows a toast and sends no request.
                if (!StringUtils.isEmpty(newName)) {
                    setName(newName);
                } else {
                    ToastUtil.showSingleToast(getString(R.string.common_please_put_ep_name));
                }
                break;
        }
    }

    private void setName(String newName) {
        // The id is sent as its decimal string. Only onSuccess is overridden here, so nothing on
        // this screen reacts to a failed request.
        NetWorkWrapper.alertOuterDevice(String.valueOf(deviceId), newName, new HttpHandler<BaseResult>() {
            @Override
            public void onSuccess(ServerTip tip, BaseResult result) {
                // The reply may arrive after the activity has been destroyed; toasting, setting a
                // result and finishing are then skipped.
                if(!isDestroyed()) {
                    ToastUtil.showSingleToast(tip.message);
                    Intent intent = new Intent().putExtra("send_intent_key01", newName);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
