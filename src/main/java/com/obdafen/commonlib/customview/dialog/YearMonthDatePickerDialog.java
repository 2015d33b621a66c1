/*
 * Turns the platform DatePickerDialog into a month-and-year picker. onCreate looks up the
 * platform's own picker views by their android ids, rebuilds their container with month before
 * year and hides the day picker. The title shows the selection as year 年 month 月, both at
 * construction and on each change.
 */
package com.obdafen.commonlib.customview.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class YearMonthDatePickerDialog extends DatePickerDialog {
    public YearMonthDatePickerDialog(Context context, int themeResId, OnDateSetListener listener, int year, int month, int day) {
        super(context, themeResId, listener, year, month, day);
        // month is zero-based, so it is shown plus one: year 2020 with month 0 gives 2020年1月.
        setTitle(year + "年" + (month+1) + "月");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //显示选择器
        int pickerId = getContext().getResources().getIdentifier("android:id/pickers", null, null);
        LinearLayout picker = (LinearLayout)findViewById(pickerId);
        if(picker != null) {
            //获取月、年进行重新排布
            int monthId = getContext().getResources().getIdentifier("android:id/month", null, null);
            int yearId = getContext().getResources().getIdentifier("android:id/year", null, null);
            NumberPicker mounthNumberPicker = (NumberPicker) findViewById(monthId);
            NumberPicker yearNumberPicker = (NumberPicker) findViewById(yearId);
            //重新排布
            picker.removeAllViews();
            if(mounthNumberPicker!=null)
                picker.addView(mounthNumberPicker);
            if(yearNumberPicker!=null)
                picker.addView(yearNumberPicker);
        }
        //隐藏天的布局
        int dayId = getContext().getResources().getIdentifier("android:id/day", null, null);
        // Hides the day picker where it is still attached, which covers a layout whose pickers
        // container was not found.
        View dayPicker = findViewById(dayId);
        if(dayPicker!=null)
            dayPicker.setVisibility(View.GONE);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        // Lets the base class update its selection first, then rewrites the title with the same
        // zero-based month plus one.
        super.onDateChanged(view, year, month, dayOfMonth);
        setTitle(year + "年" + (month+1) + "月");
    }
}
