/*
 * Holds arrival figures for environment patrol points: how many points were reached and not
 * reached, the total, and two progress values as doubles. Every field defaults to 0 until set.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean;

public class XGLinesEnvironmentBean {
    /**
     * arriveCount : 0
     * notArriveCount : 0
     * count : 0
     * progress : 0
     * notProgress : 0
     */

    private int arriveCount;
    private int notArriveCount;
    /**
     * Stored separately; nothing checks that arriveCount plus notArriveCount equals count.
     */
    private int count;
    private double progress;
    /**
     * Held independently of progress; nothing here keeps the two in step.
     */
    private double notProgress;

    public int getArriveCount() {
        return arriveCount;
    }

    public void setArriveCount(int arriveCount) {
        this.arriveCount = arriveCount;
    }

    public int getNotArriveCount() {
        return notArriveCount;
    }

    public void setNotArriveCount(int notArriveCount) {
        this.notArriveCount = notArriveCount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public double getNotProgress() {
        return notProgress;
    }

    public void setNotProgress(double notProgress) {
        this.notProgress = notProgress;
    }
}
