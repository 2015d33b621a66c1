package com.obdafen.commonlib.customview.dialog;

import java.io.Serializable;

/**
 * An item of SelectWheelDialog; the wheel shows its name.
 */
public class BaseWheelSelect implements Serializable {

    private String name;

    public BaseWheelSelect(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
