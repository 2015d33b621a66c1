/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview.listener): told the picked index of each
 * wheel of an OptionsPickerView when its data is returned.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
