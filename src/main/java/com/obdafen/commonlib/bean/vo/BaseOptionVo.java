package com.obdafen.commonlib.bean.vo;

import com.obdafen.commonlib.customview.dialog.BaseWheelSelect;

/**
 * A selectable option of a wheel or list: its name, a type code and whether it is the checked one.
 */
public class BaseOptionVo extends BaseWheelSelect {

    public int type;
    public boolean isChecked;

    public BaseOptionVo(String name) {
        super(name);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
