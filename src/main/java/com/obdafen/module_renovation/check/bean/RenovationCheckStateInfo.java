package com.obdafen.module_renovation.check.bean;

/**
 * The text and colour the check detail screen shows for a renovation status.
 */
public class RenovationCheckStateInfo {

    private final int color;
    private final String text;

    public RenovationCheckStateInfo(int color, String text) {
        this.color = color;
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public String getText() {
        return text;
    }
}
