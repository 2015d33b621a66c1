/*
 * Draws a horizontally scrolling time line with the time in mCurrentTime at the view's centre and
 * HOUR_WIDTH pixels per hour. xOf maps a time to an x coordinate, and onDraw uses it for the
 * recorded segments and the hour ticks with their labels, then draws the centre cursor on top. A
 * drag shifts mCurrentTime and reports each move; release reports the picked time. During a drag,
 * mMoving makes setCurrentTime ignore outside updates, so playback progress does not pull the
 * scale back under the finger.
 */
package com.obdafen.estate.module_ezsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obdafen.estate.module_ezsdk.utils.CalendarUtil;
import com.obdafen.estate.module_ezsdk.utils.RecordSegment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The playback time line: the recorded segments on a scale of hours, the current time at the
 * middle under a cursor. Dragging moves the scale; letting go picks the time under the cursor
 * (TimePickedCallBack.onTimePickedCallback).
 */
public class TimeBarView extends View {

    private static final long HOUR = 60 * 60 * 1000L;
    /** Pixels for one hour on the scale. */
    private static final float HOUR_WIDTH = 120f;

    /**
     * Each entry is {begin, end} in epoch milliseconds, with end after begin.
     */
    private final List<long[]> mSegments = new ArrayList<>();
    private final Paint mScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSegmentPaint = new Paint();
    private final Paint mCursorPaint = new Paint();
    private final SimpleDateFormat mHourFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    private long mCurrentTime = System.currentTimeMillis();
    private float mLastX;
    private boolean mMoving;
    private TimePickedCallBack mCallBack;

    public TimeBarView(Context context) {
        this(context, null);
    }

    public TimeBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScalePaint.setColor(Color.GRAY);
        mScalePaint.setTextSize(24f);
        mSegmentPaint.setColor(Color.parseColor("#4A90E2"));
        mCursorPaint.setColor(Color.parseColor("#FA5151"));
        mCursorPaint.setStrokeWidth(3f);
    }

    public interface TimePickedCallBack {
        void onTimePickedCallback(long currentTime);

        void onMoveTimeCallback(long currentMoveTime);

        void onBarMoving(long currentTime);

        void onMaxScale();

        void onMinScale();
    }

    public void setTimeBarCallback(TimePickedCallBack callBack) {
        mCallBack = callBack;
    }

    /** Adds the segments and moves the cursor to the start of the first. */
    public void addFileInfoList(List<RecordSegment> segments) {
        for (RecordSegment segment : segments) {
            long begin = CalendarUtil.yyyy_MM_dd_T_HH_mm_SSSZToLong(segment.getBeginTime());
            long end = CalendarUtil.yyyy_MM_dd_T_HH_mm_SSSZToLong(segment.getEndTime());
            // Times that fail to parse become 0, so a segment with both times unparsable, or one
            // that is empty or reversed, is skipped.
            if (end > begin) {
                mSegments.add(new long[]{begin, end});
            }
        }
        // Segments pile up across calls, and the cursor jumps to the first one ever added, not to
        // the first of this batch.
        if (!mSegments.isEmpty()) {
            mCurrentTime = mSegments.get(0)[0];
        }
        invalidate();
    }

    public void clearFileInfoList() {
        mSegments.clear();
        invalidate();
    }

    /** Moves the cursor to the time, unless the user is dragging. */
    public void setCurrentTime(long time) {
        if (!mMoving) {
            mCurrentTime = time;
            invalidate();
        }
    }

    private float xOf(long time) {
        // One pixel is 30,000 ms (an hour over 120 px), so a time 30 minutes after mCurrentTime
        // lands 60 px right of centre.
        return getWidth() / 2f + (time - mCurrentTime) * HOUR_WIDTH / HOUR;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        for (long[] segment : mSegments) {
            canvas.drawRect(xOf(segment[0]), height / 2f, xOf(segment[1]), height, mSegmentPaint);
        }
        // Starts from the time at the left edge and rounds down to a whole hour since the epoch,
        // so the first tick is at or left of the edge.
        long firstHour = (mCurrentTime - (long) (getWidth() / 2f / HOUR_WIDTH * HOUR)) / HOUR * HOUR;
        for (long hour = firstHour; xOf(hour) < getWidth(); hour += HOUR) {
            float x = xOf(hour);
            canvas.drawLine(x, height / 2f, x, height, mScalePaint);
            canvas.drawText(mHourFormat.format(new Date(hour)), x, height / 2f - 6, mScalePaint);
        }
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, height, mCursorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mMoving = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left advances the time: a 60 px drag to the left adds 30
                // minutes.
                mCurrentTime += (long) ((mLastX - event.getX()) / HOUR_WIDTH * HOUR);
                mLastX = event.getX();
                invalidate();
                if (mCallBack != null) {
                    mCallBack.onBarMoving(mCurrentTime);
                    // Both callbacks get the same time on each move, onBarMoving first.
                    mCallBack.onMoveTimeCallback(mCurrentTime);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared before the callback, so a setCurrentTime made from inside it takes
                // effect.
                mMoving = false;
                if (mCallBack != null) {
                    mCallBack.onTimePickedCallback(mCurrentTime);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
