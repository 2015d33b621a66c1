/*
 * Runs each door command as one Exchange, a GATT callback that owns its own connection. start()
 * ends any earlier exchange; begin() then checks the adapter and address, arms the timeout and
 * connects. The callbacks step through service discovery, enabling answer notifications, writing
 * the frame piece by piece, and reading the answer. Every path ends in finish(), which lets only
 * the first outcome through under the helper's lock, closes the GATT and clears mExchange. The
 * public methods only build the payload; all four commands share the frame layout and check byte.
 */
package com.renteria.bluetoothsdklib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * Talks to a door device over BLE GATT: connects to its address, finds the door service, turns on
 * the notifications of its answer characteristic, writes one command frame to its command
 * characteristic, in pieces of PACKET bytes, and waits for the answer. One exchange runs at a time;
 * starting another, or close(), ends the one running. An exchange not answered within its period
 * fails with ErrorCode.TIME_OUT.
 * <p>
 * A frame is [command][payload length][payload][xor of the bytes before it]; the answer is
 * [command][status], status 0 when the device did it. Commands:
 * <ul>
 * <li>0x01 open with key (EE04): the door's connection key, the project's open data and the random
 * value the device advertised, each hex text sent as bytes;</li>
 * <li>0x02 open with password (EE05, EE06): the password, ASCII;</li>
 * <li>0x10 set door (EE05): name (20 bytes, UTF-8, zero padded), card key (hex), verify code
 * (hex), password length and password (ASCII), active time in seconds (2 bytes);</li>
 * <li>0x11 set door (EE06): as 0x10, then area id and authorization number (2 bytes each), lock
 * type and sector (1 byte each).</li>
 * </ul>
 */
public class ProtocolHelper {

    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID ANSWER_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID COMMAND_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static final byte OPEN_WITH_KEY = 0x01;
    public static final byte OPEN_WITH_PASSWORD = 0x02;
    public static final byte SET_DOOR = 0x10;
    public static final byte SET_DOOR_AIO = 0x11;

    /**
     * A longer frame goes out as several writes, each started only from the previous write's
     * onCharacteristicWrite.
     */
    static final int PACKET = 20;
    private static final int NAME_BYTES = 20;

    private static volatile ProtocolHelper sInstance;

    private final Context mContext;
    /**
     * Used only for the timeout, so TIME_OUT is reported on the main thread, while other outcomes
     * come on the thread that delivers the GATT callback.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The running exchange, or null; start(), close() and Exchange.finish() read and write it
     * under this helper's lock.
     */
    private Exchange mExchange;

    private ProtocolHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static ProtocolHelper getInstance(Context context) {
        // Double-checked creation: the volatile field lets callers outside the lock see a fully
        // built helper, and the inner check keeps two racing first calls from making two. Only the
        // first call's context is kept.
        if (sInstance == null) {
            synchronized (ProtocolHelper.class) {
                if (sInstance == null) {
                    sInstance = new ProtocolHelper(context);
                }
            }
        }
        return sInstance;
    }

    /** Opens an EE04 door: its key, the open data and the device's advertised random value, as hex. */
    public void openDoor(ProtocolListener.onOpenDoorListener listener, String address, String openData,
                         String randomCast, String connectionKey, long period) {
        // Null hex text becomes an empty array, so a missing value just leaves its part out of the
        // payload.
        openDoor(listener, address, Conversion.HexString2Bytes(openData), Conversion.HexString2Bytes(randomCast),
                Conversion.HexString2Bytes(connectionKey), period);
    }

    /** Opens an EE04 door with the values as bytes. */
    public void openDoor(ProtocolListener.onOpenDoorListener listener, String address, byte[] openData,
                         byte[] randomCast, byte[] connectionKey, long period) {
        // The payload order is key, open data, random value, not the parameter order. With a
        // 16-byte key, 8 bytes of open data and a 4-byte random value, the payload is 28 bytes and
        // the frame 31, sent as writes of 20 and 11.
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(connectionKey, 0, connectionKey.length);
        payload.write(openData, 0, openData.length);
        payload.write(randomCast, 0, randomCast.length);
        start(new Exchange(address, frame(OPEN_WITH_KEY, payload.toByteArray()), period, openResult(listener)));
    }

    /** Opens an EE05 or EE06 door with its password. */
    public void openDoor(ProtocolListener.onOpenDoorListener listener, BleDevice device, String password, long period) {
        // This check runs before start(), so a bad password is reported at once on the caller's
        // thread and any running exchange is left alone.
        if (password == null || password.isEmpty()) {
            listener.onFailed(ErrorCode.BAD_PARAMETER);
            return;
        }
        // Example: password 1234 gives the frame 02 04 31 32 33 34 02, where the last byte is the
        // XOR of the six before it.
        start(new Exchange(device.getAddress(), frame(OPEN_WITH_PASSWORD, password.getBytes(StandardCharsets.US_ASCII)),
                period, openResult(listener)));
    }

    /** Writes an EE05 device's door settings; time is the active time in seconds. */
    public void setDoor(ProtocolListener.onSetDoorListener listener, BleDevice device, String name, String cardKey,
                        String verifyCode, String password, int time, int overTime) {
        ByteArrayOutputStream payload = doorSettings(name, cardKey, verifyCode, password, time);
        start(new Exchange(device.getAddress(), frame(SET_DOOR, payload.toByteArray()), overTime, setResult(listener)));
    }

    /** Writes an EE06 (all-in-one) device's door settings. */
    public void setDoor(ProtocolListener.onSetDoorListener listener, BleDevice device, String name, String cardKey,
                        String verifyCode, String password, int time, int areaID, int authorizationNumber,
                        int lockType, int sector, int overTime) {
        // The EE06 payload is the EE05 one plus six bytes: area id and authorization number
        // big-endian, then the low byte of lock type and of sector.
        ByteArrayOutputStream payload = doorSettings(name, cardKey, verifyCode, password, time);
        writeShort(payload, areaID);
        writeShort(payload, authorizationNumber);
        payload.write(lockType);
        payload.write(sector);
        start(new Exchange(device.getAddress(), frame(SET_DOOR_AIO, payload.toByteArray()), overTime, setResult(listener)));
    }

    /** Ends the exchange running, if any, without reporting it. */
    public synchronized void close() {
        // end() marks the exchange ended before closing the GATT, so callbacks or a timeout still
        // on their way hit the check in finish() and report nothing.
        if (mExchange != null) {
            mExchange.end();
            mExchange = null;
        }
    }

    private static ByteArrayOutputStream doorSettings(String name, String cardKey, String verifyCode, String password, int time) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        // Arrays.copyOf pads or cuts the name to 20 bytes. A name of one ASCII and two Chinese
        // characters is 7 UTF-8 bytes followed by 13 zeros; a null name is 20 zeros.
        byte[] nameBytes = Arrays.copyOf(name == null ? new byte[0] : name.getBytes(StandardCharsets.UTF_8), NAME_BYTES);
        payload.write(nameBytes, 0, NAME_BYTES);
        // Card key and verify code carry no length prefix, so their byte counts decide where every
        // later field starts.
        byte[] card = Conversion.HexString2Bytes(cardKey);
        payload.write(card, 0, card.length);
        byte[] verify = Conversion.HexString2Bytes(verifyCode);
        payload.write(verify, 0, verify.length);
        byte[] pass = password == null ? new byte[0] : password.getBytes(StandardCharsets.US_ASCII);
        // write(int) keeps only the low byte, so the prefix is the password's byte count modulo
        // 256.
        payload.write(pass.length);
        payload.write(pass, 0, pass.length);
        writeShort(payload, time);
        return payload;
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        // Big-endian, high byte first; 300 is written as 01 2C, and bits above 16 are dropped.
        out.write((value >> 8) & 0xFF);
        out.write(value & 0xFF);
    }

    /** [command][payload length][payload][xor of all bytes before]. */
    static byte[] frame(byte command, byte[] payload) {
        byte[] frame = new byte[payload.length + 3];
        frame[0] = command;
        frame[1] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 2, payload.length);
        byte check = 0;
        // The XOR covers command, length and payload, and stops before the last slot, which
        // receives it; the length byte is the payload length's low 8 bits.
        for (int i = 0; i < frame.length - 1; i++) {
            check ^= frame[i];
        }
        frame[frame.length - 1] = check;
        return frame;
    }

    /**
     * Lets one Exchange report to either listener kind. done() or failed() is called at most once;
     * info() may come several times.
     */
    private interface Result {
        void done();

        void failed(int errorCode);

        void info(String info);
    }

    private static Result openResult(ProtocolListener.onOpenDoorListener listener) {
        return new Result() {
            @Override
            public void done() {
                listener.onSuccess();
            }

            @Override
            public void failed(int errorCode) {
                listener.onFailed(errorCode);
            }

            @Override
            public void info(String info) {
                listener.onInfoCallback(info);
            }
        };
    }

    private static Result setResult(ProtocolListener.onSetDoorListener listener) {
        return new Result() {
            @Override
            public void done() {
                listener.onSetDoorSuccess();
            }

            @Override
            public void failed(int errorCode) {
                listener.onSetDoorFailed(errorCode);
            }

            // The set-door listener has no progress callback, so the exchange's steps are dropped
            // here.
            @Override
            public void info(String info) {
            }
        };
    }

    private synchronized void start(Exchange exchange) {
        // close() runs first so the earlier exchange's connection is shut and its late callbacks
        // are silenced. Both methods hold the same lock, which start() re-enters.
        close();
        mExchange = exchange;
        // begin() still runs under the lock, so an early failure in it is reported before start()
        // returns.
        exchange.begin();
    }

    /** One connection and command; it reports once, then closes its connection. */
    private class Exchange extends BluetoothGattCallback {

        private final String address;
        private final byte[] frame;
        private final long period;
        private final Result result;
        /**
         * Goes through finish(), so it does nothing once an outcome has already been reported.
         */
        private final Runnable timeout = () -> finish(false, ErrorCode.TIME_OUT);
        private BluetoothGatt gatt;
        private BluetoothGattCharacteristic command;
        /**
         * Bytes already handed to writeCharacteristic. It advances before each write, so the next
         * callback continues from there.
         */
        private int written;
        /**
         * end() sets this once; finish() checks it under the helper's lock, which makes the first
         * outcome the only one reported.
         */
        private boolean ended;

        Exchange(String address, byte[] frame, long period, Result result) {
            this.address = address;
            this.frame = frame;
            this.period = period;
            this.result = result;
        }

        void begin() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                finish(false, ErrorCode.NO_ADAPTER);
                return;
            }
            if (!adapter.isEnabled()) {
                finish(false, ErrorCode.BLUETOOTH_OFF);
                return;
            }
            if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
                finish(false, ErrorCode.BAD_PARAMETER);
                return;
            }
            // The timer starts before connecting, so the period covers connect, discovery, writing
            // and the answer. A period of 0 or less sets no limit.
            if (period > 0) {
                mHandler.postDelayed(timeout, period);
            }
            BluetoothDevice device = adapter.getRemoteDevice(address);
            // autoConnect false asks for a direct connection; this exchange receives every GATT
            // callback for it.
            gatt = device.connectGatt(mContext, false, this);
            if (gatt == null) {
                finish(false, ErrorCode.CONNECT_FAILED);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // A successful connect moves on to discovery. A disconnect at any later step ends the
            // exchange as CONNECT_FAILED, unless an outcome was already reported.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                result.info("connected " + address);
                if (!gatt.discoverServices()) {
                    finish(false, ErrorCode.CONNECT_FAILED);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                finish(false, ErrorCode.CONNECT_FAILED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            BluetoothGattCharacteristic answer = service == null ? null : service.getCharacteristic(ANSWER_UUID);
            command = service == null ? null : service.getCharacteristic(COMMAND_UUID);
            // A failed discovery, or a device lacking the door service or either characteristic,
            // ends here.
            if (status != BluetoothGatt.GATT_SUCCESS || answer == null || command == null) {
                finish(false, ErrorCode.SERVICE_NOT_FOUND);
                return;
            }
            // This turns on delivery on the phone's side; the descriptor write tells the device to
            // send. Writing the frame waits for that write's callback, since Android runs one GATT
            // operation at a time.
            gatt.setCharacteristicNotification(answer, true);
            BluetoothGattDescriptor config = answer.getDescriptor(CLIENT_CONFIG_UUID);
            if (config == null) {
                writeNext(gatt);
                return;
            }
            config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            if (!gatt.writeDescriptor(config)) {
                finish(false, ErrorCode.WRITE_FAILED);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                finish(false, ErrorCode.WRITE_FAILED);
                return;
            }
            writeNext(gatt);
        }

        /** Writes the next piece of the frame; the answer is awaited once all are written. */
        private void writeNext(BluetoothGatt gatt) {
            // Example: a 45-byte frame is written as bytes 0-19, 20-39 and 40-44. The callback
            // after the third write finds written at 45 and only logs, leaving the notification to
            // finish the exchange.
            if (written >= frame.length) {
                result.info("command written");
                return;
            }
            int end = Math.min(frame.length, written + PACKET);
            command.setValue(Arrays.copyOfRange(frame, written, end));
            // Write with response, so onCharacteristicWrite signals when the next piece may go.
            command.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            written = end;
            if (!gatt.writeCharacteristic(command)) {
                finish(false, ErrorCode.WRITE_FAILED);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                finish(false, ErrorCode.WRITE_FAILED);
                return;
            }
            writeNext(gatt);
        }

        /**
         * Both onCharacteristicChanged forms lead to answer(): the one given the value, and the
         * older one that reads it from the characteristic.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            answer(characteristic, value);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            answer(characteristic, characteristic.getValue());
        }

        private void answer(BluetoothGattCharacteristic characteristic, byte[] value) {
            // A notification from another characteristic, shorter than two bytes, or whose first
            // byte is not this frame's command is ignored, so a stray answer does not end the
            // exchange.
            if (!ANSWER_UUID.equals(characteristic.getUuid()) || value == null || value.length < 2 || value[0] != frame[0]) {
                return;
            }
            // Status 0 means done; any other status, such as 01, is DEVICE_REFUSED.
            if (value[1] == 0) {
                finish(true, 0);
            } else {
                finish(false, ErrorCode.DEVICE_REFUSED);
            }
        }

        private void finish(boolean done, int errorCode) {
            // The check, end() and clearing mExchange happen together under the lock, so a timeout
            // racing a callback is reported only once.
            synchronized (ProtocolHelper.this) {
                if (ended) {
                    return;
                }
                end();
                // mExchange may already hold a newer exchange installed by start(); only this
                // exchange's own slot is cleared.
                if (mExchange == this) {
                    mExchange = null;
                }
            }
            // The listener is called outside the lock, so it can start another exchange from its
            // callback.
            if (done) {
                result.done();
            } else {
                result.failed(errorCode);
            }
        }

        void end() {
            ended = true;
            mHandler.removeCallbacks(timeout);
            if (gatt != null) {
                // gatt is still null when begin() failed before connecting.
                gatt.disconnect();
                gatt.close();
            }
        }
    }
}
