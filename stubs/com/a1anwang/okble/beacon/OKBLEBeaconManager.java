// Stand-in for the OKBLE Bluetooth LE library (com.a1anwang.okble.beacon): scans for beacons. No
// Bluetooth radio can be listened to on this host, so a scan runs until it is stopped and hears
// no beacon.
package com.a1anwang.okble.beacon;

import android.content.Context;

public class OKBLEBeaconManager {

    public interface BeaconScanCallback {
        void onScanBeacon(OKBLEBeacon beacon);
    }

    private final Context context;
    private BeaconScanCallback beaconScanCallback;
    private boolean scanning;

    public OKBLEBeaconManager(Context context) {
        this.context = context;
    }

    public void setBeaconScanCallback(BeaconScanCallback callback) {
        beaconScanCallback = callback;
    }

    public boolean isScanning() {
        return scanning;
    }

    public void startScanBeacon() {
        scanning = true;
    }

    public void stopScan() {
        scanning = false;
    }
}
