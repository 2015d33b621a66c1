/*
 * Pairs a roomId with a privateMapKey, both strings; each setter returns the same object, so both
 * values can be set in one chained call.
 */
package com.obdafen.estate.net.bean.vo.contact;

public class RoomKeyIdVo {

    private String privateMapKey;
    private String roomId;

    public String getPrivateMapKey() {
        return privateMapKey;
    }

    public RoomKeyIdVo setPrivateMapKey(String privateMapKey) {
        this.privateMapKey = privateMapKey;
        return this;
    }

    public String getRoomId() {
        return roomId;
    }

    public RoomKeyIdVo setRoomId(String roomId) {
        this.roomId = roomId;
        return this;
    }
}
