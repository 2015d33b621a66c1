package com.renteria.bluetoothsdklib;

import android.content.Context;

import java.util.Locale;

/**
 * Scans for the door devices (models EE04, EE05 and EE06). Their manufacturer data starts with
 * the two model bytes; an EE04 goes on with its four key id bytes and the random value, the
 * others are matched by address.
 */
public class ScanDeviceHelper extends BaseScanHelper {

    private static final int MODEL_BYTES = 2;
    private static final int KEY_ID_BYTES = 4;

    public ScanDeviceHelper(Context context) {
        super(context);
        blueVersionList.add("EE04");
        blueVersionList.add("EE05");
        blueVersionList.add("EE06");
    }

    /** Scans for timeOut milliseconds (0 or less: until stopLeScan), reporting to the callback. */
    public void startLeScan(OnBluetoothScanCallback callback, int timeOut) {
        startScan(callback, timeOut);
    }

    public void stopLeScan() {
        stopScan();
    }

    @Override
    protected BleDevice parseSpecificData(BleDevice device, byte[] scanRecord) {
        if (scanRecord.length < MODEL_BYTES) {
            return device;
        }
        device.setModel(hex(scanRecord, 0, MODEL_BYTES));
        if ("EE04".equals(device.getModel()) && scanRecord.length >= MODEL_BYTES + KEY_ID_BYTES) {
            device.setKeyId(hex(scanRecord, MODEL_BYTES, KEY_ID_BYTES));
            device.setRandomCast(hex(scanRecord, MODEL_BYTES + KEY_ID_BYTES,
                    scanRecord.length - MODEL_BYTES - KEY_ID_BYTES));
        }
        return device;
    }

    private static String hex(byte[] bytes, int from, int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            builder.append(String.format(Locale.US, "%02X", bytes[i]));
        }
        return builder.toString();
    }
}
