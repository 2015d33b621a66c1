/*
 * Holds one list of Door entries in rows, plus a separate int total. Nothing here ties total to
 * rows.size(). Each Door setter returns the door itself, so its four fields can be set in one
 * chain.
 */
package com.obdafen.estate.net.bean.vo.ble;

import java.util.List;

public class BleSettingListVo {

    /**
     * Null until assigned, since it has no initializer.
     */
    public List<Door> rows;
    public int total;

    public static class Door {
        private String name;
        private String devicePath;
        private int deviceTyp;
        private int id;

        public String getName() {
            return name;
        }

        public Door setName(String name) {
            this.name = name;
            return this;
        }

        public String getDevicePath() {
            return devicePath;
        }

        public Door setDevicePath(String devicePath) {
            this.devicePath = devicePath;
            return this;
        }

        public int getDeviceTyp() {
            return deviceTyp;
        }

        public Door setDeviceTyp(int deviceTyp) {
            this.deviceTyp = deviceTyp;
            return this;
        }

        public int getId() {
            return id;
        }

        public Door setId(int id) {
            this.id = id;
            return this;
        }
    }
}
