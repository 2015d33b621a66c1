/*
 * Drives three pickers the way a user would and checks the value each hands to its listener. The
 * wheel dialog is dragged with raw touch events measured in rows. The time picker is read through
 * returnData with a date set inside and then beyond its range. The calendar gets item clicks on
 * its day grid before confirm. Each callback stores its value in an AtomicReference so the test
 * can read it afterwards.
 */
package com.obdafen.commonlib.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import com.obdafen.commonlib.R;
import com.obdafen.commonlib.customview.dialog.BaseWheelSelect;
import com.obdafen.commonlib.customview.dialog.SelectWheelDialog;
import com.obdafen.commonlib.customview.pickerview.TimePickerView;
import com.obdafen.commonlib.customview.pickerview.lib.WheelView;
import com.obdafen.commonlib.utils.calendar.DialogCalenderChoose;
import com.obdafen.commonlib.utils.calendar.bean.CalendarSelectResultBean;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import testsupport.AppTest;

/**
 * The wheel, time and calendar pickers: what the user turns to or taps is what comes back. Native
 * graphics give the wheel's text its real height.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickersTest extends AppTest {

    /**
     * JUnit makes a new test object for each test, so every test gets its own set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void wheelDialogConfirmsTheRowDraggedToTheMiddle() {
        AtomicReference<BaseWheelSelect> picked = new AtomicReference<>();
        SelectWheelDialog<BaseWheelSelect> dialog = new SelectWheelDialog<>(activity);
        dialog.setData(Arrays.asList(new BaseWheelSelect("安防"), new BaseWheelSelect("工程"), new BaseWheelSelect("客服")));
        dialog.setListener(item -> picked.set(item));
        dialog.show();
        WheelView wheel = dialog.findViewById(R.id.dialog_role_select_wheel);
        // Unspecified measure specs let the wheel size itself from its text; the height divided by
        // seven is taken as one row.
        wheel.measure(0, 0);
        float row = wheel.getMeasuredHeight() / 7f;

        long t = SystemClock.uptimeMillis();
        // Pressing at row 4 and moving to row 2 drags the list up two rows, from the first item to
        // the third (安防 to 客服); the release comes 950 ms after the last move, at the same height.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 4 * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 2 * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 2 * row, 0));
        dialog.findViewById(R.id.tv_confirm).performClick();

        assertEquals("客服", picked.get().getName());
    }

    @Test
    public void timePickerHandsBackTheShownTimeWithinItsRange() {
        AtomicReference<String> time = new AtomicReference<>();
        AtomicReference<Date> date = new AtomicReference<>();
        Calendar start = day(2020, 1, 1, 0, 0);
        Calendar end = day(2022, 12, 31, 23, 59);
        TimePickerView picker = new TimePickerView.Builder(activity, (t, v, d) -> {
            time.set(t);
            date.set(d);
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setRangDate(start, end)
                .setDate(day(2021, 3, 15, 9, 5))
                .build();
        picker.show();
        assertTrue(picker.isShowing());

        picker.returnData();
        // Hour and minute come back unpadded, so 9 and 5 give 9:5.
        assertEquals("9:5", time.get());
        assertEquals(day(2021, 3, 15, 9, 5).getTime(), date.get());

        // A date past the range end, 2030 against 2022-12-31 23:59, comes back as the end itself.
        picker.setDate(day(2030, 6, 1, 8, 0));
        picker.returnData();
        assertEquals(end.getTime(), date.get());
    }

    @Test
    public void calendarConfirmsTheTappedRangeInsideItsBounds() {
        AtomicReference<CalendarSelectResultBean> result = new AtomicReference<>();
        DialogCalenderChoose dialog = new DialogCalenderChoose(activity)
                .setOnCalendarResult(result::set)
                .setGregorianMonth(2021, 2021, 0, 1, 3, 20);
        dialog.show();
        GridView days = dialog.findViewById(R.id.calendar_day_gv);
        // March 2021 opens; it starts on a Monday, after one blank Sunday cell.
        for (int day : new int[]{5, 3, 10, 25}) {
            // Position and id are both the tapped number; with one blank cell first, position n is
            // March n. Of the taps 5, 3, 10 and 25, the confirmed range is 3 to 10.
            days.performItemClick(null, day, day);
        }
        tap(activity.getString(R.string.common_confirm));

        assertFalse(dialog.isShowing());
        assertEquals("2021-3-3", result.get().getStartDay().toString());
        assertEquals("2021-3-10", result.get().getEndDay().toString());
    }

    /**
     * Month is one-based here and shifted to Calendar's zero-based month; clear zeroes seconds and
     * milliseconds so getTime compares exactly.
     */
    private static Calendar day(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar;
    }
}
