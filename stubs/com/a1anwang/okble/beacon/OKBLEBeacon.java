// Stand-in for the OKBLE Bluetooth LE library (com.a1anwang.okble.beacon): one beacon heard in a
// scan.
package com.a1anwang.okble.beacon;

public class OKBLEBeacon {

    private final String uuid;

    public OKBLEBeacon(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
