/*
 * Holds one string; getPickerViewText returns data unchanged, so the wheel shows exactly the text
 * set through setData.
 */
package com.obdafen.commonlib.bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * One text entry of a picker wheel.
 */
public class SingleBean implements IPickerViewData {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String getPickerViewText() {
        return data;
    }
}
