/*
 * Holds the user's rooms; each Item carries a room code, a name and the do-not-disturb value, the
 * only field with a setter.
 */
package com.obdafen.qcloudsdk.net.vo;

import java.util.List;

/**
 * The user's rooms, each with its do-not-disturb switch (notdisturb 1 on, 0 off).
 */
public class RoomInfoVo {

    /**
     * Never initialised here, so null until filled; callers must check before iterating.
     */
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    public static class Item {
        private String roomCode;
        private String name;
        private int notdisturb;

        public String getRoomCode() {
            return roomCode;
        }

        public String getName() {
            return name;
        }

        public int getNotdisturb() {
            return notdisturb;
        }

        public void setNotdisturb(int notdisturb) {
            this.notdisturb = notdisturb;
        }
    }
}
