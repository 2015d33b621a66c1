/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview.listener): told the picked date of a
 * TimePickerView when its data is returned.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
