package com.obdafen.estate.net.bean.vo.doordevice;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * A floor a door machine may stand on: its name and id (0 none, above ground positive, below
 * ground negative).
 */
public class MachineFloorBean implements IPickerViewData {

    private final String name;
    private final int floorId;

    public MachineFloorBean(String name, int floorId) {
        this.name = name;
        this.floorId = floorId;
    }

    public String getName() {
        return name;
    }

    public int getFloorId() {
        return floorId;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
