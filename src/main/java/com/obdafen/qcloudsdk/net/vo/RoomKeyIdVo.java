package com.obdafen.qcloudsdk.net.vo;

/**
 * The room of a call and the key that lets the user enter it.
 */
public class RoomKeyIdVo {

    private String privateMapKey;
    private long roomId;

    public String getPrivateMapKey() {
        return privateMapKey;
    }

    public long getRoomId() {
        return roomId;
    }
}
