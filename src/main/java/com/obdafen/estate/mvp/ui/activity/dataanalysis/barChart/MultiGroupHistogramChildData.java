package com.obdafen.estate.mvp.ui.activity.dataanalysis.barChart;

/**
 * One bar of a group: its value and the unit written after it.
 */
public class MultiGroupHistogramChildData {

    private float value;
    private String suffix;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
