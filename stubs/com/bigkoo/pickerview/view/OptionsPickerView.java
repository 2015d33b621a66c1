/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview.view): picks an item from a list, or an
 * item and one of its sub items from linked lists, on wheels (options1, options2) of the picker's
 * layout; returnData() tells the listener the picked indexes.
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView mWheel1;
    private final WheelView mWheel2;
    private List<T> mItems1;
    private List<List<T>> mItems2;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        initViews(R.layout.pickerview_options);
        mWheel1 = contentView.findViewById(R.id.options1);
        mWheel2 = contentView.findViewById(R.id.options2);
        View wheel3 = contentView.findViewById(R.id.options3);
        for (WheelView wheel : new WheelView[]{mWheel1, mWheel2}) {
            if (wheel != null) {
                wheel.setContentTextSize(options.textSizeContent);
                wheel.setCyclic(options.cyclic);
                wheel.setBackgroundColor(options.bgColorWheel);
            }
        }
        if (wheel3 != null) {
            wheel3.setVisibility(View.GONE);
        }
        // On a new first item the second wheel goes back to its first entry; the library keeps the
        // second wheel's old place, clamped to the new list's last item, unless restoring items is
        // turned on.
        mWheel1.setOnValueChangedListener((picker, oldVal, newVal) -> showSubItems(newVal, 0));
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    /** options2Items.get(i) holds the sub items of optionsItems.get(i). */
    public void setPicker(List<T> optionsItems, List<List<T>> options2Items) {
        mItems1 = optionsItems;
        mItems2 = options2Items;
        mWheel1.setItems(texts(optionsItems));
        if (mWheel2 != null) {
            mWheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        }
        showSubItems(mWheel1.getCurrentItem(), 0);
    }

    public void setSelectOptions(int option1) {
        mWheel1.setCurrentItem(option1);
        showSubItems(mWheel1.getCurrentItem(), 0);
    }

    private void showSubItems(int option1, int option2) {
        if (mWheel2 == null || mItems2 == null) {
            return;
        }
        List<T> sub = option1 < mItems2.size() ? mItems2.get(option1) : null;
        mWheel2.setItems(texts(sub));
        mWheel2.setCurrentItem(option2);
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener == null) {
            return;
        }
        int option2 = mItems2 != null && mWheel2 != null ? mWheel2.getCurrentItem() : 0;
        // The last argument is this picker's content view; the library passes the view given to
        // show(View) instead.
        mPickerOptions.optionsSelectListener.onOptionsSelect(mWheel1.getCurrentItem(), option2, 0, contentView);
    }

    private static List<String> texts(List<?> items) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                texts.add(item instanceof IPickerViewData
                        ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
        }
        return texts;
    }
}
