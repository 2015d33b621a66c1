/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview.view): the year, month, day, hour,
 * minute and second wheels found in a view (ids year, month, day, hour, min, second), of which
 * the type flags show some. Months and days follow the picked year and month and stay inside the
 * range of dates; getTime() gives the picked time as "year-month-day hour:minute:second" (month
 * counted from 1), which dateFormat parses.
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.R;
import com.contrarywind.view.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class WheelTime {

    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final WheelView wvHours;
    private final WheelView wvMinutes;
    private final WheelView wvSeconds;

    private int startYear = 1900;
    private int startMonth = 1;
    private int startDay = 1;
    private int endYear = 2100;
    private int endMonth = 12;
    private int endDay = 31;
    private int mMonth = 1;
    private int mDay = 1;

    /** gravity is where the texts sit in the wheels, which centre them; textSize is in sp. */
    public WheelTime(View view, boolean[] type, int gravity, int textSize) {
        wvYear = view.findViewById(R.id.year);
        wvMonth = view.findViewById(R.id.month);
        wvDay = view.findViewById(R.id.day);
        wvHours = view.findViewById(R.id.hour);
        wvMinutes = view.findViewById(R.id.min);
        wvSeconds = view.findViewById(R.id.second);
        WheelView[] wheels = {wvYear, wvMonth, wvDay, wvHours, wvMinutes, wvSeconds};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setContentTextSize(textSize);
            wheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
        }
        wvHours.setItems(numbers(0, 23));
        wvMinutes.setItems(numbers(0, 59));
        wvSeconds.setItems(numbers(0, 59));
        wvYear.setOnValueChangedListener((picker, oldVal, newVal) -> showMonths(mMonth));
        wvMonth.setOnValueChangedListener((picker, oldVal, newVal) -> {
            mMonth = firstMonth() + newVal;
            showDays(mDay);
        });
        wvDay.setOnValueChangedListener((picker, oldVal, newVal) -> mDay = firstDay() + newVal);
        setPicker(startYear, startMonth - 1, startDay, 0, 0, 0);
    }

    /** Sets the picked time; month counts from 0 as in Calendar. */
    public void setPicker(int year, int month, int day, int h, int m, int s) {
        wvYear.setItems(numbers(startYear, endYear));
        wvYear.setCurrentItem(year - startYear);
        mDay = day;
        showMonths(month + 1);
        wvHours.setCurrentItem(h);
        wvMinutes.setCurrentItem(m);
        wvSeconds.setCurrentItem(s);
    }

    /** Keeps the picked dates within start and end (null for no bound). */
    void setRangDate(Calendar start, Calendar end) {
        if (start != null) {
            startYear = start.get(Calendar.YEAR);
            startMonth = start.get(Calendar.MONTH) + 1;
            startDay = start.get(Calendar.DAY_OF_MONTH);
        }
        if (end != null) {
            endYear = end.get(Calendar.YEAR);
            endMonth = end.get(Calendar.MONTH) + 1;
            endDay = end.get(Calendar.DAY_OF_MONTH);
        }
    }

    /** Texts after the numbers of the six wheels. */
    void setLabels(String[] labels) {
        WheelView[] wheels = {wvYear, wvMonth, wvDay, wvHours, wvMinutes, wvSeconds};
        for (int i = 0; i < wheels.length && i < labels.length; i++) {
            wheels[i].setLabel(labels[i]);
        }
    }

    void setCyclic(boolean cyclic) {
        for (WheelView wheel : new WheelView[]{wvYear, wvMonth, wvDay, wvHours, wvMinutes, wvSeconds}) {
            wheel.setCyclic(cyclic);
        }
    }

    public String getTime() {
        return currentYear() + "-" + mMonth + "-" + mDay + " "
                + wvHours.getCurrentItem() + ":" + wvMinutes.getCurrentItem() + ":" + wvSeconds.getCurrentItem();
    }

    private int currentYear() {
        return startYear + wvYear.getCurrentItem();
    }

    private int firstMonth() {
        return currentYear() == startYear ? startMonth : 1;
    }

    private int firstDay() {
        return currentYear() == startYear && mMonth == startMonth ? startDay : 1;
    }

    /** Shows the months of the picked year, keeping month (from 1) where it can. */
    private void showMonths(int month) {
        int first = firstMonth();
        int last = currentYear() == endYear ? endMonth : 12;
        wvMonth.setItems(numbers(first, last));
        mMonth = Math.max(first, Math.min(month, last));
        wvMonth.setCurrentItem(mMonth - first);
        showDays(mDay);
    }

    /** Shows the days of the picked month, keeping day where it can. */
    private void showDays(int day) {
        int first = firstDay();
        int last = new GregorianCalendar(currentYear(), mMonth - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        if (currentYear() == endYear && mMonth == endMonth) {
            last = Math.min(last, endDay);
        }
        wvDay.setItems(numbers(first, last));
        mDay = Math.max(first, Math.min(day, last));
        wvDay.setCurrentItem(mDay - first);
    }

    private static List<String> numbers(int from, int to) {
        List<String> numbers = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            numbers.add(String.valueOf(i));
        }
        return numbers;
    }
}
