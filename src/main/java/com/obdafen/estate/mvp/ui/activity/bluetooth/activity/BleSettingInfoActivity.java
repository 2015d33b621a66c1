/*
 * Shows one Bluetooth door device's settings and lets the user choose a storage section and a lock
 * type before starting device matching. getKeyData reads the device id and type, initView covers
 * the content with a progress layout, and initData asks the presenter for the detail, which comes
 * back through getBleSettingDetailSuccess. That callback fills the views, sets enable and keeps
 * the detail object. The match button then copies the 24-character password and any chosen section
 * into that object and passes it, with the id, type and lock type, to BleSearchDeviceActivity.
 */
package com.obdafen.estate.mvp.ui.activity.bluetooth.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ethanhua.skeleton.ViewReplacer;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.customview.AlertView.AlertView;
import com.obdafen.commonlib.utils.InputSoftUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IBleSettingPresenter;
import com.obdafen.estate.mvp.presenter.impl.BleSettingPresenterImpl;
import com.obdafen.estate.mvp.view.IBleSettingView;
import com.obdafen.estate.net.bean.vo.ble.BleSettingDetailVo;
import com.obdafen.estate.net.bean.vo.ble.BleSettingListVo;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class BleSettingInfoActivity extends BaseActivity implements IBleSettingView {

    @BindView(R.id.title_back_iv)
    ImageView backView;

    @BindView(R.id.title_name_tv)
    TextView titleView;

    @BindView(R.id.enter_set_name)
    TextView DoorName;

    @BindView(R.id.enter_set_location)
    TextView DoorLocation;

    @BindView(R.id.enter_set_open_time)
    TextView DoorActiveTime;

    @BindView(R.id.enter_set_recently_time)
    EditText DoorLastTime;

    @BindView(R.id.aio_machine)
    LinearLayout AIOMachineContainer;

    @BindView(R.id.storage_pos)
    TextView storagePos;

    @BindView(R.id.lock_type)
    TextView lockTypeView;

    @BindView(R.id.path)
    EditText path;

    @BindView(R.id.loading)
    View loading;

    /**
     * Turns true only after a non-null detail arrives; until then confirmValid blocks the match
     * button without any message.
     */
    private boolean enable;
    /**
     * Holds the detail response; the match button writes the password and section back into its
     * data before passing it on.
     */
    private BleSettingDetailVo mDoorVo;

    private int deviceId;
    private int deviceType;
    /**
     * Index of the chosen lock-type item, 0 or 1 in dialog order; it stays 0 if the user never
     * picks.
     */
    private int lockType;
    /**
     * Section number starting at 1; 0 means no section is known, so the stored section is left
     * unchanged.
     */
    private int sectorPos;

    private IBleSettingPresenter iBleSettingPresenter;

    private String deviceName;

    private ViewReplacer mViewReplacer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ble_setting_info;
    }

    @Override
    protected void getKeyData() {
        // -1 is the fallback when the list screen did not put these extras.
        deviceId = getIntent().getIntExtra("send_intent_key01", -1);
        deviceType = getIntent().getIntExtra("send_intent_key02", -1);
    }

    @Override
    protected void initView() {
        titleView.setText(getString(R.string.app_ble_access_info));
        iBleSettingPresenter = new BleSettingPresenterImpl(this);

        // Only this device type shows the extra container; every other type leaves it as the
        // layout defines it.
        if (deviceType == 31006) {
            AIOMachineContainer.setVisibility(View.VISIBLE);
        }

        // The progress layout replaces the loading view until getBleSettingDetailSuccess calls
        // restore.
        mViewReplacer = new ViewReplacer(loading);
        mViewReplacer.replace(R.layout.pb_layout_progress);
    }

    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener;

    private void setTextGravity() {
        // Runs once: line counts are only known after layout, so the check waits for the next
        // pre-draw, then the listener removes itself; returning false cancels that one frame so
        // the new gravity is drawn in the next one.
        mOnPreDrawListener = () -> {
            if (DoorName.getLineCount() > 1) {
                //如果设备名称过长则靠左对齐
                DoorName.setGravity(Gravity.START);
            }
            DoorName.getViewTreeObserver().removeOnPreDrawListener(mOnPreDrawListener);
            return false;
        };

        DoorName.getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
    }

    @Override
    protected void initData() {
        // The ids are sent as strings; with missing extras this sends "-1".
        iBleSettingPresenter.getBleSettingDetail(MainApplication.get().getProjectCode(), String.valueOf(deviceId), String.valueOf(deviceType));
    }

    @OnClick({R.id.title_back_iv, R.id.storage_pos, R.id.lock_type, R.id.match_device})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.storage_pos:
                // The dialog callback reads dialogType to decide which field a pick updates, so it
                // must be set before showDialog.
                dialogType = 0;
                List<String> list = new ArrayList<>();
                // Builds 15 items, sections 1 to 15; item index 0 is section 1.
                for (int i = 1; i < 16; i++) {
                    list.add(String.format(getString(R.string.app_ble_number_section), Integer.toString(i)));
                }
                showDialog(list.toArray(new String[list.size()]));
                break;
            case R.id.lock_type:
                dialogType = 1;
                showDialog(new String[]{getString(R.string.app_normal_spirit_lock), getString(R.string.app_magnetic_lock)});
                break;
            case R.id.match_device:
                // The password and section are written into the detail only after validation, so a
                // rejected tap leaves it untouched.
                if (confirmValid()) {
                    mDoorVo.data.setPassword(DoorLastTime.getText().toString());
                    if (sectorPos > 0) {
                        mDoorVo.data.setSection(String.valueOf(sectorPos));
                    }
                    Intent intent = new Intent(this, BleSearchDeviceActivity.class);
                    // The extra keys here are the ones BleSearchDeviceActivity is started with;
                    // the detail data goes as a Parcelable or Serializable extra.
                    intent.putExtra("send_intent_key01", mDoorVo.data);
                    intent.putExtra("send_intent_key02", deviceId);
                    intent.putExtra("send_intent_key03", deviceType);
                    intent.putExtra("send_intent_key04", lockType);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    private boolean confirmValid() {
        if (!enable) {
            return false;
        }

        // Any text whose length is not exactly 24 is rejected, e.g. a 23-digit edit shows the
        // password toast.
        if (DoorLastTime.getText().toString().length() != 24) {
            ToastUtil.show(getString(R.string.common_put_password));
            return false;
        }

        return true;
    }

    private AlertView mAlertView;
    private int dialogType;

    private void showDialog(final String[] items) {
        String tip;

        if (dialogType == 0) {
            tip = getString(R.string.app_please_select_location);
        } else if (dialogType == 1) {
            tip = getString(R.string.app_select_type);
        } else {
            tip = "";
        }
        //设置选项弹出框
        InputSoftUtils.hideKeyboard(getWindow().getDecorView());

        // Position -1 is the cancel path and only dismisses; a real pick updates text and state.
        mAlertView = new AlertView(tip, null, getStringById(R.string.common_cancel), null, items, this, AlertView.Style.ActionSheet, (o, position) -> {
            if (position != -1) {
                if (dialogType == 0) {
                    storagePos.setText(items[position]);
                    // Converts the 0-based index to a section, e.g. picking the third item
                    // (position 2) gives section 3.
                    sectorPos = position + 1;
                } else {
                    lockTypeView.setText(items[position]);
                    lockType = position;
                }
            } else {
                if (mAlertView != null)
                    mAlertView.dismiss();
            }
        });

        mAlertView.setContentLayoutHeight(DensityUtil.dp2px(300));
        mAlertView.setCancelable(true);
        mAlertView.show();
    }

    @Override
    public void getBleSettingListSuccess(BleSettingListVo vo) {

    }

    @Override
    public void getBleSettingListFailed(String s) {

    }

    @Override
    public void getBleSettingDetailSuccess(BleSettingDetailVo doorVo) {
        // Removes the progress layout before the data is shown, even when the response is null.
        mViewReplacer.restore();

        this.mDoorVo = doorVo;
        if (mDoorVo != null) {
            enable = true;
            deviceName = mDoorVo.data.getDeviceName();
            DoorName.setText(deviceName);
            setTextGravity();

            DoorLocation.setText(mDoorVo.data.getAreaIdentification());
            DoorActiveTime.setText(mDoorVo.data.getActiveTime() + getString(R.string.common_second));

            // With no stored password, 24 random decimal digits are generated so the field already
            // passes the length check in confirmValid.
            String password = mDoorVo.data.getPassword();
            if (StringUtils.isEmpty(password)) {
                StringBuilder builder = new StringBuilder();
                SecureRandom random = new SecureRandom();
                for (int i = 0; i < 24; i++) {
                    builder.append(random.nextInt(10));
                }
                password = builder.toString();
            }
            DoorLastTime.setText(password);

            String section = mDoorVo.data.getSection();
            // The section text is formatted even when section is empty; sectorPos is only set when
            // it has a value.
            storagePos.setText(String.format(getString(R.string.app_ble_number_section), section));

            if (!StringUtils.isEmpty(section)) {
                sectorPos = Integer.parseInt(section);
                mDoorVo.data.setSection(section);
            }
        }
    }

    @Override
    public void getBleSettingDetailFailed(String message) {
        ToastUtil.show(message);
    }

    @Override
    protected void onDestroy() {
        if (iBleSettingPresenter != null) {
            // The presenter is released before the activity finishes tearing down.
            iBleSettingPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
