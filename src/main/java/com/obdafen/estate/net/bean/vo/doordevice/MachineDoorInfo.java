/*
 * Lists the doors a door machine may be bound to; each DoorListBean has an int doorID and a name,
 * and the picker shows the name.
 */
package com.obdafen.estate.net.bean.vo.doordevice;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * The project's doors a door machine may be bound to.
 */
public class MachineDoorInfo {

    private List<DoorListBean> doorList;

    public List<DoorListBean> getDoorList() {
        return doorList;
    }

    public static class DoorListBean implements IPickerViewData {
        private int doorID;
        private String name;

        public int getDoorID() {
            return doorID;
        }

        public String getName() {
            return name;
        }

        @Override
        public String getPickerViewText() {
            // The picker row shows only the name, so two doors with the same name look alike;
            // doorID tells them apart.
            return name;
        }
    }
}
