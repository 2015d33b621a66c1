package com.obdafen.module_property_report.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of warningLabel/findWarningLabelByCondition: the labels of a report kind. */
public class LabelListBean implements Serializable {

    private List<LabelsBean> labels;

    public List<LabelsBean> getLabels() {
        return labels;
    }

    public void setLabels(List<LabelsBean> labels) {
        this.labels = labels;
    }
}
