/*
 * Checks the failure codes that ProtocolHelper.openDoor reports through its listener: Bluetooth
 * disabled, a connected device that lacks the door service, and a device that never answers within
 * the 10 000 timeout passed in. The listener appends each outcome to failures, 0 for success and
 * the error code otherwise. The three cases run in order in one test, so each is read by its
 * position.
 */
package com.renteria.bluetoothsdklib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import testsupport.AppTest;

/**
 * The ways an exchange with a door device fails: Bluetooth off, a device that is not a door, and
 * a device that never answers.
 */
public class ProtocolHelperTest extends AppTest {

    /**
     * Shared by the three attempts, so indexes 0, 1 and 2 hold the first, second and third
     * outcomes.
     */
    private final List<Integer> failures = new ArrayList<>();
    private final ProtocolListener.onOpenDoorListener listener = new ProtocolListener.onOpenDoorListener() {
        @Override
        public void onSuccess() {
            failures.add(0);
        }

        @Override
        public void onFailed(int errorCode) {
            failures.add(errorCode);
        }

        @Override
        public void onInfoCallback(String info) {
        }
    };

    private void open(String address) {
        BleDevice device = new BleDevice();
        device.setAddress(address);
        // Each attempt uses a new address, so the GATT read from that device belongs to that
        // attempt alone.
        ProtocolHelper.getInstance(RuntimeEnvironment.getApplication()).openDoor(listener, device, "123456", 10_000);
    }

    @Test
    public void anExchangeFailsWithoutBluetoothWithoutTheDoorServiceOrWithoutAnAnswer() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        open("AA:BB:CC:DD:EE:10");
        assertEquals(ErrorCode.BLUETOOTH_OFF, (int) failures.get(0));

        shadowOf(adapter).setEnabled(true);
        open("AA:BB:CC:DD:EE:11");
        BluetoothGatt battery = shadowOf(adapter.getRemoteDevice("AA:BB:CC:DD:EE:11")).getBluetoothGatts().get(0);
        shadowOf(battery).addDiscoverableService(new BluetoothGattService(
                UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY));
        shadowOf(battery).notifyConnection("AA:BB:CC:DD:EE:11");
        assertEquals(ErrorCode.SERVICE_NOT_FOUND, (int) failures.get(1));

        open("AA:BB:CC:DD:EE:12");
        // After 9 of the 10 seconds, still only two outcomes exist; one more second reaches the
        // timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(2, failures.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ErrorCode.TIME_OUT, (int) failures.get(2));
    }
}
