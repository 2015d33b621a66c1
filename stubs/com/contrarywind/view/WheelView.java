/*
 * Stand-in for the wheel view of Android-PickerView (com.contrarywind.view): one scrolling column
 * of texts from which the user picks one, built on the platform's NumberPicker. Picker layouts
 * (pickerview_options, pickerview_time and the app's own picker layouts) hold these.
 */
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends NumberPicker {

    private final List<String> mItems = new ArrayList<>();
    private String mLabel = "";
    private boolean mCyclic;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        refresh(0);
    }

    /** The texts of the column; the current item stays where it was as far as it can. */
    public void setItems(List<String> items) {
        int current = getCurrentItem();
        mItems.clear();
        mItems.addAll(items);
        refresh(current);
    }

    /** Text shown after every item, such as a unit. */
    public void setLabel(String label) {
        mLabel = label == null ? "" : label;
        refresh(getCurrentItem());
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        setWrapSelectorWheel(cyclic && mItems.size() > 1);
    }

    /** Text size in sp. */
    public void setContentTextSize(float sizeSp) {
        setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                getResources().getDisplayMetrics()));
    }

    public void setCurrentItem(int index) {
        setValue(Math.max(0, Math.min(index, getMaxValue())));
    }

    public int getCurrentItem() {
        return mItems.isEmpty() ? 0 : getValue();
    }

    public int getItemsCount() {
        return mItems.size();
    }

    private void refresh(int current) {
        String[] shown = new String[Math.max(1, mItems.size())];
        if (mItems.isEmpty()) {
            shown[0] = "";
        }
        for (int i = 0; i < mItems.size(); i++) {
            shown[i] = mItems.get(i) + mLabel;
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(shown.length - 1);
        setDisplayedValues(shown);
        setValue(Math.max(0, Math.min(current, shown.length - 1)));
        setWrapSelectorWheel(mCyclic && mItems.size() > 1);
        setEnabled(!mItems.isEmpty());
    }
}
