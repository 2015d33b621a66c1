/*
 * Finds nearby Bluetooth door devices, matches them to a door list and opens the first match
 * without user input, then lets the user retry or pick another matched door. initData starts a
 * 5-second scan and, when a user is logged in and no doors came in the intent, fetches the door
 * list. Each scanned device is matched at once if doors are known, or held in scanedDevices until
 * getAllDoorsSuccess matches the held devices. Matching fills displayDoorList and mDeviceHashMap,
 * and the hasMatchDoor flag lets only the first match start an automatic open. The result arrives
 * in onSuccess or onFailed, which update the animation and status, log timings and upload an open
 * record; after a failure the scan restarts at most once.
 */
package com.obdafen.estate.mvp.ui.activity.bluetooth.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renteria.bluetoothsdklib.BleDevice;
import com.renteria.bluetoothsdklib.Conversion;
import com.renteria.bluetoothsdklib.ErrorCode;
import com.renteria.bluetoothsdklib.ProtocolHelper;
import com.renteria.bluetoothsdklib.ProtocolListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.bean.vo.DoorRecord;
import com.obdafen.commonlib.bean.vo.MatchDoorVo;
import com.obdafen.commonlib.dao.base.DaoManager;
import com.obdafen.commonlib.dao.base.DoorDaoManager;
import com.obdafen.commonlib.http.NetWorkWrapper;
import com.obdafen.commonlib.http.oknetwork.ErrorType;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.ClickUtil;
import com.obdafen.commonlib.utils.FileUtils;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.NetworkUtil;
import com.obdafen.commonlib.utils.SpacesItemDecoration;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IOneKeyOpenPresenter;
import com.obdafen.estate.mvp.presenter.impl.ble.OneKeyOpenDoorPresenterImpl;
import com.obdafen.estate.mvp.ui.adapter.ble.BleOpenDoorAdapter;
import com.obdafen.estate.mvp.view.IOpenDoorView;
import com.obdafen.estate.utils.helper.BleCheckHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 自动开门
 */

public class AutoOpenDoorActivity extends BaseActivity implements IOpenDoorView,
        ProtocolListener.onOpenDoorListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Timeout in milliseconds passed to every ProtocolHelper openDoor call, 10 seconds.
     */
    private static final long OPEN_PERIOD = 10000L;
    /**
     * 5000 ms, used as the scan length, the double-tap guard on the animation and the per-door
     * retry cooldown in onItemClick.
     */
    public static final int SCANNER_TIME = 1000 * 5;
    private static final String TAG = "AutoOpenDoorActivity";

    @BindView(R.id.device_name)
    TextView deviceNameTv;
    @BindView(R.id.device_status)
    TextView deviceStatusTv;
    @BindView(R.id.open_gif)
    ImageView openGifView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.try_label)
    TextView tryLabel;
    @BindView(R.id.title_back_iv)
    ImageView mTitleInfoIv;
    @BindView(R.id.title_name_tv)
    TextView mTitleNameTv;

    private IOneKeyOpenPresenter iOneKeyOpenPresenter;
    /**
     * Handed to BleCheckHelper.openBlueTooth in initData; coarse location is requested alongside
     * enabling Bluetooth.
     */
    private String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION
    };


    /**
     * Holds devices found before the door list is known; once doors exist, getScannedDeviceSuccess
     * removes each device again right after adding it.
     */
    private List<BleDevice> scanedDevices;
    //需要匹配的门禁列表
    private List<MatchDoorVo.Door> doorList;
    //蓝牙开门需要展示的列表
    private List<MatchDoorVo.Door> displayDoorList = new ArrayList<>();
    /**
     * Bound to displayDoorList itself, so appending to that list and calling notifyItemInserted is
     * enough to show a new row.
     */
    private BleOpenDoorAdapter mDoorAdapter;
    /**
     * Door to the device it was matched with; openDoor reads the device from here, so a door must
     * be put here before it is opened.
     */
    private HashMap<MatchDoorVo.Door, BleDevice> mDeviceHashMap = new HashMap<>();
    private MatchDoorVo.Door selectDoor;
    private User user;
    private String openDataStr;
    private int selectPos;
    /**
     * Set when an open starts; while true, new matches are listed but not opened automatically.
     * Cleared by onFailed and by tapping the animation.
     */
    private volatile boolean hasMatchDoor;
    /**
     * Set by onScanFinish; a device reported after that with no door opened ends the screen.
     */
    private boolean isFinish;
    /**
     * Stays true until the first device is scanned; getAllDoorsSuccess rescans only while it is
     * still true.
     */
    private volatile boolean isNeedDeal = true;
    private long matchStartTime = System.currentTimeMillis();
    private int delayTime = SCANNER_TIME;
    /**
     * Keeps the automatic rescan after a failed open to a single time.
     */
    private volatile boolean reload;
    /**
     * The three log* fields hold start times in ms; elapsed time since each is written to the log
     * files in FileUtils.SAVEDIR_BLE_LOG.
     */
    private long logFilterTime;
    private long logReqeustTime;
    private long logopenDoorTime;


    @Override
    public int getLayoutId() {
        return R.layout.activity_one_key_open;
    }

    @Override
    public void initView() {
        mTitleNameTv.setText("");
        setGif(0, openGifView, R.drawable.gif_ble_auto_open_search);
        deviceStatusTv.setText(getString(R.string.common_identity_checking));
        initMultDoorView();
    }

    @Override
    public void onInfoCallback(String info) {

    }

    @Override
    protected void onDestroy() {
        if (iOneKeyOpenPresenter != null) {
            iOneKeyOpenPresenter.onDestroy();
        }
        ProtocolHelper.getInstance(this).close();
        super.onDestroy();
    }

    @Override
    protected void getKeyData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("send_intent_key01")) {
                doorList = bundle.getParcelableArrayList("send_intent_key01");
            }
            if (bundle.containsKey("send_intent_key02")) {
                openDataStr = bundle.getString("send_intent_key02");
            }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @OnClick({R.id.title_back_iv, R.id.open_gif})
    public void onViewClicked(View view) {
        // Back closes the protocol connection before finishing. The animation tap retries the door
        // already chosen and does nothing if none was chosen.
        switch (view.getId()) {
            case R.id.title_back_iv:
                ProtocolHelper.getInstance(this).close();
                finish();
                break;
            case R.id.open_gif:
                // ClickUtil decides whether this tap repeats one within SCANNER_TIME; a repeat
                // only shows a toast.
                if (ClickUtil.isFastDoubleClick(SCANNER_TIME)) {
                    ToastUtil.showSingleToast(getString(R.string.app_open_door_do_not));
                } else {
                    // Cleared so later matches may auto-open again; it is set back to true at once
                    // if a door is already selected.
                    hasMatchDoor = false;
                    if (selectDoor != null) {
                        setGif(0, openGifView, R.drawable.gif_ble_auto_open_search);
                        openDoor(selectDoor);
                    }
                }

                break;
        }
    }

    @Override
    protected void initData() {
        // Created before the scan starts, since scan callbacks add to it.
        scanedDevices = new ArrayList<>();
        // Defaulted to empty so the size checks here and in the scan callbacks never hit null.
        if (doorList == null) {
            doorList = new ArrayList<>();
        }
        BleCheckHelper.openBlueTooth(this, permissions);
        iOneKeyOpenPresenter = new OneKeyOpenDoorPresenterImpl(this);
        logFilterTime = System.currentTimeMillis();
        // The scan runs alongside the door list request; whichever finishes second does the
        // matching.
        iOneKeyOpenPresenter.onScanBle(true, SCANNER_TIME);
        user = MainApplication.get().getUser_2();
        // A door request is made only for a logged-in user with no doors from the intent; with no
        // network the screen closes instead.
        if (user != null && doorList.size() == 0) {
            if (!NetworkUtil.checkedNetWork(this)) {
                ToastUtil.showSingleToast(getString(R.string.common_no_net_rertry));
                finish();
                return;
            }
            getAllDoorRequest();
        }
    }

    private void getAllDoorRequest() {
        logReqeustTime = System.currentTimeMillis();
        String projectCode = MainApplication.get().getProjectCode();
        // Seconds, not milliseconds: a clock of 12345678 ms gives 12345. The same value goes into
        // the signed string and into the request.
        long time = System.currentTimeMillis() / 1000;
        // Fields are joined in this fixed order and hashed with MD5; changing the order or format
        // changes the signature.
        String signStr = "userName=" + user.wyUser.name + "&phone=" + user.wyUser.telephone + "&projectCode=" + projectCode + "&time=" + time;
        String sign = StringUtils.getMD5(signStr);
        iOneKeyOpenPresenter.getAllDoorList(sign, String.valueOf(time), projectCode, user.wyUser.name, user.wyUser.telephone);


    }

    @Deprecated
    private void oneKeyOpenDoor(BleDevice bleDevice, int i) {
        hasMatchDoor = true;
        LogUtils.w(TAG, "蓝牙开门启动中...");
        selectDoor = doorList.get(i);
        deviceNameTv.setText(bleDevice.getName());
        if ("04EE".equals(bleDevice.getModel())) {
            byte[] bytes = Conversion.HexString2Bytes(doorList.get(i).getConnectionKey());
            byte[] bytesOpenData = Conversion.HexString2Bytes(openDataStr);
            ProtocolHelper.getInstance(this).openDoor(this, bleDevice.getAddress(),
                    bytesOpenData,
                    Conversion.HexString2Bytes(bleDevice.getRandomCast()),
                    bytes, OPEN_PERIOD);
        } else if ("05EE".equals(bleDevice.getModel()) || "06EE".equals(bleDevice.getModel())) {
            String passWord = doorList.get(i).getOtherInfo().getPassWord();
            ProtocolHelper.getInstance(this).openDoor(this, bleDevice, passWord, OPEN_PERIOD);
        }
    }

    /**
     * 蓝牙开门逻辑
     *
     * @param selectDoor
     */
    private void openDoor(MatchDoorVo.Door selectDoor) {
        hasMatchDoor = true;
        // clickTime feeds the 5-second cooldown in onItemClick.
        selectDoor.clickTime = System.currentTimeMillis();
        selectDoor.isCheck = true;
        LogUtils.w(TAG, "蓝牙开门启动中...");
        deviceStatusTv.setText(getString(R.string.common_identity_checking));
        deviceStatusTv.setTextColor(ContextCompat.getColor(AutoOpenDoorActivity.this, R.color.common_base_text_color));
        // Precondition: the door was matched first; the device's model then chooses how to open.
        BleDevice bleDevice = mDeviceHashMap.get(selectDoor);
        this.selectDoor = selectDoor;
        deviceNameTv.setText(selectDoor.getName());
        // EE04 devices stop the scan and open with the open data string, the device's random value
        // and the door's connection key; EE05 and EE06 open with the door's password. Any other
        // model starts no open, yet hasMatchDoor stays true.
        if ("EE04".equals(bleDevice.getModel())) {
            iOneKeyOpenPresenter.onScanBle(false, SCANNER_TIME);
            ProtocolHelper.getInstance(this).openDoor(this, bleDevice.getAddress(),
                    openDataStr,
                    bleDevice.getRandomCast(),
                    selectDoor.getConnectionKey(), OPEN_PERIOD);
        } else if ("EE05".equals(bleDevice.getModel()) || "EE06".equals(bleDevice.getModel())) {
            String passWord = selectDoor.getOtherInfo().getPassWord();
            ProtocolHelper.getInstance(this).openDoor(this, bleDevice, passWord, OPEN_PERIOD);
        }

    }

    @Override
    public void getScannedDeviceSuccess(BleDevice bleDevice) {
        FileUtils.writeWarnInfo(FileUtils.SAVEDIR_BLE_LOG + File.separator + "scanner.log", "scan ble device add "
                + (System.currentTimeMillis() - logFilterTime) + "ms\n device info name=" + bleDevice.getName() + "&model=" + bleDevice.getModel() + "&keyId=" + bleDevice.getKeyId()
                + "&mac=" + bleDevice.getAddress() + "&rssi=" + bleDevice.getRssi());
        // Added and, if doors are already known, removed again below, so the list only keeps
        // devices seen before doors were known.
        scanedDevices.add(bleDevice);
        // Records that at least one device was seen, so getAllDoorsSuccess closes instead of
        // rescanning when it has nothing left to match.
        isNeedDeal = false;
        LogUtils.w(TAG, "蓝牙ssetting增加");
        if (doorList.size() > 0) {
            scanedDevices.remove(bleDevice);
            matchBleDevice(bleDevice);
        }

        // A device arriving after the scan ended, with no open started, closes the screen with the
        // no-door message.
        if (isFinish && !hasMatchDoor) {
            if (!isDestroyed()) {
                ToastUtil.showSingleToast(getString(R.string.common_no_entrance_guard));
                finish();
            }

        }

    }

    @Override
    public void getScannedDeviceFailed(int i) {
        if (!isDestroyed()) {
            // ErrorCode maps the scan error code to a message for the toast.
            ToastUtil.show(ErrorCode.getErrorTextWithErrorCode(i));
        }
    }

    @Override
    public void getAllDoorsSuccess(MatchDoorVo vo) {
        FileUtils.writeWarnInfo(FileUtils.SAVEDIR_BLE_LOG + File.separator + "requestNetTime.log", "getAllDoorListSuccess1="
                + (System.currentTimeMillis() - logReqeustTime) + "ms\n");
        logReqeustTime = 0;
        // The server list replaces any door list from the intent, and its open data string
        // replaces the one from the intent.
        doorList = vo.getDoorList();
        openDataStr = vo.getOpenData();
        //保存到数据库
        DaoManager.updateData(vo);
        //匹配扫描到的蓝牙
        if (scanedDevices.size() > 0) {
            // Devices found while the request was running are matched now, strongest signal first.
            matchBleDevice(scanedDevices);
        } else {
            // Nothing held: rescan if no device has been seen yet, otherwise close.
            if (isNeedDeal) {
                iOneKeyOpenPresenter.onScanBle(true, SCANNER_TIME);
            } else {
                LogUtils.w(TAG, "未扫描到设备！！");
                finish();
            }

        }

    }

    @Override
    public void getAllDoorsFailed(String errMsg) {
        ToastUtil.show(this, errMsg);
        finish();
    }

    @Override
    public void onScanFinish() {
        isFinish = true;
        // Ends the screen only when no door matched during the scan; once a door has matched, it
        // stays open for retries.
        if (mDeviceHashMap.size() == 0) {
            ToastUtil.showSingleToast(getString(R.string.common_no_entrance_guard));
            finish();
            return;
        }

    }

    private void showMultView() {
        // The list and its label appear only with two or more matched doors; a single door shows
        // just the name and animation.
        if (displayDoorList.size() > 1) {
            tryLabel.setVisibility(View.VISIBLE);
            if (mRecyclerView.getVisibility() != View.VISIBLE) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }

        }
    }

    private void initMultDoorView() {
        mDoorAdapter = new BleOpenDoorAdapter(R.layout.item_ble_button_blue_gray_angle, displayDoorList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mDoorAdapter);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dp2px(10)));
        mDoorAdapter.setOnItemClickListener(this);
    }


    /**
     * 设备筛选
     *
     * @param scanedDevices
     */
    private void matchBleDevice(List<BleDevice> scanedDevices) {
        logopenDoorTime = System.currentTimeMillis();
        matchStartTime = System.currentTimeMillis();
        // Sorts by signal, strongest first: for -40 and -70, rhs - lhs gives 30 for the pair (-70,
        // -40), so -70 goes after -40. The strongest matching device therefore opens the door.
        Collections.sort(scanedDevices, (lhs, rhs) -> rhs.getRssi() - lhs.getRssi());
        //倒叙
        for (int j = 0; j < doorList.size(); j++) {
            for (int i = 0; i < scanedDevices.size(); i++) {
                BleDevice bleDevice = scanedDevices.get(i);
                MatchDoorVo.Door door = doorList.get(j);
                // A device that reports a key ID is matched only by key ID; one without a key ID
                // is matched by MAC.
                if (!StringUtils.isEmpty(bleDevice.getKeyId())) {
                    String keyId = door.getKeyID();
                    if (bleDevice.getKeyId().equals(keyId)) {
                        matchSingleDoor(j, bleDevice, door);

                    }
                } else {
                    // ':' and '-' are stripped from both sides, so "AA:BB:CC:DD:EE:FF" and
                    // "AA-BB-CC-DD-EE-FF" both become "AABBCCDDEEFF"; the compare is
                    // case-sensitive.
                    String macAddress = bleDevice.getAddress().replaceAll(":", "").replaceAll("-", "");
                    MatchDoorVo.Door.OtherInfo otherInfo = door.getOtherInfo();
                    if (otherInfo != null) {
                        String mac = otherInfo.getMac();
                        if (macAddress.equals(mac.replaceAll("-", "").replaceAll(":", ""))) {
                            matchSingleDoor(j, bleDevice, door);
                        }
                    }
                }
            }

        }

    }

    /**
     * Shared end of both matchers: lists the door once, maps it to this device and auto-opens it
     * when no open has started. j is kept in selectPos.
     */
    private void matchSingleDoor(int j, BleDevice bleDevice, MatchDoorVo.Door door) {
        LogUtils.w(TAG, "匹配ble耗时mac=" + (System.currentTimeMillis() - matchStartTime));
        // contains uses the door's equals, so a door matched by several devices is listed only
        // once.
        if (!displayDoorList.contains(door)) {
            displayDoorList.add(door);
            mDoorAdapter.notifyItemInserted(displayDoorList.size() - 1);
        }
        showMultView();
        mDeviceHashMap.put(door, bleDevice);
        if (!hasMatchDoor) {
            selectPos = j;
            openDoor(door);
        }

        LogUtils.w(TAG, "匹配ble耗时macEND=" + (System.currentTimeMillis() - matchStartTime));
    }

    /**
     * Same rules as the list version but for one device as it is scanned, so there is no signal
     * sort here.
     */
    private void matchBleDevice(BleDevice bleDevice) {
        logopenDoorTime = System.currentTimeMillis();
        for (int j = 0; j < doorList.size(); j++) {

            MatchDoorVo.Door door = doorList.get(j);
            if (!StringUtils.isEmpty(bleDevice.getKeyId())) {
                String keyId = door.getKeyID();
                if (bleDevice.getKeyId().equals(keyId)) {
                    matchSingleDoor(j, bleDevice, door);

                }
            } else {
                String macAddress = bleDevice.getAddress().replaceAll(":", "").replaceAll("-", "");
                MatchDoorVo.Door.OtherInfo otherInfo = door.getOtherInfo();
                if (otherInfo != null) {
                    String mac = otherInfo.getMac();
                    if (macAddress.equals(mac.replaceAll("-", "").replaceAll(":", ""))) {
                        matchSingleDoor(j, bleDevice, door);
                    }
                }
            }

        }
    }


    @Override
    public void onSuccess() {

        // selectDoor is the door whose open succeeded; its device may already be replaced by a
        // later match for the same door.
        BleDevice device = mDeviceHashMap.get(selectDoor);

        StringBuilder content = new StringBuilder();
        content.append("OpenDoorSuccess=" + (System.currentTimeMillis() - logopenDoorTime) + "ms\n device info name=");
        if (device != null) {
            content.append(device.getName()).append("&model=")
                    .append(device.getModel())
                    .append("&keyId=").append(device.getKeyId())
                    .append("&mac=").append(device.getAddress())
                    .append("&rssi=").append(device.getRssi());
        } else {
            content.append("device info is null");
        }


        FileUtils.writeWarnInfo(FileUtils.SAVEDIR_BLE_LOG + File.separator + "openble.log",
                content.toString());
        // 1 marks a successful open in the uploaded record.
        saveOpenDoorInfo(selectDoor.getId(), selectDoor.getDoorName(), 1);
        logopenDoorTime = 0;
        MobclickAgent.onEvent(AutoOpenDoorActivity.this, "c_opendoor_onekey");
        // The connection is closed before the UI update; the UI update runs through runOnUiThread
        // and is skipped if the activity is gone.
        ProtocolHelper.getInstance(this).close();
        runOnUiThread(() -> {
            if (!isDestroyed()) {
                LogUtils.w(TAG, "蓝牙开门耗时=" + (System.currentTimeMillis() - matchStartTime));
                deviceStatusTv.setText(getString(R.string.common_open_door_success));
                setGif(1, openGifView, R.drawable.gif_ble_auto_open_success);
                deviceStatusTv.setTextColor(ContextCompat.getColor(AutoOpenDoorActivity.this, R.color.common_base_text_color));
            }
        });
    }

    @Override
    public void onFailed(int i) {
        // Closes the connection, then shows the failure and records it with 0 on the UI thread.
        ProtocolHelper.getInstance(this).close();
        runOnUiThread(() -> {
            if (!isDestroyed()) {
                setGif(1, openGifView, R.drawable.gif_ble_auto_open_fail);
                deviceStatusTv.setText(getString(R.string.common_open_door_fail));
                deviceStatusTv.setTextColor(ContextCompat.getColor(AutoOpenDoorActivity.this, R.color.red_e04c4c));
                BleDevice device = mDeviceHashMap.get(selectDoor);

                StringBuilder content = new StringBuilder();
                content.append("OpenDoorFailed=" + (System.currentTimeMillis() - logopenDoorTime) + "ms\n device info name=");
                if (deviceStatusTv != null) {
                    content.append(device.getName()).append("&model=")
                            .append(device.getModel())
                            .append("&keyId=").append(device.getKeyId())
                            .append("&mac=").append(device.getAddress())
                            .append("&rssi=").append(device.getRssi());
                } else {
                    content.append("device info is null");
                }

                FileUtils.writeWarnInfo(FileUtils.SAVEDIR_BLE_LOG + File.separator + "openble.log",
                        content.toString());

                saveOpenDoorInfo(selectDoor.getId(), selectDoor.getDoorName(), 0);
            }
            LogUtils.w(TAG, "重新扫描！");
            // The flag is cleared even if the activity is gone, so a door matched by the one
            // rescan can auto-open.
            hasMatchDoor = false;
            if (!reload) {
                iOneKeyOpenPresenter.onScanBle(true, SCANNER_TIME);
                reload = true;
            }
        });

    }

    /**
     * A loopCount of 0 is passed on to setLoopCount; any other value plays the animation once.
     */
    private void setGif(int loopCount, ImageView gifImageView, int gifRes) {

        if ((loopCount == 0)) {
            Glide.with(AutoOpenDoorActivity.this)
                    .asGif()
                    .load(gifRes)
                    .into(new SimpleTarget<GifDrawable>() {
                        @Override
                        public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                            resource.setLoopCount(loopCount);
                            gifImageView.setImageDrawable(resource);
                            resource.start();
                        }
                    });

        } else {

            Glide.with(AutoOpenDoorActivity.this)
                    .asGif()
                    .load(gifRes)
                    .into(new SimpleTarget<GifDrawable>() {
                        @Override
                        public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                            resource.setLoopCount(1);
                            gifImageView.setImageDrawable(resource);
                            resource.start();
                        }
                    });
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Coming back from the location request ends the screen, whatever the result code.
            case BleCheckHelper.REQUEST_LOCATION:
                finish();
                break;
        }
    }


    private void saveOpenDoorInfo(int doorId, String doorName, int success) {
        String workCode = MainApplication.get().getWorkCode();
        String openDoorType = "bluetooth";
        User user = MainApplication.get().getUser_2();
        // Local time as "yyyy-MM-dd HH:mm:ss" with a Chinese locale, stored in the record.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String openDoorTime = simpleDateFormat.format(new Date());
        // No record is built or sent without a logged-in user that has wyUser.
        if (user != null && user.wyUser != null) {
            DoorRecord doorRecord = NetWorkWrapper.getOpenDoorRecordBean(openDoorType,
                    workCode,
                    user.wyUser.name,
                    String.valueOf(doorId),
                    doorName,
                    success,
                    openDoorTime);
            NetWorkWrapper.openDoorRecord(doorRecord, new HttpHandler<BaseResult>() {
                @Override
                public void onSuccess(ServerTip serverTip, BaseResult baseResult) {
                    Log.d("print", "onSuccess: 蓝牙开门记录保存成功");
                }

                @Override
                public void onFailure(ServerTip serverTip) {
                    // 网络原因上传失败时先存入本地
                    if (serverTip.errorCode == ErrorType.NETWORK_ERROR) {
                        Log.d("print", "onFailure: 蓝牙记录因网络原因上传失败");
                        DoorDaoManager.getInstance(AutoOpenDoorActivity.this).saveDoorRecord(doorRecord);
                    }
                    super.onFailure(serverTip);
                }
            });

        }


    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes displayDoorList, the adapter's own list.
        MatchDoorVo.Door door = displayDoorList.get(position);
        long difTime = System.currentTimeMillis() - door.clickTime;
        // Per-door cooldown since the last open: 1800 ms ago gives 5 - 1800/1000 = 4 seconds left
        // in the toast.
        if (difTime < SCANNER_TIME) {
            ToastUtil.showSingleToast(String.format(Locale.CHINA, getString(R.string.common_door_open_retry), 5L - difTime / 1000L));
            return;
        }
        setGif(0, openGifView, R.drawable.gif_ble_auto_open_search);
        // Clears every row's isCheck and refreshes the list; openDoor then sets it on the tapped
        // door.
        for (MatchDoorVo.Door tm : displayDoorList) {
            tm.isCheck = false;
        }
        mDoorAdapter.notifyDataSetChanged();
        openDoor(door);

    }
}
