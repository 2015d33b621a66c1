package com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean;

import java.util.List;

/**
 * An environment patrol line on one day: how many checkpoints it has, how many were reached, and
 * each checkpoint with the time it was reached (empty when not reached).
 */
public class DayEnvironmentShiftsBean {

    private int total;
    private int arrived;
    private List<RowBean> row;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getArrived() {
        return arrived;
    }

    public void setArrived(int arrived) {
        this.arrived = arrived;
    }

    public List<RowBean> getRow() {
        return row;
    }

    public void setRow(List<RowBean> row) {
        this.row = row;
    }

    public static class RowBean {
        private String nodeName;
        private String arriveTime;

        public String getNodeName() {
            return nodeName;
        }

        public void setNodeName(String nodeName) {
            this.nodeName = nodeName;
        }

        public String getArriveTime() {
            return arriveTime;
        }

        public void setArriveTime(String arriveTime) {
            this.arriveTime = arriveTime;
        }
    }
}
