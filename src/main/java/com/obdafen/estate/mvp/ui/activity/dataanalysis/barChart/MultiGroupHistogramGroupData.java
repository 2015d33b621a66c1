package com.obdafen.estate.mvp.ui.activity.dataanalysis.barChart;

import java.util.List;

/**
 * One group of bars: its name under the axis, its bars, and the share handled (0 to 1) that the
 * line across the groups passes through.
 */
public class MultiGroupHistogramGroupData {

    private String groupName;
    private double handlePercent;
    private List<MultiGroupHistogramChildData> childDataList;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public double getHandlePercent() {
        return handlePercent;
    }

    public void setHandlePercent(double handlePercent) {
        this.handlePercent = handlePercent;
    }

    public List<MultiGroupHistogramChildData> getChildDataList() {
        return childDataList;
    }

    public void setChildDataList(List<MultiGroupHistogramChildData> childDataList) {
        this.childDataList = childDataList;
    }
}
