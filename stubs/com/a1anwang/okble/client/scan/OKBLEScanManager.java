// Stand-in for the OKBLE Bluetooth LE library (com.a1anwang.okble.client.scan): asks the system's
// Bluetooth adapter whether Bluetooth is on, and asks it to switch on. A device without an adapter
// reports Bluetooth as off.
package com.a1anwang.okble.client.scan;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public class OKBLEScanManager {

    private final Context context;

    public OKBLEScanManager(Context context) {
        this.context = context;
    }

    public boolean bluetoothIsEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    @SuppressWarnings("MissingPermission")
    public void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
    }

    /** This manager starts no scan of its own. */
    public boolean isScanning() {
        return false;
    }
}
