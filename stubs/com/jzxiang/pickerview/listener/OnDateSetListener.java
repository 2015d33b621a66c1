/*
 * Stand-in for the jzxiang TimePickerDialog (com.jzxiang.pickerview.listener): told the picked
 * time, in milliseconds, when the dialog's sure button is tapped.
 */
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
