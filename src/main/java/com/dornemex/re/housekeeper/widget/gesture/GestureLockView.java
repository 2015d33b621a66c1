/*
 * Tracks a finger over a square 3 x 3 grid. Each down or move event hit-tests the nine dot centres
 * and appends newly reached dots to mPath. onDraw links those dots in order and adds a trailing
 * line to the finger at (mX, mY). On lift, the path becomes a digit string for the listener. The
 * dots stay highlighted until clear() is called.
 */
package com.dornemex.re.housekeeper.widget.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 grid of dots to draw a gesture on; the dots touched, in order, make the code ("0" to
 * "8" each, e.g. "03678"), handed to the listener when the finger lifts.
 */
public class GestureLockView extends View {

    public interface OnGestureListener {
        void onGesture(String code);
    }

    private final List<Integer> mPath = new ArrayList<>();
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnGestureListener mListener;
    /**
     * -1 means no finger is on the view, and onDraw then skips the trailing line.
     */
    private float mX = -1;
    private float mY = -1;

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(Color.rgb(0x2e, 0x9e, 0x5b));
        mLinePaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnGestureListener(OnGestureListener listener) {
        mListener = listener;
    }

    /** Clears the drawn gesture. */
    public void clear() {
        mPath.clear();
        mX = mY = -1;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced equal to the width so the cells are square; the height spec is
        // ignored.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    private float center(int index, boolean x) {
        // Indices run row by row: index % 3 is the column and index / 3 the row. With width 300,
        // index 5 is column 2, row 1, centred at (250, 150).
        float cell = getWidth() / 3f;
        int i = x ? index % 3 : index / 3;
        return (i + 0.5f) * cell;
    }

    private int hit(float x, float y) {
        // A touch counts within a third of a cell of a centre, twice the drawn dot radius. With
        // width 300, that is 33.3px, and neighbouring centres are 100px apart, so at most one dot
        // can match.
        float radius = getWidth() / 9f;
        for (int i = 0; i < 9; i++) {
            float dx = center(i, true) - x;
            float dy = center(i, false) - y;
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point also goes through the hit test below, so a gesture can start on a
                // dot.
                mPath.clear();
                // fall through
            case MotionEvent.ACTION_MOVE:
                int dot = hit(event.getX(), event.getY());
                // Each dot joins the path once; passing over a dot already used adds nothing.
                if (dot >= 0 && !mPath.contains(dot)) {
                    mPath.add(dot);
                }
                mX = event.getX();
                mY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                StringBuilder code = new StringBuilder();
                for (int index : mPath) {
                    code.append(index);
                }
                mX = mY = -1;
                invalidate();
                // A lift that reached no dot reports nothing, so listeners never get an empty
                // code.
                if (mListener != null && code.length() > 0) {
                    mListener.onGesture(code.toString());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getWidth() / 18f;
        for (int i = 0; i < 9; i++) {
            mDotPaint.setColor(mPath.contains(i) ? Color.rgb(0x2e, 0x9e, 0x5b) : Color.LTGRAY);
            canvas.drawCircle(center(i, true), center(i, false), radius, mDotPaint);
        }
        for (int i = 1; i < mPath.size(); i++) {
            canvas.drawLine(center(mPath.get(i - 1), true), center(mPath.get(i - 1), false),
                    center(mPath.get(i), true), center(mPath.get(i), false), mLinePaint);
        }
        // The trailing line is drawn only while a finger is down and at least one dot has been
        // reached.
        if (!mPath.isEmpty() && mX >= 0) {
            int last = mPath.get(mPath.size() - 1);
            canvas.drawLine(center(last, true), center(last, false), mX, mY, mLinePaint);
        }
    }
}
