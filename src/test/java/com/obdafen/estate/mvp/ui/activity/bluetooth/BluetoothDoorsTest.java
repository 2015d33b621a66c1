/*
 * Runs two Bluetooth door flows against Robolectric's Bluetooth shadows: opening a permitted door
 * from AutoOpenDoorActivity, and writing a door's settings into a device found by
 * BleSearchDeviceActivity. Advertisements are pushed straight into every scan callback registered
 * on the shadow LE scanner. The inner Lock takes over the GATT connection the app opened, records
 * each characteristic write and feeds answers back into the app's own callback, so a Lock can only
 * be made once the app has opened a GATT for that address. Outcomes are read from views, toasts,
 * the local DoorDaoManager table and the stored JSON lists.
 */
package com.obdafen.estate.mvp.ui.activity.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obdafen.commonlib.bean.vo.DoorRecord;
import com.obdafen.commonlib.bean.vo.MatchDoorVo;
import com.obdafen.commonlib.dao.base.DoorDaoManager;
import com.obdafen.estate.EstateTest;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.ui.activity.bluetooth.activity.AutoOpenDoorActivity;
import com.obdafen.estate.mvp.ui.activity.bluetooth.activity.BleSearchDeviceActivity;
import com.obdafen.estate.mvp.ui.activity.bluetooth.activity.BleSettingInfoActivity;
import com.obdafen.estate.mvp.ui.activity.bluetooth.activity.BleSettingListActivity;
import com.obdafen.estate.net.bean.vo.ble.BleSettingDetailVo;
import com.renteria.bluetoothsdklib.ProtocolHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Bluetooth doors: the one-key opening of a door nearby, and a door's settings written into its
 * device. The scanner and the door device are Robolectric's Bluetooth, answered as the device
 * would.
 */
public class BluetoothDoorsTest extends EstateTest {

    /**
     * The lock's address: openDoorNearby gives it to the door as its MAC and then advertises it,
     * so the scan finds the permitted door.
     */
    private static final String LOCK = "AA:BB:CC:DD:EE:01";
    /**
     * Twenty-four ASCII characters, so the opening frame expected below has a 24-byte payload and
     * 27 bytes in all.
     */
    private static final String PASSWORD = "123456789012345678901234";

    /**
     * The default adapter, shared with advertise and Lock, which reach the scanner and the remote
     * devices through it.
     */
    private BluetoothAdapter adapter;

    /**
     * Runs before each test: grants both location permissions, turns on the GPS provider and
     * enables the adapter, so every screen starts with Bluetooth and location available.
     */
    @Before
    public void bluetoothAndLocationOn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    /** The one-key screen as the home page opens it, with the door the user may open. */
    private AutoOpenDoorActivity openDoorNearby() {
        // Door id 7 is the doorId the recorded openings are checked against, and the name is what
        // device_name must show.
        MatchDoorVo.Door door = new MatchDoorVo.Door();
        door.setId(7);
        door.setName("地库入口");
        door.setDoorName("地库入口");
        MatchDoorVo.Door.OtherInfo lock = new MatchDoorVo.Door.OtherInfo();
        lock.setMac(LOCK);
        lock.setPassWord(PASSWORD);
        door.setOtherInfo(lock);
        ArrayList<MatchDoorVo.Door> doors = new ArrayList<>();
        doors.add(door);
        // The list holds the single door built above; both values travel under the keys the screen
        // is started with.
        Intent intent = new Intent(app, AutoOpenDoorActivity.class)
                .putParcelableArrayListExtra("send_intent_key01", doors)
                .putExtra("send_intent_key02", "00");
        // advertise reaches only scan callbacks that are already registered, so it has to come
        // after setup has started the screen.
        AutoOpenDoorActivity open = Robolectric.buildActivity(AutoOpenDoorActivity.class, intent).setup().get();
        advertise(LOCK, (byte) 0xEE, (byte) 0x05);
        return open;
    }

    @Test
    public void aDoorNearbyOpensWithItsPasswordAndTheOpeningIsRecorded() {
        // Signs in first so the opening record checked below has a user, whose code is expected to
        // be A1001.
        signIn();
        AutoOpenDoorActivity open = openDoorNearby();
        // Built after the advertisement, by which time the app has opened a GATT to LOCK; the Lock
        // takes that connection over.
        Lock lock = new Lock(LOCK);

        // Everything the app wrote must equal one frame: the OPEN_WITH_PASSWORD command, the
        // length 24, the password bytes and the xor byte.
        assertArrayEquals(ProtocolHelperFrame.of(ProtocolHelper.OPEN_WITH_PASSWORD, PASSWORD.getBytes(StandardCharsets.US_ASCII)), lock.received());
        // Status 0 is the success answer here; the refused test answers 1.
        lock.answer(ProtocolHelper.OPEN_WITH_PASSWORD, 0);

        TextView state = open.findViewById(R.id.device_status);
        assertEquals(app.getString(R.string.common_open_door_success), state.getText().toString());
        assertEquals("地库入口", ((TextView) open.findViewById(R.id.device_name)).getText().toString());
        // openStatus 1 records the success; the refused opening in the next test is kept with 0.
        waitFor("the opening recorded", () -> stored("devicesDoorRecords").getAsJsonArray().size() == 1);
        JsonObject record = stored("devicesDoorRecords").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("7", record.get("doorId").getAsString());
        assertEquals(1, record.get("openStatus").getAsInt());
        assertEquals("bluetooth", record.get("source").getAsString());
        assertEquals("A1001", record.get("userCode").getAsString());
    }

    @Test
    public void aRefusedOpeningIsKeptOnThePhoneWhileTheNetworkIsDown() {
        signIn();
        AutoOpenDoorActivity open = openDoorNearby();
        Lock lock = new Lock(LOCK);
        // The answer and the wait both run inside offline, so the record can only land in the
        // local door record table.
        offline(() -> {
            lock.answer(ProtocolHelper.OPEN_WITH_PASSWORD, 1);
            assertEquals(app.getString(R.string.common_open_door_fail),
                    ((TextView) open.findViewById(R.id.device_status)).getText().toString());
            waitFor("the record kept", () -> DoorDaoManager.getInstance(app).queryDoorRecord().size() == 1);
        });
        DoorRecord record = DoorDaoManager.getInstance(app).queryDoorRecord().get(0);
        assertEquals("7", record.getDoorId());
        assertEquals(0, record.getOpenStatus());
        // The stored list stays empty, which shows the refused opening did not reach it while
        // offline.
        assertEquals(0, stored("devicesDoorRecords").getAsJsonArray().size());
    }

    @Test
    public void aDoorsSettingsAreWrittenIntoTheDeviceMatchedWithIt() {
        // Row 0 of the project's two Bluetooth doors.
        BleSettingInfoActivity info = doorSettings(0, "地库入口");
        TextView password = info.findViewById(R.id.enter_set_recently_time);
        // The screen offers a fresh 24-digit password, which must end up as the bound device's
        // password.
        assertTrue("a new password of 24 digits", password.getText().toString().matches("\\d{24}"));
        String newPassword = password.getText().toString();
        info.findViewById(R.id.match_device).performClick();

        BleSearchDeviceActivity search = started(info, BleSearchDeviceActivity.class);
        // Two devices that differ only in the second model byte; the assertion expects only the
        // first to match the door's model.
        advertise("AA:BB:CC:DD:EE:02", (byte) 0xEE, (byte) 0x05);
        advertise("AA:BB:CC:DD:EE:03", (byte) 0xEE, (byte) 0x06);
        LinearLayout found = search.findViewById(R.id.content_container);
        assertEquals("only the door's model is listed", 1, found.getChildCount());
        found.getChildAt(0).findViewById(R.id.connect).performClick();

        // The wait ends once the app has opened a GATT to the chosen device, which Lock needs
        // before it can be built.
        waitFor("the device bound on the server", () -> !shadowOf(adapter.getRemoteDevice("AA:BB:CC:DD:EE:02")).getBluetoothGatts().isEmpty());
        Lock lock = new Lock("AA:BB:CC:DD:EE:02");
        JsonObject door = stored("devicesBleDoors").getAsJsonArray().get(0).getAsJsonObject();
        // The MAC is stored without colons: AA:BB:CC:DD:EE:02 becomes AABBCCDDEE02.
        assertEquals("AABBCCDDEE02", door.get("mac").getAsString());
        assertEquals(newPassword, door.get("password").getAsString());
        byte[] frame = lock.received();
        assertEquals(ProtocolHelper.SET_DOOR, frame[0]);
        // Bytes 2 to 21 follow the command and length bytes; the four-character name takes 12
        // bytes in UTF-8, so it fills the start of that 20-byte field.
        assertTrue("the name comes first", new String(frame, 2, 20, StandardCharsets.UTF_8).startsWith("地库入口"));
        // Status 0 accepts the settings, after which the match success toast is expected.
        lock.answer(ProtocolHelper.SET_DOOR, 0);
        assertEquals(app.getString(R.string.common_match_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSectionPickedForADoorGoesToTheDeviceSearch() {
        // Row 1 is the all-in-one machine, whose settings include the storage section.
        BleSettingInfoActivity info = doorSettings(1, "3号楼一体机");

        info.findViewById(R.id.storage_pos).performClick();
        // Picks the option whose label is the section format filled with 5.
        tap(String.format(app.getString(R.string.app_ble_number_section), "5"));
        idle();  // a moment between the taps: ButterKnife takes taps again
        info.findViewById(R.id.match_device).performClick();
        // The search screen is not built; its intent alone shows the Detail it receives carries
        // the section.
        BleSettingDetailVo.Detail sent = shadowOf(info).getNextStartedActivity().getParcelableExtra("send_intent_key01");
        assertEquals("5", sent.getSection());
    }

    @Test
    public void aFailedScanLeavesNoDeviceRowToTap() {
        BleSearchDeviceActivity search = Robolectric.buildActivity(BleSearchDeviceActivity.class,
                new Intent(app, BleSearchDeviceActivity.class)
                        .putExtra("send_intent_key01", new BleSettingDetailVo.Detail())
                        .putExtra("send_intent_key03", 31005)).setup().get();
        advertise("AA:BB:CC:DD:EE:02", (byte) 0xEE, (byte) 0x05);
        LinearLayout found = search.findViewById(R.id.content_container);
        assertEquals(1, found.getChildCount());

        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        // Each callback is told the scan failed; the copy keeps the loop steady if a callback
        // removes itself from the scanner meanwhile.
        for (ScanCallback callback : new ArrayList<>(scanner.getScanCallbacks())) {
            callback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
        }
        // Runs what is queued on the main looper before the rows are counted.
        idle();
        // The row the advertisement added is gone, so nothing is left to tap.
        assertEquals(0, found.getChildCount());
    }

    /** Signs in and opens the settings of the project's Bluetooth door in the given row. */
    private BleSettingInfoActivity doorSettings(int row, String name) {
        signIn();
        BleSettingListActivity doors = Robolectric.buildActivity(BleSettingListActivity.class,
                new Intent(app, BleSettingListActivity.class)).setup().get();
        RecyclerView list = doors.findViewById(R.id.recycler_view);
        // Both rows must be loaded before row 0 or 1 can be tapped.
        waitFor("the project's Bluetooth doors", () -> list.getAdapter().getItemCount() == 2);
        row(list, row).performClick();
        BleSettingInfoActivity info = started(doors, BleSettingInfoActivity.class);
        // The name view may not exist yet and its text may still be loading, so both are checked;
        // the name also confirms the right row was opened.
        waitFor("the door's settings", () -> info.findViewById(R.id.enter_set_name) != null
                && name.contentEquals(((TextView) info.findViewById(R.id.enter_set_name)).getText()));
        return info;
    }

    /** A door device advertising its model bytes, as the scanner reports it. */
    private void advertise(String address, byte... model) {
        // One advertising structure: a length byte counting the type byte and the model bytes, the
        // type byte 0xFF, then the model. For the model EE 05 the record is 03 FF EE 05.
        byte[] record = new byte[model.length + 2];
        record[0] = (byte) (model.length + 1);
        record[1] = (byte) 0xFF;
        System.arraycopy(model, 0, record, 2, model.length);
        // RSSI -50 and timestamp 0 are not checked anywhere in these tests.
        ScanResult result = new ScanResult(adapter.getRemoteDevice(address), ScanRecord.parseFromBytes(record), -50, 0);
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        // The copy keeps the loop steady if a callback stops the scan while handling the result.
        for (ScanCallback callback : new ArrayList<>(scanner.getScanCallbacks())) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        // Runs the main-looper work the callbacks posted, so the views are current when the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The frame ProtocolHelper writes: command, length, payload, xor. */
    private static final class ProtocolHelperFrame {
        static byte[] of(byte command, byte[] payload) {
            // Three bytes more than the payload. For the 24-byte password: frame[0] is the
            // command, frame[1] is 24, bytes 2 to 25 hold the password and byte 26 the xor.
            byte[] frame = new byte[payload.length + 3];
            frame[0] = command;
            // The length is cast to a byte, so a payload above 127 bytes reads as negative and one
            // above 255 wraps.
            frame[1] = (byte) payload.length;
            System.arraycopy(payload, 0, frame, 2, payload.length);
            // The new array is zero-filled, so the last byte starts at 0 and ends as the xor of
            // every byte before it.
            for (int i = 0; i < frame.length - 1; i++) {
                frame[frame.length - 1] ^= frame[i];
            }
            return frame;
        }
    }

    /**
     * The door device the app connected to: it offers the door service, keeps what is written to
     * it and answers.
     */
    private final class Lock {
        private final BluetoothGatt gatt;
        /**
         * Within Lock this field hides the test's Application field of the same name; here app is
         * the app's own GATT callback.
         */
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic answer;
        /**
         * Collects every characteristic write in order, so a frame sent in several writes is read
         * back whole.
         */
        private final ByteArrayOutputStream received = new ByteArrayOutputStream();

        Lock(String address) {
            List<BluetoothGatt> gatts = shadowOf(adapter.getRemoteDevice(address)).getBluetoothGatts();
            // The latest GATT the app opened for this address; if it opened none, get(-1) throws
            // IndexOutOfBoundsException.
            gatt = gatts.get(gatts.size() - 1);
            // Kept before the callback is replaced, so every event can still be passed on to the
            // app.
            app = shadowOf(gatt).getGattCallback();
            BluetoothGattService service = new BluetoothGattService(ProtocolHelper.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            // The answer characteristic notifies; its 00002902 descriptor is the standard client
            // characteristic configuration descriptor, which an app writes to turn notifications
            // on.
            answer = new BluetoothGattCharacteristic(ProtocolHelper.ANSWER_UUID,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
            answer.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(answer);
            // The command characteristic takes the app's writes.
            service.addCharacteristic(new BluetoothGattCharacteristic(ProtocolHelper.COMMAND_UUID,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            // Offers the service so that the app's service discovery finds it.
            shadowOf(gatt).addDiscoverableService(service);
            // Each event is passed to the app's callback unchanged; writes are recorded first.
            shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                    app.onConnectionStateChange(g, status, newState);
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt g, int status) {
                    app.onServicesDiscovered(g, status);
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                    app.onDescriptorWrite(g, descriptor, status);
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                    // Recorded before the app hears that the write finished, so received already
                    // holds this piece if the app sends the next one from that callback.
                    byte[] piece = characteristic.getValue();
                    received.write(piece, 0, piece.length);
                    app.onCharacteristicWrite(g, characteristic, status);
                }
            });
            // Reports the connection through the callback just installed, so the app's own
            // connection handling starts from there.
            shadowOf(gatt).notifyConnection(address);
        }

        byte[] received() {
            return received.toByteArray();
        }

        void answer(byte command, int status) {
            // Sends the two-byte answer, command then status, as a notification on the answer
            // characteristic straight to the app's callback.
            app.onCharacteristicChanged(gatt, answer, new byte[]{command, (byte) status});
            // Runs the work the answer posted to the main looper, so the screen shows its result
            // before the caller asserts.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
