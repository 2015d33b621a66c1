package com.obdafen.commonlib.bean.vo;

import com.obdafen.commonlib.customview.dialog.BaseWheelSelect;

/**
 * A handling line to hand an event over to, with its type code.
 */
public class SelectorHandlerBean extends BaseWheelSelect {

    private int type;

    public SelectorHandlerBean(String name) {
        super(name);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
