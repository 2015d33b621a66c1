/*
 * Shows a list of data items as tappable TextView labels that flow left to right and wrap onto new
 * rows. setLabels builds one styled label per item and keeps the items in mLabelDatas at the same
 * index as the child views, so one position indexes both. Selection is a list of positions in
 * mSelects, which setSelects copies onto each child's selected state. onMeasure and onLayout apply
 * the same wrap rule, so the rows that are measured are the rows that get laid out.
 */
package com.obdafen.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdafen.commonlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels laid out in rows that wrap. A tap on a label selects it (one at a time) and goes to the
 * OnLabelClickListener; in indicator mode the labels only show, and taps change nothing.
 */
public class LabelsView extends ViewGroup {

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    private static final int SPACE_DP = 8;
    private static final int PADDING_H_DP = 12;
    private static final int PADDING_V_DP = 5;

    /**
     * Gap in pixels between labels on a row and between rows.
     */
    private final int mSpace;
    private final List<Object> mLabelDatas = new ArrayList<>();
    private final List<Integer> mSelects = new ArrayList<>();
    private boolean mIndicator;
    private OnLabelClickListener mOnLabelClickListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpace = dp(SPACE_DP);
    }

    /**
     * Converts dp to pixels and truncates the result: at density 1.5, 5 dp gives 7.5, which
     * becomes 7.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** One label for each item, showing the item's text (e.g. an empty list of beans clears). */
    public <T> void setLabels(List<T> labels) {
        setLabels(labels, (label, position, data) -> String.valueOf(data));
    }

    /**
     * Replaces the labels, one for each item of data, with the text that provider gives; the
     * selection is cleared.
     */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        // Old children, data and selection are all dropped first, so a null list leaves the view
        // empty.
        removeAllViews();
        mLabelDatas.clear();
        mSelects.clear();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            T data = labels.get(i);
            TextView label = new TextView(getContext());
            label.setPadding(dp(PADDING_H_DP), dp(PADDING_V_DP), dp(PADDING_H_DP), dp(PADDING_V_DP));
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.common_label_text));
            label.setBackgroundResource(R.drawable.common_label_bg);
            label.setText(provider.getLabelText(label, i, data));
            // Each click lambda captures its own index, which matches both the child position and
            // the mLabelDatas entry.
            final int position = i;
            label.setOnClickListener(v -> onLabelClick(label, position));
            mLabelDatas.add(data);
            addView(label);
        }
    }

    private void onLabelClick(TextView label, int position) {
        if (mIndicator) {
            return;
        }
        // A tap replaces the whole selection with the tapped position, so only one label stays
        // selected.
        setSelects(position);
        if (mOnLabelClickListener != null) {
            mOnLabelClickListener.onLabelClick(label, mLabelDatas.get(position), position);
        }
    }

    public void setSelects(int... positions) {
        mSelects.clear();
        for (int position : positions) {
            // Positions outside the current labels are dropped silently; calling with no arguments
            // clears the selection.
            if (position >= 0 && position < getChildCount()) {
                mSelects.add(position);
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is updated, not just the new ones, so previously selected labels are
            // turned off.
            getChildAt(i).setSelected(mSelects.contains(i));
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectLabelDatas() {
        List<T> datas = new ArrayList<>();
        for (int position : mSelects) {
            // Items come back in the order mSelects holds them; T is unchecked, so a wrong type
            // fails only where the caller uses an element.
            datas.add((T) mLabelDatas.get(position));
        }
        return datas;
    }

    /**
     * In indicator mode taps neither select nor reach the listener.
     */
    public void setIndicator(boolean indicator) {
        mIndicator = indicator;
    }

    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        mOnLabelClickListener = onLabelClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width there is no limit, so all labels stay on one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Wraps when the gap plus this label would pass the available width. A label wider
            // than the row still sits alone on a row, because lineWidth is 0 then. Example with an
            // 8 px gap and 300 px available: widths 100, 100, 100 give 100, then 208, then 316 >
            // 300, so the third label starts row two.
            if (lineWidth > 0 && bounded && lineWidth + mSpace + w > maxWidth) {
                totalHeight += lineHeight + mSpace;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mSpace : 0) + w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last row has no gap below it, so its height is added without mSpace.
        totalHeight += lineHeight;
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x already includes the trailing gap, so this matches the measure rule: a label
            // starts a new row when it would pass the right padding, unless it is first on its
            // row.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpace;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpace;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
