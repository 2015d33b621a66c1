package com.obdafen.estate.mvp.ui.activity.dataanalysis.barChart;

/**
 * A point of the line drawn across the histogram's groups.
 */
public class BrokenLinePoint {
    public float x;
    public float y;
}
