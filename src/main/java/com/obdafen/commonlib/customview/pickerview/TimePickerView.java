/*
 * Builds a date-and-time picker from a Builder's settings and lays it over a host view as a
 * full-screen scrim holding a bar and a row of six numeric wheels. The constructor fixes the
 * allowed range, builds the views and moves the wheels to the Builder's date or to now. After
 * that, a settled year or month recomputes the month and day bounds through refreshRanges. Wheel
 * numbers are always read and written through value and setValue, which go through each wheel's
 * NumericWheelAdapter. show and dismiss attach and detach the scrim, and returnData builds a
 * Calendar from all six wheels for the listener.
 */
package com.obdafen.commonlib.customview.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdafen.commonlib.R;
import com.obdafen.commonlib.customview.pickerview.adapter.WheelAdapter;
import com.obdafen.commonlib.customview.pickerview.lib.WheelView;
import com.obdafen.commonlib.customview.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Date and time picker of up to six wheels (year, month, day, hour, minute, second), shown as an
 * overlay on the activity's content view. Its top bar is either the default one (cancel, title,
 * confirm) or a caller's layout given through setLayoutRes; the wheels go below it. returnData
 * hands the picked time to the OnTimeSelectListener.
 */
public class TimePickerView {

    /**
     * time holds the shown time wheels joined by ':' ("9:5" for 09:05), or "" when none is shown;
     * date is the whole picked moment.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(String time, View v, Date date);
    }

    /**
     * Years of the default range, used unless the Builder was given both a start and an end date.
     */
    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final Builder builder;
    private final ViewGroup decorView;
    private final FrameLayout rootView;
    /**
     * Indexed by field: 0 year, 1 month shown as 1 to 12, 2 day of month, 3 hour 0 to 23, 4
     * minute, 5 second; all six are built even when hidden, so each holds a value.
     */
    private final WheelView[] wheels = new WheelView[6];
    /**
     * Inclusive bounds that the year, month and day wheels may reach.
     */
    private final Calendar start;
    private final Calendar end;
    /**
     * The submit button once it has been clicked, passed to the listener as the view; null before
     * that.
     */
    private View clickView;

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        /**
         * Default shows year, month and day only; an array shorter than six hides the wheels it
         * does not cover.
         */
        private boolean[] type = {true, true, true, false, false, false};
        private String[] labels = new String[6];
        private boolean isCenterLabel = true;
        private boolean outSideCancelable = true;
        private boolean cyclic;
        private int dividerColor = 0xFFD5D5D5;
        private int textColorCenter = 0xFF2A2A2A;
        private int textColorOut = 0xFFA8A8A8;
        private int contentSize = 18;
        private float lineSpacingMultiplier = 1.6f;
        private int gravity = Gravity.BOTTOM;
        private int layoutRes;
        private CustomListener customListener;
        private ViewGroup decorView;
        private Calendar startDate;
        private Calendar endDate;
        private Calendar date;
        private int titleBgColor = 0xFFF5F5F5;
        private int submitColor = 0xFF057DFF;
        private int cancelColor = 0xFF057DFF;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Which wheels show: year, month, day, hour, minute, second.
         */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCenterLabel(boolean isCenterLabel) {
            this.isCenterLabel = isCenterLabel;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setTextColorOut(int textColorOut) {
            this.textColorOut = textColorOut;
            return this;
        }

        /**
         * Wheel text size in sp.
         */
        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            return this;
        }

        /**
         * Only the overlay form is built: the picker always sits on the decor view.
         */
        public Builder isDialog(boolean isDialog) {
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * A caller's top bar, handed to customListener once it is inflated (inside build).
         */
        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        /**
         * Null means the activity's content view.
         */
        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private TimePickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        // Without a decor view the context must be an Activity, since it is cast to one to reach
        // the content view.
        decorView = builder.decorView != null ? builder.decorView
                : (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);

        start = Calendar.getInstance();
        end = Calendar.getInstance();
        // Both ends are needed: with only one given, the default range is used for both. The
        // millis go into fresh Calendars, so later changes to the caller's objects do not move the
        // range.
        if (builder.startDate != null && builder.endDate != null) {
            start.setTimeInMillis(builder.startDate.getTimeInMillis());
            end.setTimeInMillis(builder.endDate.getTimeInMillis());
        } else {
            start.set(DEFAULT_START_YEAR, Calendar.JANUARY, 1, 0, 0, 0);
            end.set(DEFAULT_END_YEAR, Calendar.DECEMBER, 31, 23, 59, 59);
        }

        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Translucent black scrim over the host; being clickable it takes taps itself, which close
        // the picker only when outSideCancelable is set.
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(v -> {
            if (builder.outSideCancelable) {
                dismiss();
            }
        });

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // Clickable, so a tap on the panel is consumed here and never reaches the scrim's dismiss
        // listener.
        content.setClickable(true);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, builder.gravity);
        rootView.addView(content, contentParams);

        LayoutInflater inflater = LayoutInflater.from(context);
        // A caller's layout replaces the default bar; nothing here wires its views, so returnData
        // and dismiss run only if the CustomListener's code calls them.
        if (builder.layoutRes != 0) {
            View custom = inflater.inflate(builder.layoutRes, content, false);
            content.addView(custom);
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        } else {
            View topBar = inflater.inflate(R.layout.common_pickerview_topbar, content, false);
            content.addView(topBar);
            topBar.setBackgroundColor(builder.titleBgColor);
            TextView submit = topBar.findViewById(R.id.btnSubmit);
            TextView cancel = topBar.findViewById(R.id.btnCancel);
            submit.setTextColor(builder.submitColor);
            cancel.setTextColor(builder.cancelColor);
            submit.setOnClickListener(v -> {
                // Stored before returnData so the listener receives this button.
                clickView = v;
                returnData();
                dismiss();
            });
            cancel.setOnClickListener(v -> dismiss());
        }

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < wheels.length; i++) {
            WheelView wheel = new WheelView(context);
            wheel.setCyclic(builder.cyclic);
            wheel.setDividerColor(builder.dividerColor);
            wheel.setTextColorCenter(builder.textColorCenter);
            wheel.setTextColorOut(builder.textColorOut);
            wheel.setTextSize(builder.contentSize);
            wheel.setLineSpacingMultiplier(builder.lineSpacingMultiplier);
            wheel.setLabel(builder.labels[i]);
            wheel.isCenterLabel(builder.isCenterLabel);
            // A missing or short type array hides the wheel instead of failing on the index.
            boolean shown = builder.type != null && i < builder.type.length && builder.type[i];
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
            // Only the year and month bound the other wheels, so only their settled selections
            // trigger refreshRanges.
            final int field = i;
            wheel.setOnItemSelectedListener(index -> {
                if (field < 2) {
                    refreshRanges();
                }
            });
            wheels[i] = wheel;
            // Width 0 with weight 1 splits the row evenly among visible wheels, since GONE wheels
            // take no space.
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Runs last because it gives every wheel its adapter; value cannot read a wheel without
        // one.
        setDate(builder.date != null ? builder.date : Calendar.getInstance());
    }

    /**
     * Wheels of consecutive numbers, min to max.
     */
    private static class NumericWheelAdapter implements WheelAdapter<Integer> {
        private final int min;
        private final int max;

        NumericWheelAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public Integer getItem(int index) {
            return min + index;
        }

        @Override
        public int indexOf(Integer value) {
            // No bounds check here; setValue clamps the value into min to max before asking for
            // its index.
            return value - min;
        }
    }

    /**
     * The cast holds because every wheel's adapter comes from setDate or refreshRanges.
     */
    private int value(int field) {
        NumericWheelAdapter adapter = (NumericWheelAdapter) wheels[field].getAdapter();
        return adapter.getItem(wheels[field].getCurrentItem());
    }

    private void setValue(int field, int value) {
        NumericWheelAdapter adapter = (NumericWheelAdapter) wheels[field].getAdapter();
        // An out-of-range value lands on the nearest end: asking for day 31 on a 1 to 30 wheel
        // selects 30.
        int clamped = Math.max(adapter.min, Math.min(value, adapter.max));
        wheels[field].setCurrentItem(adapter.indexOf(clamped));
    }

    /**
     * Bounds of each wheel for the picked year and month: months and days are cut at the range's
     * first and last day, and the day wheel has as many days as the month.
     */
    private void refreshRanges() {
        // Example: if the range starts on day 15 of month 3 of its first year, and that year is
        // picked with month 2 and day 10, the month wheel becomes 3 to 12 and moves to 3, and the
        // day wheel becomes 15 to 31 and moves to 15.
        int year = value(0);
        int month = value(1);
        int day = value(2);

        int startYear = start.get(Calendar.YEAR);
        int endYear = end.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0 and the wheel from 1, hence the + 1 here and the - 1
        // wherever a Calendar is built.
        int minMonth = year == startYear ? start.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = year == endYear ? end.get(Calendar.MONTH) + 1 : 12;
        wheels[1].setAdapter(new NumericWheelAdapter(minMonth, maxMonth));
        setValue(1, month);
        // Re-read after clamping, because the day bounds must use the month actually shown.
        month = value(1);

        Calendar monthCal = Calendar.getInstance();
        // Cleared, so only the year and month, with day 1, decide getActualMaximum: February gives
        // 28 or 29, and a picked day 31 then clamps to that last day.
        monthCal.clear();
        monthCal.set(year, month - 1, 1);
        int minDay = year == startYear && month == start.get(Calendar.MONTH) + 1 ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = year == endYear && month == end.get(Calendar.MONTH) + 1
                ? end.get(Calendar.DAY_OF_MONTH) : monthCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        wheels[2].setAdapter(new NumericWheelAdapter(minDay, maxDay));
        setValue(2, day);
    }

    /**
     * Moves the wheels to date, held within the picker's range.
     */
    public void setDate(Calendar date) {
        // target may end up as start or end itself; it is only read, never changed.
        Calendar target = date;
        if (target.before(start)) {
            target = start;
        } else if (target.after(end)) {
            target = end;
        }
        // Hour, minute and second wheels always span the whole day; only year, month and day are
        // bounded by the range.
        wheels[0].setAdapter(new NumericWheelAdapter(start.get(Calendar.YEAR), end.get(Calendar.YEAR)));
        wheels[3].setAdapter(new NumericWheelAdapter(0, 23));
        wheels[4].setAdapter(new NumericWheelAdapter(0, 59));
        wheels[5].setAdapter(new NumericWheelAdapter(0, 59));
        setValue(0, target.get(Calendar.YEAR));
        // Month and day first get their widest bounds so the target's values survive setValue's
        // clamp; refreshRanges then narrows them for the picked year and month.
        wheels[1].setAdapter(new NumericWheelAdapter(1, 12));
        setValue(1, target.get(Calendar.MONTH) + 1);
        wheels[2].setAdapter(new NumericWheelAdapter(1, 31));
        setValue(2, target.get(Calendar.DAY_OF_MONTH));
        // setCurrentItem calls no item listener, so setting the year and month above did not
        // recompute the ranges and it has to be done here.
        refreshRanges();
        setValue(3, target.get(Calendar.HOUR_OF_DAY));
        setValue(4, target.get(Calendar.MINUTE));
        setValue(5, target.get(Calendar.SECOND));
    }

    /**
     * Hands the picked time to the listener; the picker stays open.
     */
    public void returnData() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        // Hidden wheels still count: with only the date shown, the time part comes from whatever
        // setDate left on the hour, minute and second wheels.
        picked.set(value(0), value(1) - 1, value(2), value(3), value(4), value(5));
        StringBuilder time = new StringBuilder();
        // Numbers are appended without zero padding and a hidden wheel is skipped, so a shown hour
        // 9 and second 30 with the minute hidden give "9:30".
        for (int field = 3; field < 6; field++) {
            if (wheels[field].getVisibility() == View.VISIBLE) {
                if (time.length() > 0) {
                    time.append(':');
                }
                time.append(value(field));
            }
        }
        if (builder.listener != null) {
            builder.listener.onTimeSelect(time.toString(), clickView, picked.getTime());
        }
    }

    public void show() {
        // Guarded so a second show does not try to add a view that already has a parent.
        if (!isShowing()) {
            decorView.addView(rootView);
        }
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        if (isShowing()) {
            decorView.removeView(rootView);
        }
    }
}
