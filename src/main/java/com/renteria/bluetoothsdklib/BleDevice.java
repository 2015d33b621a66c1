package com.renteria.bluetoothsdklib;

/**
 * A door device found by a BLE scan: its address, name and signal, and what its advertisement
 * tells: the model ("EE04", "EE05", "EE06"), the key id it opens with and the random value the
 * next open must answer.
 */
public class BleDevice {

    private String address;
    private String name;
    private int rssi;
    private String model;
    private String keyId;
    private String randomCast;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getRandomCast() {
        return randomCast;
    }

    public void setRandomCast(String randomCast) {
        this.randomCast = randomCast;
    }
}
