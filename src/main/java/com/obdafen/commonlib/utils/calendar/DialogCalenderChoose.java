/*
 * Shows a dialog in which the user picks a span of days between mMinDay and mMaxDay, then reports
 * it through OnCalendarSelectResultCallback. The chained setters fill the bounds, the week start
 * and an optional preselected day; onCreate then builds the weekday header and opens on the month
 * of mMaxDay. showMonth refills mDays, which the day grid's adapter reads directly, and refresh
 * redraws the grid. Every tap goes through onDayClick, which moves mStartDay and mEndDay.
 * DayViewHolderHelper colours each cell from those two fields, and confirm packs them into a
 * CalendarSelectResultBean.
 */
package com.obdafen.commonlib.utils.calendar;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdafen.commonlib.R;
import com.obdafen.commonlib.utils.calendar.bean.CalendarSelectResultBean;
import com.obdafen.commonlib.utils.calendar.bean.DateBean;
import com.obdafen.commonlib.utils.calendar.bean.WeekBean;
import com.obdafen.commonlib.utils.calendar.callback.OnCalendarSelectResultCallback;
import com.obdafen.commonlib.utils.calendar.viewholder.IViewHolder;
import com.obdafen.commonlib.utils.calendar.viewholder.IViewHolderHelper;
import com.obdafen.commonlib.utils.calendar.viewholder.monthholder.CalendarGVViewHolder;
import com.obdafen.commonlib.utils.calendar.viewholder.weekviewholder.WeekViewHolderHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Calendar dialog for picking a range of days within the bounds set by setGregorianMonth. It shows
 * one month at a time; the first tap picks the start day, the second the end day (a day before the
 * start starts over), and confirm hands the range to the callback. A range of one day is a start
 * with no end.
 */
public class DialogCalenderChoose extends Dialog {

    /**
     * Heading strings in Sunday-first order, matching Calendar.SUNDAY (1) to Calendar.SATURDAY
     * (7), each minus one.
     */
    private static final int[] WEEK_NAMES = {R.string.common_sun, R.string.common_mon, R.string.common_tues,
            R.string.common_wed, R.string.common_thur, R.string.common_fri, R.string.common_sat};

    private final Context mContext;
    private OnCalendarSelectResultCallback mCallback;
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * A Calendar weekday constant, SUNDAY (1) or MONDAY (2); it orders the header and sets the
     * blank cells before day one.
     */
    private int mFirstDayOfWeek = Calendar.SUNDAY;
    /**
     * mMinDay and mMaxDay bound the days that can be picked, both ends included.
     */
    private DateBean.Day mMinDay;
    private DateBean.Day mMaxDay;
    /**
     * mStartDay is null until the first pick; mEndDay stays null until a second pick on or after
     * the start.
     */
    private DateBean.Day mStartDay;
    private DateBean.Day mEndDay;
    /**
     * The month shown, as its first day.
     */
    private final Calendar mShownMonth = Calendar.getInstance();

    private TextView mMonthTv;
    private TextView mHintTv;
    private final List<DateBean.Day> mDays = new ArrayList<>();
    private GridAdapter<DateBean.Day> mDayAdapter;

    public DialogCalenderChoose(Context context) {
        super(context, R.style.BaseDialogStyle);
        mContext = context;
        // The default span runs from the same day one year back up to today, both ends included.
        Calendar now = Calendar.getInstance();
        mMaxDay = DateBean.Day.of(now);
        now.add(Calendar.YEAR, -1);
        mMinDay = DateBean.Day.of(now);
    }

    public DialogCalenderChoose setOnCalendarResult(OnCalendarSelectResultCallback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * A Configuration orientation; landscape makes the dialog narrower.
     */
    public DialogCalenderChoose serOrientation(int orientation) {
        mOrientation = orientation;
        return this;
    }

    /**
     * Days from startYear-startMonth-1 to endYear-endMonth-endDay can be picked; weekStart 0
     * starts the weeks on Sunday, 1 on Monday.
     */
    public DialogCalenderChoose setGregorianMonth(int startYear, int endYear, int weekStart,
                                                  int startMonth, int endMonth, int endDay) {
        // Any weekStart other than 1 falls back to Sunday.
        mFirstDayOfWeek = weekStart == 1 ? Calendar.MONDAY : Calendar.SUNDAY;
        mMinDay = new DateBean.Day(startYear, startMonth, 1);
        mMaxDay = new DateBean.Day(endYear, endMonth, endDay);
        return this;
    }

    /**
     * As the six-argument form, with the first day of the range given, and selectedDay of the
     * last month picked already.
     */
    public DialogCalenderChoose setGregorianMonth(int startYear, int endYear, int weekStart,
                                                  int startMonth, int endMonth, int startDay,
                                                  int endDay, int selectedDay) {
        // The six-argument call sets mMaxDay and the week start; mMinDay is then overwritten with
        // the given startDay instead of day 1.
        setGregorianMonth(startYear, endYear, weekStart, startMonth, endMonth, endDay);
        mMinDay = new DateBean.Day(startYear, startMonth, startDay);
        // The preselected day is stored as a start with no end, so the next tap on or after it
        // closes the span.
        mStartDay = new DateBean.Day(endYear, endMonth, selectedDay);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show, so the setters must be called before show for the
        // header and the opening month to use them.
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_dialog_calendar_choose, null);
        setContentView(view);
        mMonthTv = view.findViewById(R.id.calendar_month_tv);
        mHintTv = view.findViewById(R.id.calendar_hint_tv);

        List<WeekBean.Week> weeks = new ArrayList<>();
        // The index rotates the names by the week start: for Monday (2), i = 0 gives index 1
        // (Monday) and i = 6 gives (6 + 1) % 7 = 0 (Sunday), so Sunday moves to the end.
        for (int i = 0; i < 7; i++) {
            weeks.add(new WeekBean.Week(mContext.getString(WEEK_NAMES[(i + mFirstDayOfWeek - 1) % 7])));
        }
        GridView weekGv = view.findViewById(R.id.calendar_week_gv);
        weekGv.setAdapter(new GridAdapter<>(weeks, new WeekViewHolderHelper()));

        GridView dayGv = view.findViewById(R.id.calendar_day_gv);
        // The adapter keeps the mDays list itself, so the clear and refill in showMonth show up
        // after notifyDataSetChanged with no new adapter.
        mDayAdapter = new GridAdapter<>(mDays, new DayViewHolderHelper());
        dayGv.setAdapter(mDayAdapter);
        // Blank cells hold null; onDayClick rejects them through inBounds.
        dayGv.setOnItemClickListener((parent, v, position, id) -> onDayClick(mDays.get(position)));

        view.findViewById(R.id.calendar_prev_iv).setOnClickListener(v -> moveMonth(-1));
        view.findViewById(R.id.calendar_next_iv).setOnClickListener(v -> moveMonth(1));
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> confirm());

        // clear drops the time fields, so mShownMonth is exactly the first day of the month and
        // DAY_OF_WEEK in showMonth is that day's weekday.
        mShownMonth.clear();
        mShownMonth.set(mMaxDay.getYear(), mMaxDay.getMonth() - 1, 1);
        showMonth();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            // On a screen 1080 px wide the dialog is 648 px in landscape and 972 px otherwise.
            lp.width = (int) (screenWidth * (mOrientation == Configuration.ORIENTATION_LANDSCAPE ? 0.6 : 0.9));
            window.setAttributes(lp);
        }
    }

    private void moveMonth(int months) {
        // A clone is tested first, so mShownMonth only moves when the target month is allowed.
        Calendar target = (Calendar) mShownMonth.clone();
        target.add(Calendar.MONTH, months);
        DateBean.Day first = DateBean.Day.of(target);
        target.set(Calendar.DAY_OF_MONTH, target.getActualMaximum(Calendar.DAY_OF_MONTH));
        DateBean.Day last = DateBean.Day.of(target);
        // Only months that hold a day of the range are shown.
        if (last.compareTo(mMinDay) < 0 || first.compareTo(mMaxDay) > 0) {
            return;
        }
        mShownMonth.add(Calendar.MONTH, months);
        showMonth();
    }

    private void showMonth() {
        mMonthTv.setText(mContext.getString(R.string.common_calendar_month_title,
                mShownMonth.get(Calendar.YEAR), mShownMonth.get(Calendar.MONTH) + 1));
        mDays.clear();
        // The count of blank cells before day one: a month starting on Wednesday (4) gets (4 - 1 +
        // 7) % 7 = 3 blanks with a Sunday start and (4 - 2 + 7) % 7 = 2 with a Monday start.
        int blanks = (mShownMonth.get(Calendar.DAY_OF_WEEK) - mFirstDayOfWeek + 7) % 7;
        for (int i = 0; i < blanks; i++) {
            mDays.add(null);
        }
        // getActualMaximum gives the month's real length, so February gets 28 or 29 cells.
        int count = mShownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= count; day++) {
            mDays.add(new DateBean.Day(mShownMonth.get(Calendar.YEAR), mShownMonth.get(Calendar.MONTH) + 1, day));
        }
        refresh();
    }

    private boolean inBounds(DateBean.Day day) {
        // Null blank cells count as outside the span.
        return day != null && day.compareTo(mMinDay) >= 0 && day.compareTo(mMaxDay) <= 0;
    }

    /**
     * Picks the start day, then the end day; a day before the start, or any day once both are
     * picked, starts a new range.
     */
    void onDayClick(DateBean.Day day) {
        if (!inBounds(day)) {
            return;
        }
        // A tap on the start day itself falls to the else branch, giving a span of that one day.
        if (mStartDay == null || mEndDay != null || day.compareTo(mStartDay) < 0) {
            mStartDay = day;
            mEndDay = null;
        } else {
            mEndDay = day;
        }
        refresh();
    }

    private void refresh() {
        // The hint asks for the start only while none is picked; after that it asks for the end,
        // even once both are set.
        mHintTv.setText(mStartDay == null ? R.string.common_calendar_pick_start : R.string.common_calendar_pick_end);
        mDayAdapter.notifyDataSetChanged();
    }

    /**
     * Hands the range to the callback and closes; with no day picked yet it only reminds.
     */
    void confirm() {
        if (mStartDay == null) {
            mHintTv.setText(R.string.common_calendar_pick_start);
            return;
        }
        CalendarSelectResultBean result = new CalendarSelectResultBean();
        result.setStartDay(mStartDay);
        // With no end, the end is set to the start, so the callback always gets both days.
        result.setEndDay(mEndDay != null ? mEndDay : mStartDay);
        // The dialog is dismissed before the callback runs, so the callback may open another
        // dialog or screen.
        dismiss();
        if (mCallback != null) {
            mCallback.onSelectResult(result);
        }
    }

    /**
     * Day cells: blank before the first, grey outside the range, filled at the range's ends and
     * tinted between them.
     */
    private class DayViewHolderHelper implements IViewHolderHelper<CalendarGVViewHolder, DateBean.Day> {
        @Override
        public IViewHolder initItemViewHolder(CalendarGVViewHolder holder, View convertView) {
            holder.mDay = convertView.findViewById(R.id.calender_gv_item_tv);
            return holder;
        }

        @Override
        public void bindListDataToView(Context context, List<DateBean.Day> listData, CalendarGVViewHolder holder, int position) {
            DateBean.Day day = listData.get(position);
            holder.mDay.setText(day == null ? "" : String.valueOf(day.getDay()));
            // Every cell sets both text colour and background, because recycled views still carry
            // the last cell's look.
            int textColor = R.color.common_black;
            int background = 0;
            // The bounds check comes first, so a day outside the span stays grey even if it equals
            // mStartDay or mEndDay.
            if (day != null && !inBounds(day)) {
                textColor = R.color.gray_e;
            } else if (day != null && (day.equals(mStartDay) || day.equals(mEndDay))) {
                textColor = R.color.common_white;
                background = R.color.common_base_theme_color;
            } else if (day != null && mStartDay != null && mEndDay != null
                    && day.compareTo(mStartDay) > 0 && day.compareTo(mEndDay) < 0) {
                background = R.color.common_calendar_range;
            }
            holder.mDay.setTextColor(ContextCompat.getColor(context, textColor));
            // A resource id of 0 clears the background of a recycled cell.
            holder.mDay.setBackgroundResource(background);
        }
    }

    /**
     * Grid cells filled through an IViewHolderHelper.
     */
    private class GridAdapter<BEAN extends Serializable> extends BaseAdapter {
        /**
         * The same list object the caller passes in, not a copy, so the caller's later changes
         * show up on the next notifyDataSetChanged.
         */
        private final List<BEAN> mData;
        private final IViewHolderHelper<CalendarGVViewHolder, BEAN> mHelper;

        GridAdapter(List<BEAN> data, IViewHolderHelper<CalendarGVViewHolder, BEAN> helper) {
            mData = data;
            mHelper = helper;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CalendarGVViewHolder holder;
            // A new cell gets its holder stored as the view tag; a recycled cell takes its holder
            // back from the tag instead of looking up its views again.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.common_item_calendar_gv, parent, false);
                holder = (CalendarGVViewHolder) mHelper.initItemViewHolder(new CalendarGVViewHolder(), convertView);
                convertView.setTag(holder);
            } else {
                holder = (CalendarGVViewHolder) convertView.getTag();
            }
            // Binding runs for new and recycled cells alike, so the helper must set every field it
            // uses.
            mHelper.bindListDataToView(mContext, mData, holder, position);
            return convertView;
        }
    }
}
