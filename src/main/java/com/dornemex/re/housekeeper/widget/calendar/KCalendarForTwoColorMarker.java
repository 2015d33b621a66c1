/*
 * Draws a 7-by-6 grid of day numbers for one month from mDays, 42 "yyyy-MM-dd" texts that
 * showCalendar fills starting on the Sunday on or before the 1st. mMarks and mBgColors map those
 * texts to a colour index and a drawable resource. addMarks and setCalendarDayBgColor normalize
 * their input so the lookups in onDraw match. Touches go to a GestureDetector: a single tap maps
 * the point to a cell and reports its text, and a mostly horizontal fling pages a month through
 * changeMonth, which also notifies the date listener.
 */
package com.dornemex.re.housekeeper.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A month calendar of six weeks (with the neighbouring months' days greyed) that can mark days
 * with one of two colours (a dot under the day) and give days a background drawable (e.g. the
 * selected day). Days are "yyyy-MM-dd" texts. A tap on a day tells the OnCalendarClickListener;
 * paging months tells the OnCalendarDateChangedListener.
 */
public class KCalendarForTwoColorMarker extends View {
    /**
     * onDraw picks a colour by the absolute mark value modulo the array length, so index 2 draws
     * like 0 and -1 like 1.
     */
    private static final int[] MARK_COLORS = {Color.rgb(0x2e, 0x9e, 0x5b), Color.rgb(0xf0, 0x8c, 0x1e)};

    public interface OnCalendarClickListener {
        void onCalendarClick(int year, int month, String day);
    }

    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }

    private int mYear;
    private int mMonth;
    /**
     * Always 42 entries, six rows of seven, reassigned in place by showCalendar.
     */
    private final String[] mDays = new String[42];
    /**
     * Keys are normalized day texts; values are colour indices into MARK_COLORS.
     */
    private final Map<String, Integer> mMarks = new HashMap<>();
    /**
     * Values are drawable resource ids, not colours, keyed by normalized day text.
     */
    private final Map<String, Integer> mBgColors = new HashMap<>();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;
    private OnCalendarClickListener mClickListener;
    private OnCalendarDateChangedListener mDateChangedListener;

    public KCalendarForTwoColorMarker(Context context) {
        this(context, null);
    }

    public KCalendarForTwoColorMarker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        Calendar now = Calendar.getInstance();
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector go on to report the later tap and
                // fling.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Example: on a 700 by 600 pixel view, a tap at (250, 150) gives column 2 and row
                // 1, so index 9. Math.max avoids dividing by zero before layout, and the clamp
                // keeps edge taps within 0 to 41.
                int column = (int) (e.getX() * 7 / Math.max(1, getWidth()));
                int row = (int) (e.getY() * 6 / Math.max(1, getHeight()));
                int index = Math.min(41, Math.max(0, row * 7 + column));
                if (mClickListener != null) {
                    // The reported day can belong to the previous or next month, while year and
                    // month are those of the shown month.
                    mClickListener.onCalendarClick(mYear, mMonth, mDays[index]);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only flings more horizontal than vertical page: a leftward fling (negative
                // velocity) goes forward, a rightward one goes back.
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    if (velocityX < 0) {
                        nextMonth();
                    } else {
                        lastMonth();
                    }
                    return true;
                }
                return false;
            }
        });
        // Calendar.MONTH is zero-based, so 1 is added to match showCalendar's 1-to-12 months.
        showCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    /** Shows the month (1 to 12) of the year. */
    public void showCalendar(int year, int month) {
        mYear = year;
        mMonth = month;
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // clear drops the current time fields, so only the date set here counts.
        cal.set(year, month - 1, 1);
        // Steps back to the week's Sunday. If the 1st is a Wednesday (DAY_OF_WEEK 4, SUNDAY 1),
        // the grid starts three days earlier.
        cal.add(Calendar.DAY_OF_MONTH, -(cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        for (int i = 0; i < 42; i++) {
            // Locale.US keeps the digits ASCII whatever the device language, so these texts match
            // the normalized keys.
            mDays[i] = String.format(Locale.US, "%04d-%02d-%02d", cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        invalidate();
    }

    public int getCalendarYear() {
        return mYear;
    }

    public int getCalendarMonth() {
        return mMonth;
    }

    public void nextMonth() {
        changeMonth(1);
    }

    public void lastMonth() {
        changeMonth(-1);
    }

    /**
     * Wraps across years: month 12 plus 1 becomes January of the next year, and month 1 minus 1
     * becomes December of the previous year. The listener hears only paging done here, not direct
     * showCalendar calls.
     */
    private void changeMonth(int delta) {
        int month = mMonth + delta;
        int year = mYear;
        if (month > 12) {
            month = 1;
            year++;
        } else if (month < 1) {
            month = 12;
            year--;
        }
        showCalendar(year, month);
        if (mDateChangedListener != null) {
            mDateChangedListener.onCalendarDateChanged(year, month);
        }
    }

    /** Marks the days ("yyyy-MM-dd") with the colour of index 0 or 1. */
    public void addMarks(ArrayList<String> days, int colorIndex) {
        for (String day : days) {
            // Marking a day again replaces its colour index. Marks are kept across month changes
            // until removeAllMarks.
            mMarks.put(normalize(day), colorIndex);
        }
        invalidate();
    }

    public void removeAllMarks() {
        mMarks.clear();
        invalidate();
    }

    /** Gives the day ("yyyy-MM-dd") the background drawable. */
    public void setCalendarDayBgColor(String day, int drawableRes) {
        // A day has at most one background; a new call replaces the earlier one.
        mBgColors.put(normalize(day), drawableRes);
        invalidate();
    }

    public void removeAllBgColor() {
        mBgColors.clear();
        invalidate();
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        mClickListener = listener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        mDateChangedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent runs only for events the detector reports as not handled.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height follows width at six rows to seven columns: 700 pixels wide asks for 600 high, as
        // far as the parent allows.
        setMeasuredDimension(width, resolveSize(width * 6 / 7, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / 6f;
        // Days starting with this prefix belong to the shown month and are drawn dark; the
        // neighbouring months' days are drawn light.
        String prefix = String.format(Locale.US, "%04d-%02d", mYear, mMonth);
        for (int i = 0; i < 42; i++) {
            float cx = (i % 7 + 0.5f) * cellW;
            float cy = (i / 7 + 0.5f) * cellH;
            Integer bg = mBgColors.get(mDays[i]);
            if (bg != null) {
                Drawable drawable = getResources().getDrawable(bg);
                // The drawable is a square centred on the cell, 2 pixels inside half the smaller
                // side: a 100 by 90 cell gives half = 43.
                int half = (int) (Math.min(cellW, cellH) / 2) - 2;
                drawable.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
                drawable.draw(canvas);
            }
            mTextPaint.setColor(mDays[i].startsWith(prefix) ? Color.DKGRAY : Color.LTGRAY);
            // parseInt of the last two characters drops the leading zero, so 05 is drawn as 5.
            canvas.drawText(String.valueOf(Integer.parseInt(mDays[i].substring(8))), cx,
                    cy + mTextPaint.getTextSize() / 3, mTextPaint);
            Integer mark = mMarks.get(mDays[i]);
            if (mark != null) {
                mMarkPaint.setColor(MARK_COLORS[Math.abs(mark) % MARK_COLORS.length]);
                // The dot sits a third of a cell below the centre, with a radius of cellH/14.
                canvas.drawCircle(cx, cy + cellH / 3, cellH / 14, mMarkPaint);
            }
        }
    }

    /** "2024-3-5" and "2024-03-05" name the same day. */
    private static String normalize(String day) {
        if (day == null) {
            return "";
        }
        // Splits on hyphens and spaces, so "2024-3-5 10:00" gives 2024, 3 and 5, and the time part
        // is ignored.
        String[] parts = day.trim().split("[- ]");
        // Text with fewer than three parts, or with parts that are not numbers, is kept unchanged.
        // It matches a cell only if it is already in yyyy-MM-dd form.
        if (parts.length < 3) {
            return day;
        }
        try {
            return String.format(Locale.US, "%04d-%02d-%02d", Integer.parseInt(parts[0]),
                    Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (NumberFormatException e) {
            return day;
        }
    }
}
