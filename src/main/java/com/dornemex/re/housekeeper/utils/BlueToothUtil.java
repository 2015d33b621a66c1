package com.dornemex.re.housekeeper.utils;

import android.bluetooth.BluetoothAdapter;

/**
 * Switches the phone's Bluetooth for the patrol's beacon sign-in.
 */
public class BlueToothUtil {

    public boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Turns Bluetooth off unless the user keeps it on for the next patrol. */
    public void closeUnlessKept(boolean keepOpen) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !keepOpen && adapter.isEnabled()) {
            adapter.disable();
        }
    }
}
