/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview.view): picks a date and time on the
 * WheelTime wheels of the picker's layout (within the range and with the labels, shown wheels and
 * start date the builder set); returnData() tells the listener the picked Date.
 */
package com.bigkoo.pickerview.view;

import android.view.Gravity;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.configure.PickerOptions;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    private final WheelTime mWheelTime;

    public TimePickerView(PickerOptions options) {
        super(options);
        initViews(R.layout.pickerview_time);
        mWheelTime = new WheelTime(contentView, options.type, Gravity.CENTER, options.textSizeContent);
        mWheelTime.setRangDate(options.startDate, options.endDate);
        mWheelTime.setLabels(options.labels);
        mWheelTime.setCyclic(options.cyclic);
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        if (options.startDate != null && date.before(options.startDate)) {
            date = options.startDate;
        } else if (options.endDate != null && date.after(options.endDate)) {
            date = options.endDate;
        }
        mWheelTime.setPicker(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
                date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), date.get(Calendar.SECOND));
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener == null) {
            return;
        }
        try {
            Date date = WheelTime.dateFormat.parse(mWheelTime.getTime());
            mPickerOptions.timeSelectListener.onTimeSelect(date, contentView);
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}
