package com.obdafen.module_property_report.bean;

import java.io.Serializable;

/** A report label the user can pick; its id is sent as labelId. */
public class LabelsBean implements Serializable {

    private int id;
    private String labelName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
