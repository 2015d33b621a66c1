/*
 * Scans for nearby Bluetooth access-control devices, lists those whose model matches the device
 * type passed in the intent, and on a row tap fetches a verification code from the server and
 * writes the door settings to that device. initData starts bleScanDevice, whose scanner reports
 * back through onScanDevice, onScanFinish and onScanFailed while a Handler moves a percentage
 * label every 30 ms. A row tap runs loadIdentity, then bindDevice, then ProtocolHelper.setDoor,
 * whose callbacks are moved to the UI thread and handled by setDoorSuccess or setDoorFailed.
 * isRefreshing allows one scan at a time and isBinding one pairing at a time. The index of each
 * entry in mScanedBleDevice matches the index of its row in mContainer.
 */
package com.obdafen.estate.mvp.ui.activity.bluetooth.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renteria.bluetoothsdklib.BaseScanHelper;
import com.renteria.bluetoothsdklib.BleDevice;
import com.renteria.bluetoothsdklib.ErrorCode;
import com.renteria.bluetoothsdklib.ProtocolHelper;
import com.renteria.bluetoothsdklib.ProtocolListener;
import com.renteria.bluetoothsdklib.ScanDeviceHelper;
import com.umeng.analytics.MobclickAgent;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.EventBusUtils;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.ui.activity.MainActivity;
import com.obdafen.estate.net.bean.eventbus.bledevice.HomeBleListEventBus;
import com.obdafen.estate.net.bean.vo.ble.BleSettingDetailVo;
import com.obdafen.estate.net.network.request.NetWorkWrapper;
import com.obdafen.estate.utils.helper.BleCheckHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 扫描附近的蓝牙门禁设备并进行配对
 */
public class BleSearchDeviceActivity extends BaseActivity
        implements ProtocolListener.onSetDoorListener, Handler.Callback, BaseScanHelper.OnBluetoothScanCallback {

    private static final String TAG = "BleSearchDeviceActivity";

    @BindView(R.id.title_back_iv)
    ImageView backView;
    @BindView(R.id.title_name_tv)
    TextView titleView;
    @BindView(R.id.content_container)
    LinearLayout mContainer;
    @BindView(R.id.progress)
    TextView progressTip;
    @BindView(R.id.scan_pb_tip)
    TextView scanTip;
    @BindView(R.id.re_search)
    TextView reSearch;

    /**
     * Door settings from the intent; before the write, loadIdentity replaces its verification code
     * with the one returned by the server.
     */
    private BleSettingDetailVo.Detail mDoorVo;

    /**
     * Devices in the same order as the rows in mContainer; each row's connect label carries its
     * position in this list as its tag.
     */
    private List<BleDevice> mScanedBleDevice;
    /**
     * Connect label of the row being paired; setDoorSuccess changes it to the bound icon.
     */
    private TextView selectView;
    private static final int HANDLER_WHAT_PB = 1;
    private LayoutInflater inflater;
    private String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
    private ScanDeviceHelper mScanDeviceHelper = new ScanDeviceHelper(this);
    /**
     * Set while a scan runs so that a second startLeScan is ignored; cleared by onScanFinish or by
     * stopping the scan.
     */
    private boolean isRefreshing = false;
    private Handler handler;
    /**
     * Tick count for the percentage label: 100 ticks of 30 ms each come to about 3000 ms, the same
     * as SCAN_TIME.
     */
    private int progress;
    public static final int SCAN_TIME = 3000;
    public static final int GET_LOCK_TYPE_TIME = 5000;
    /**
     * True from a row tap until the server request or the device write ends; while it is set,
     * further taps only show a wait message.
     */
    private boolean isBinding = false;
    /**
     * Stays -1 until bindDevice starts a write; the setDoor result handlers ignore results while
     * it is -1.
     */
    private int selectIndex = -1;
    private BleDevice selectDevice;
    private String path;
    private static final int OVER_TIME = 20000;//超时时间20s

    private int deviceId;
    private int deviceType;
    private int lockType;
    private int sector = 1;
    @Override
    protected void getKeyData() {
        // lockType is read only for device type 31006 and stays 0 for other types.
        mDoorVo = getIntent().getParcelableExtra("send_intent_key01");
        deviceId = getIntent().getIntExtra("send_intent_key02", -1);
        deviceType = getIntent().getIntExtra("send_intent_key03", -1);
        if (deviceType == 31006) {
            lockType = getIntent().getIntExtra("send_intent_key04", 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ble_search_device;
    }

    @Override
    public void initView() {
        titleView.setText(getString(R.string.app_search_equipment));
        inflater = getLayoutInflater();
        reSearch.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Adds the device and its row together. The tag is the new list size minus one, so the third
     * device found gets tag 2, and a tap on its row pairs mScanedBleDevice.get(2).
     */
    private void addBleItem(BleDevice device, int index) {
        mScanedBleDevice.add(device);
        View view = inflater.inflate(R.layout.bt_item_bindcard, mContainer, false);
        TextView textView = view.findViewById(R.id.text_tv);
        TextView connectView = view.findViewById(R.id.connect);
        connectView.setVisibility(View.VISIBLE);
        connectView.setText(getString(R.string.app_matching));
        connectView.setBackground(new ColorDrawable());
        connectView.setTag(mScanedBleDevice.size() - 1);
        view.findViewById(R.id.arrow).setVisibility(View.GONE);
        textView.setText(device.getName());
        // The first row becomes the default selectView before any tap.
        if (mScanedBleDevice.size() == 1) {
            selectView = connectView;
        }
        connectView.setOnClickListener(v -> {
            if (!isBinding) {
                selectView = connectView;
                connectView.setBackground(new ColorDrawable());
                connectView.setText(getString(R.string.app_matching_ing));
                loadIdentity((Integer) connectView.getTag());
                // The flag is set after the tap starts loadIdentity, and its callbacks clear it
                // again on failure.
                isBinding = true;
            } else {
                ToastUtil.show(getString(R.string.app_matching_please_wait));
            }
        });
        mContainer.addView(view);
    }

    @Override
    public void initData() {
        // The handler has to exist before bleScanDevice, which posts the first progress tick.
        handler = new Handler(this);
        BleCheckHelper.openBlueTooth(this, permissions);
        mScanedBleDevice = new ArrayList<>();
        bleScanDevice();
    }

    @OnClick({R.id.title_back_iv, R.id.enter_home, R.id.re_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.re_search://重新搜索
                bleScanDevice();
                break;
            case R.id.enter_home:
                startActivity(new Intent(this, MainActivity.class));
                break;
        }
    }


    /**
     * Starts a fresh scan: it clears the old rows and devices, resets the progress label and
     * disables re-search until the scan finishes or fails.
     */
    private void bleScanDevice() {
        reSearch.setEnabled(false);
        mContainer.removeAllViews();
        mScanedBleDevice.clear();
        scanTip.setText(getString(R.string.app_start_scaning));
        progress = 0;
        // Drops any pending tick so that a rescan does not run two tick chains at double speed.
        handler.removeMessages(HANDLER_WHAT_PB);
        handler.sendEmptyMessageDelayed(HANDLER_WHAT_PB, 30);
        onScanBle(true, SCAN_TIME);
    }

    /**
     * A start request is ignored while a scan is running; a stop request stops the scanner and
     * clears the flag.
     */
    public void onScanBle(boolean enable, int time) {
        if (enable) {
            if (isRefreshing) {
                return;
            }
            isRefreshing = true;
            mScanDeviceHelper.startLeScan(this, time);
        } else {
            isRefreshing = false;
            mScanDeviceHelper.stopLeScan();
        }
    }

    /**
     * 按设备型号将门禁配置写入设备
     */
    private void bindDevice(BleDevice device, int index) {
        String name = mDoorVo.getDeviceName();
        String verifyCode = mDoorVo.getVerificationCode().replaceAll("-", "").replaceAll(":", "");
        String password = mDoorVo.getPassword();
        int time = mDoorVo.getActiveTime();
        int areaID = mDoorVo.getAreaID();
        int authorizationNumber = mDoorVo.getAuthorizationNumber();
        String sectorStr = mDoorVo.getSection();
        if ("EE05".equals(device.getModel())) {
            selectIndex = index;
            selectDevice = device;
            ProtocolHelper.getInstance(this).setDoor(this, device, name, "FFFFFFFFFFFFFFFFFFFF", verifyCode, password, time, OVER_TIME);
        } else if ("EE06".equals(device.getModel())) {
            if (StringUtils.isEmpty(sectorStr)) {
                ToastUtil.showSingleToast(getString(R.string.app_ble_error));
                isBinding = false;
                return;
            }
            selectIndex = index;
            selectDevice = device;
            ProtocolHelper.getInstance(this).setDoor(this,
                    device,
                    name,
                    "FFFFFFFFFFFFFFFFFFFF", verifyCode,
                    password,
                    time, areaID,
                    authorizationNumber,
                    lockType,
                    Integer.valueOf(sectorStr),
                    OVER_TIME);
        }
    }


    /**
     * The MAC address is sent without separators, so AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF. A
     * non-empty reply string is stored as the verification code and starts bindDevice. An empty
     * reply or a destroyed activity clears isBinding and shows nothing.
     */
    private void loadIdentity(int pos) {
        BleDevice device = mScanedBleDevice.get(pos);
        String address = device.getAddress().replaceAll(":", "").replaceAll("-", "");
        NetWorkWrapper.postBleSettingMsg(MainApplication.get().getToken(), MainApplication.get().getProjectCode()
                , String.valueOf(deviceId), address, mDoorVo.getPassword(), new HttpHandler<String>() {
                    @Override
                    public void onSuccess(ServerTip tip, String s) {
                        if (!StringUtils.isEmpty(s) && !BleSearchDeviceActivity.this.isDestroyed()) {
                            mDoorVo.setVerificationCode(s);
                            bindDevice(device, pos);
                        } else {
                            isBinding = false;
                        }

                    }

                    @Override
                    public void onFailure(ServerTip tip) {
                        isBinding = false;
                        ToastUtil.show(tip.message);
                    }
                });
    }

    /**
     * The protocol callbacks are posted to the UI thread before any view is changed.
     */
    @Override
    public void onSetDoorSuccess() {
        runOnUiThread(this::setDoorSuccess);

    }

    @Override
    public void onSetDoorFailed(int i) {
        // The numeric error code is turned into display text by ErrorCode before it reaches the UI
        // thread.
        runOnUiThread(() -> setDoorFailed(ErrorCode.getErrorTextWithErrorCode(i)));

    }

    /**
     * Marks the selected row as bound, then posts the same settings to the server again. On a
     * server success it records an analytics event and posts a HomeBleListEventBus reload so that
     * listeners can refresh the device list. A server failure only shows its message.
     */
    public void setDoorSuccess() {
        if (selectIndex == -1 || isDestroyed()) {
            return;
        }
        ToastUtil.show(getString(R.string.common_match_success));
        isBinding = false;
        selectView.setBackgroundResource(R.drawable.icon_ble_bind_select_ok);
        selectView.setText("");
        String addr = selectDevice.getAddress().replaceAll(":", "").replaceAll("-", "");
        NetWorkWrapper.postBleSettingMsg(MainApplication.get().getToken(), MainApplication.get().getProjectCode()
                , String.valueOf(deviceId), addr, mDoorVo.getPassword(), new HttpHandler<String>() {
                    @Override
                    public void onSuccess(ServerTip tip, String s) {
                        MobclickAgent.onEvent(BleSearchDeviceActivity.this,"c_bluetooth_configuration");
                        EventBusUtils.post(new HomeBleListEventBus().setReload(true));
                        LogUtils.w(TAG, "send data success" + tip.message);
                    }

                    @Override
                    public void onFailure(ServerTip tip) {
                        ToastUtil.show(tip.message);
                    }
                });
    }

    /**
     * isBinding is cleared before the destroyed check, so a late failure still unlocks pairing.
     */
    public void setDoorFailed(String errorText) {
        isBinding = false;
        if (isDestroyed()) {
            return;
        }
        ToastUtil.showSingleToast(errorText);
        if (selectIndex == -1) {
            return;
        }
        // The row is looked up by selectIndex, which works only because rows and list entries
        // share indices; if a rescan has since emptied the container, the lookup returns null and
        // nothing is reset.
        View view = mContainer.getChildAt(selectIndex);
        if (view == null) {
            return;
        }
        TextView connectView = view.findViewById(R.id.connect);

        connectView.setText(getString(R.string.app_matching));
        connectView.setBackground(new ColorDrawable());
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Each tick raises progress and reschedules while it is at most 100. The tick that reaches
        // 101 stops the chain.
        if (msg.what == HANDLER_WHAT_PB) {
            progress++;
            if (progress <= 100) {
                progressTip.setText(progress + "%");
                handler.sendEmptyMessageDelayed(HANDLER_WHAT_PB, 30);
            } else
                return false;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When returning from the location request, the screen closes if location is still off.
        if (requestCode == BleCheckHelper.REQUEST_LOCATION && !BleCheckHelper.checkLocationOn(this)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the scanner and drops pending ticks so that neither reaches the activity after it
        // is destroyed.
        mScanDeviceHelper.stopLeScan();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onScanDevice(BleDevice bleDevice) {
        boolean isNew = true;
        for (BleDevice device : mScanedBleDevice) {
            if (device.getAddress().equals(bleDevice.getAddress())) {
                isNew = false;
                break;
            }
        }
        boolean isEE05 = false;
        if (bleDevice.getModel().equals("EE05") && 31005 == deviceType) {
            isEE05 = true;
        }
        boolean isEE06 = false;
        if (bleDevice.getModel().equals("EE06") && 31006 == deviceType) {
            isEE06 = true;
        }
        if (isNew && (isEE05 || isEE06)) {
            addBleItem(bleDevice, mScanedBleDevice.size());
        }
    }

    @Override
    public void onScanFinish() {
        if (isDestroyed()) {
            return;
        }
        scanTip.setText(getString(R.string.app_scan_complete));
        // Trace: with progress at 99, the next tick shows 100% and schedules one more, and that
        // tick reaches 101 and stops.
        progress = 99;//避免没做完显示完成后又显示数字
        isRefreshing = false;
        reSearch.setEnabled(true);
        if (isBinding) {
            if (!isFinishing()) {
                ToastUtil.show(getString(R.string.app_matching_please_wait));
            }
        }
    }

    @Override
    public void onScanFailed(int errCode) {
        if (!isFinishing()) {
            // A failed scan empties the list and its rows together.
            mContainer.removeAllViews();
            mScanedBleDevice.clear();
            // Stopping through onScanBle also clears isRefreshing, so a later re-search can start
            // a new scan.
            onScanBle(false, SCAN_TIME);
            reSearch.setEnabled(true);
        }
    }
}
