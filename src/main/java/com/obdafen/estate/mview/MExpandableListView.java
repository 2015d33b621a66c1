/*
 * Measures the list at the full height of all its rows, so that an enclosing scroll view does the
 * scrolling.
 */
package com.obdafen.estate.mview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 使ExpandableListView变成能被ScrollView包含的组件
 */
public class MExpandableListView extends ExpandableListView {
    public MExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 fits in the 30 size bits of a MeasureSpec, whose top two bits hold the
        // mode.
        super.onMeasure(widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        View.MeasureSpec.AT_MOST));

    }
}
