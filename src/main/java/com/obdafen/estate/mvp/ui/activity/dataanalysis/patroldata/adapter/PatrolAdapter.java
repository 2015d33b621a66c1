/*
 * Static helpers that push LiveData values into an XPieView pie chart and its centre number, and
 * write a float into a TextView. Each takes the target view first and reads the LiveData's current
 * value once, so later changes to that value reach the view only when the helper is called again.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.adapter;

import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.obdafen.estate.mvp.ui.activity.dataanalysis.barChart.XPieView;

import java.util.List;

public class PatrolAdapter {
    public static void loadPieView(XPieView view, MutableLiveData<List<XPieView.XPieItem>> data) {
        // The chart is cleared and redrawn before the null check, so a null LiveData or null value
        // leaves an empty chart rather than stale slices.
        view.clearData();
        view.invalidate();
        if (data == null || data.getValue() == null) return;
        for (int i = 0; i < data.getValue().size(); i++) {
            view.addItem(data.getValue().get(i));
        }
        // The animator starts only after every item is added, so it covers the full set of slices.
        view.enableAnimator(3000);
    }

    public static void setPieViewCenterData(XPieView view, MutableLiveData<Double> data) {
        if (data == null || data.getValue() == null) return;
        // The Double is narrowed to float for XPieView. Unlike loadPieView, a null LiveData or
        // value returns early and leaves the previous centre number on screen.
        view.setCenterNum(data.getValue().floatValue());
        view.startNumAnimator(3000);
    }

    public static void setText(TextView view, float data) {
        view.setText(String.valueOf(data));
    }
}
