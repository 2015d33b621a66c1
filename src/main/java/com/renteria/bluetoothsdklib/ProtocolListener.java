package com.renteria.bluetoothsdklib;

/**
 * What ProtocolHelper reports back. The calls arrive on a Bluetooth binder thread, not the main
 * thread; failures carry an ErrorCode.
 */
public class ProtocolListener {

    /** The result of opening a door. */
    public interface onOpenDoorListener {

        void onSuccess();

        void onFailed(int errorCode);

        /** A step of the exchange, for logs (connected, command written, ...). */
        void onInfoCallback(String info);
    }

    /** The result of writing a door's settings into its device. */
    public interface onSetDoorListener {

        void onSetDoorSuccess();

        void onSetDoorFailed(int errorCode);
    }
}
