/*
 * Runs a Bluetooth LE scan and reports devices whose advertised model a subclass accepts.
 * startScan(callback, timeOut) checks location permission and settings on Android 6.0 and above,
 * gets the default adapter, posts an optional timeout, and then starts either the scanner API on
 * 5.0 and above or the older startLeScan. Both paths feed raw advertisement bytes into onLeScan.
 * onLeScan gathers the manufacturer-specific data, lets parseSpecificData fill in the model, drops
 * devices whose model is not in blueVersionList, and posts matches to the callback on the main
 * thread. On the older path, a check after threeSecInterval restarts the scan after retryInterval
 * while nothing has matched, and stopScan cancels the scan and the pending runnables.
 */
package com.renteria.bluetoothsdklib;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseScanHelper implements BluetoothAdapter.LeScanCallback {

    /**
     * Models that onLeScan lets through; the list starts empty, so no device is reported until a
     * subclass adds entries.
     */
    protected List<String> blueVersionList;
    private ScanCallback systemScanCallback;

    public interface OnBluetoothScanCallback {

        /**
         * 扫描失败的回调
         *
         * @param errCode 9001 蓝牙未打开
         *                9002 未找到蓝牙适配器
         *                9003 开始扫描失败
         *                10031 没有位置信息权限
         *                10032 没有打开位置信息
         *                9500+ 系统扫描失败码
         */
        void onScanFailed(final int errCode);

        /**
         * 发现新的设备
         *
         * @param device 设备对象
         */
        void onScanDevice(BleDevice device);

        /**
         * 扫描超时，已终止
         */
        void onScanFinish();
    }

    /**
     * Compared with each advertising structure's type byte in parseScanData.
     */
    private static final int BLE_GAP_AD_TYPE_MANUFACTURER_SPECIFIC_DATA = 0xff;

    private BluetoothLeScanner mBluetoothLeScanner;
    private OnBluetoothScanCallback mScanCallback;
    private Runnable mTimeOutRunnable;
    private BluetoothAdapter mBluetoothAdapter;
    private final Context mContext;
    //主线程的handler
    private Handler mHandler;

    //扫描场景下失败重试的间隔时间,默认1.5秒
    private long retryInterval = 1500L;
    //查出重试的时间,默认3秒内查不到设备休息后再开始重试
    private long threeSecInterval = 3000L;

    /**
     * Reset to true by each public startScan call and set false by the first accepted device; the
     * three-second check reads it to decide whether to restart.
     */
    private boolean isNothing = true;

    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    protected BaseScanHelper(Context context) {
        mContext = context;
        // Timeouts, retries and device deliveries are posted to this main-looper handler, so those
        // callbacks run on the main thread.
        mHandler = new Handler(Looper.getMainLooper());
        blueVersionList = new ArrayList<>();
    }

    protected void setRetryInterval(long interval) {
        this.retryInterval = interval;
    }

    protected void setThreeSecInterval(long interval) {
        this.threeSecInterval = interval;
    }

    private boolean checkLocationOn(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            try {
                // Any exception from these provider checks is printed and counts as location off.
                boolean locationNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                boolean locationGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (locationNetwork || locationGPS) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private boolean checkLocationPermission(Context context) {
        for (String per : permissions) {
            // Either coarse or fine location being granted is enough to pass.
            if (ContextCompat.checkSelfPermission(context, per) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    //开始扫描
    protected void startScan(OnBluetoothScanCallback scanCallback, int timeOut) {
        // Reset before the checks, so a new scan begins as nothing found even if an earlier scan
        // matched a device.
        isNothing = true;
        mScanCallback = scanCallback;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!checkLocationPermission(mContext)) {
                //如果位置信息权限没有打开
                mScanCallback.onScanFailed(ErrorCode.NO_LOCATION_PERMISSION);
                return;
            } else if (!checkLocationOn(mContext)) {
                //如果位置信息没有打开
                mScanCallback.onScanFailed(ErrorCode.LOCATION_OFF);
                return;
            }
        }
        //获取蓝牙适配器
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (mBluetoothAdapter != null) {
            //如果打开了蓝牙,直接执行
            if (mBluetoothAdapter.isEnabled()) {
                // A timeOut of zero or less posts no timeout, so the scan runs until stopScan is
                // called.
                if (timeOut > 0) {
                    mTimeOutRunnable = new Runnable() {
                        @Override
                        public void run() {
                            scanTimeOut();
                        }
                    };
                    // Posted before the scan starts so the start-failure branches in the private
                    // startScan can cancel it; timeOut is in milliseconds.
                    mHandler.postDelayed(mTimeOutRunnable, timeOut);
                }
                startScan();
            } else {
                if (mScanCallback != null) {
                    mScanCallback.onScanFailed(ErrorCode.BLUETOOTH_OFF);
                }
            }
        } else {
            if (mScanCallback != null) {
                mScanCallback.onScanFailed(ErrorCode.NO_ADAPTER);
            }
        }
    }

    /**
     * 开始扫描
     */
    private void startScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0及以上
            mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (mBluetoothLeScanner == null) {
                if (mScanCallback != null) {
                    mScanCallback.onScanFailed(ErrorCode.SCAN_START_FAILED);
                }
                //取消扫描
                if (mTimeOutRunnable != null) {
                    mHandler.removeCallbacks(mTimeOutRunnable);
                    mTimeOutRunnable = null;
                }
                return;
            }
            //通过系统回调扫描设备
            systemScanCallback = new MScanCallback();
            ScanSettings scanSettings = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                scanSettings = new ScanSettings.Builder()
                        .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .build();
            } else {
                scanSettings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .build();
            }
            // An empty filter list lets the system pass every advertisement on; all matching
            // happens in onLeScan.
            List<ScanFilter> scanFilters = new ArrayList<>();
            // The callback instance is kept in systemScanCallback so stopScan and the retry check
            // can pass the same object to stopScan.
            mBluetoothLeScanner.startScan(scanFilters, scanSettings, systemScanCallback);
        } else {
            //4.*系统不支持配置扫描参数
            if (!mBluetoothAdapter.startLeScan(this)) {
                if (mScanCallback != null) {
                    mScanCallback.onScanFailed(ErrorCode.SCAN_START_FAILED);
                }
                //取消扫描
                if (mTimeOutRunnable != null) {
                    mHandler.removeCallbacks(mTimeOutRunnable);
                    mTimeOutRunnable = null;
                }
                return;
            }
            //间隔retryInterval后再次扫描
            mRetryRunnable = new Runnable() {
                @Override
                public void run() {
                    startScan();
                }
            };
            //threeSecInterval内无设备扫描出现后则进行重试扫描
            mThreeSecRunnable = new Runnable() {
                @Override
                public void run() {
                    //如果没有扫描到目标设备
                    if (isNothing) {
                        // Example with the defaults: with no match after 3000 ms the scan is
                        // stopped, restarted 1500 ms later, checked again 3000 ms after that, and
                        // so on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (mBluetoothLeScanner != null) {
                                mBluetoothLeScanner.stopScan(systemScanCallback);
                            }
                        } else {
                            mBluetoothAdapter.stopLeScan(BaseScanHelper.this);
                        }
                        //retryInterval后再次扫描
                        mHandler.postDelayed(mRetryRunnable, retryInterval);
                    } else {
                        //移除Runnable
                        if (mThreeSecRunnable != null) {
                            // Once a device has matched, the pending runnables are removed and the
                            // running scan continues without further restarts.
                            mHandler.removeCallbacks(mThreeSecRunnable);
                            mThreeSecRunnable = null;
                        }
                        if (mRetryRunnable != null) {
                            mHandler.removeCallbacks(mRetryRunnable);
                            mRetryRunnable = null;
                        }
                    }
                }
            };
            mHandler.postDelayed(mThreeSecRunnable, threeSecInterval);
        }
    }

    //5.0扫描回调
    private class MScanCallback extends ScanCallback {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanRecord scanRecord = result.getScanRecord();
            if (scanRecord == null) {
                return;
            }
            // Turns a 5.0+ result into the same onLeScan call used by the older API, passing the
            // raw advertisement bytes; results without a scan record are ignored.
            BaseScanHelper.this.onLeScan(result.getDevice(), result.getRssi(), scanRecord.getBytes());
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            if (mScanCallback != null) {
                // System error codes are offset by ErrorCode.SYSTEM_SCAN_FAILED so they stay apart
                // from this class's own failure codes.
                mScanCallback.onScanFailed(errorCode + ErrorCode.SYSTEM_SCAN_FAILED);
            }
        }
    }

    /**
     * 结束扫描
     */
    protected void stopScan() {
        if (mBluetoothAdapter != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                if (mBluetoothLeScanner != null) {
                    mBluetoothLeScanner.stopScan(systemScanCallback);
                }
            } else {
                mBluetoothAdapter.stopLeScan(this);
            }
        }
        //取消扫描
        if (mTimeOutRunnable != null) {
            // Removing the runnables after stopping the scan keeps a pending timeout or retry from
            // firing later and restarting or finishing it.
            mHandler.removeCallbacks(mTimeOutRunnable);
            mTimeOutRunnable = null;
        }
        if (mThreeSecRunnable != null) {
            mHandler.removeCallbacks(mThreeSecRunnable);
            mThreeSecRunnable = null;
        }
        if (mRetryRunnable != null) {
            mHandler.removeCallbacks(mRetryRunnable);
            mRetryRunnable = null;
        }
    }

    //扫描超时
    private void scanTimeOut() {
        stopScan();
        OnBluetoothScanCallback scanCallback = mScanCallback;
        // Cleared before onScanFinish so onLeScan stops posting results for this scan, while the
        // local copy still receives the finish call.
        mScanCallback = null;
        if (scanCallback != null) {
            scanCallback.onScanFinish();
        }
    }

    /**
     * Captures the callback at post time, so a device found before a timeout still reaches the
     * callback that was active then; both fields are cleared after running.
     */
    private class SendScanInfoRunnable implements Runnable {

        private OnBluetoothScanCallback mScanCallback;
        private BleDevice mBleDevice;

        private SendScanInfoRunnable(OnBluetoothScanCallback scanCallback, BleDevice bleDevice) {
            mScanCallback = scanCallback;
            mBleDevice = bleDevice;
        }

        @Override
        public void run() {
            if (mBleDevice != null && mScanCallback != null) {
                mScanCallback.onScanDevice(mBleDevice);
            }
            mScanCallback = null;
            mBleDevice = null;
        }
    }

    private Runnable mRetryRunnable;
    private Runnable mThreeSecRunnable;

    protected abstract BleDevice parseSpecificData(BleDevice device, byte[] scanRecord);

    /**
     * Walks the advertisement as a series of length, type and data structures and collects the
     * data of each manufacturer-specific structure, up to 22 bytes in total, for
     * parseSpecificData. Example: bytes 03 FF 01 02 02 01 06 give a structure of length 3 and type
     * FF whose data 01 02 is kept, then one of length 2 and type 01 whose single data byte is
     * skipped, so the result is 01 02.
     */
    private BleDevice parseScanData(BleDevice device, byte[] advData) {
        ByteBuffer scanRecordBuffer = ByteBuffer.allocate(22).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer advDataBuffer = createBuffer(advData);
        while (advDataBuffer.remaining() > 2) {
            // get() returns a signed byte, so a length of 0x80 or above reads as negative and,
            // like zero or a length past the end, stops the walk.
            int length = advDataBuffer.get();
            if (length <= 0 || length > advDataBuffer.remaining()) {
                break;
            }
            byte structureLength = (byte) length;
            byte dataType = advDataBuffer.get();
            // From here length counts only the data bytes after the type byte.
            length = structureLength - 1;
            if (dataType == (byte) BLE_GAP_AD_TYPE_MANUFACTURER_SPECIFIC_DATA) {
                for (int i = 0; i < length; i++) {
                    if (scanRecordBuffer.position() < 22) {
                        scanRecordBuffer.put(advDataBuffer.get());
                    }
                }
                // Setting length to zero makes the position step below move nothing for this
                // structure.
                length = 0;
            }
            ((Buffer) advDataBuffer).position(advDataBuffer.position() + length);
        }
        // Copies only the bytes actually written, so the array can be shorter than 22 bytes or
        // empty.
        byte[] scanRecord = new byte[scanRecordBuffer.position()];
        ((Buffer) scanRecordBuffer).position(0);
        for (int i = 0; i < scanRecord.length; i++) {
            scanRecord[i] = scanRecordBuffer.get();
        }
        return parseSpecificData(device, scanRecord);
    }

    private ByteBuffer createBuffer(byte[] advData) {
        if (advData == null || advData.length == 0) {
            return null;
        } else {
            ByteBuffer advDataBuffer = ByteBuffer.wrap(advData).order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) advDataBuffer).position(0);
            return advDataBuffer;
        }
    }

    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        BleDevice device = new BleDevice();
        device.setAddress(bluetoothDevice.getAddress());
        device.setName(bluetoothDevice.getName());
        device.setRssi(rssi);
        BleDevice parseDevice = parseScanData(device, scanRecord);
        String model = parseDevice.getModel();
        // Devices with no model, or with a model outside blueVersionList, are dropped and leave
        // isNothing unchanged.
        if (TextUtils.isEmpty(model) || blueVersionList == null || !blueVersionList.contains(model)) {
            return;
        }
        isNothing = false;
        if (mScanCallback != null) {
            // Posting to the main-looper handler makes onScanDevice run on the main thread,
            // whichever thread delivered the scan result.
            mHandler.post(new SendScanInfoRunnable(mScanCallback, parseDevice));
        }
    }
}
