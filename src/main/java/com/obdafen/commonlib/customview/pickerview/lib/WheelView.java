/*
 * Draws rows from a WheelAdapter as a vertical wheel and turns touch into a fractional row
 * position. A GestureDetector moves the position on drags and starts an OverScroller fling.
 * computeScroll turns the scroller's pixel offset back into rows, and settle scrolls the last
 * fraction to a whole row, after which the listener gets the current index. setCurrentItem and
 * setAdapter move the position without calling the listener. Cyclic wheels wrap indexes modulo the
 * row count; the others clamp to the first and last row.
 */
package com.obdafen.commonlib.customview.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.obdafen.commonlib.customview.pickerview.adapter.WheelAdapter;

/**
 * A vertical wheel of rows from a WheelAdapter. The row in the middle, between the two divider
 * lines, is the current item. Dragging scrolls the rows, a fling keeps them going, and on release
 * the wheel settles on the nearest row and reports it to the OnItemSelectedListener.
 */
public class WheelView extends View {

    public enum DividerType {
        FILL, WRAP
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * Milliseconds the snap to the nearest row takes.
     */
    private static final int SETTLE_DURATION = 200;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean isCyclic = true;
    private int itemsVisible = 7;
    private float lineSpacingMultiplier = 2.0f;
    private DividerType dividerType = DividerType.FILL;
    private String label;
    private boolean isCenterLabel = true;

    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Scroll position in rows: 0 puts row 0 in the middle, 2.5 is half-way between rows 2 and 3.
     */
    private float position;
    /**
     * True while the scroller drives position, during a fling or a snap; computeScroll does
     * nothing otherwise.
     */
    private boolean settling;
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintOuterText.setColor(0xFFA8A8A8);
        paintCenterText.setColor(0xFF2A2A2A);
        paintIndicator.setColor(0xFFD5D5D5);
        paintIndicator.setStrokeWidth(1f);
        setTextSize(18);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling or snap, so the finger takes the wheel where it
                // is.
                scroller.forceFinished(true);
                settling = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which moves to later rows;
                // dividing by the row height turns pixels into rows, so a 30 px drag with 60 px
                // rows adds 0.5.
                position = clamp(position + distanceY / getItemHeight());
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float itemHeight = getItemHeight();
                // The scroller works in pixels: a cyclic wheel gets bounds too far apart to reach
                // in practice, and the others stop between row 0 and the last row.
                int min = isCyclic ? Integer.MIN_VALUE / 2 : 0;
                int max = isCyclic ? Integer.MAX_VALUE / 2 : (int) ((getCount() - 1) * itemHeight);
                // Negated because an upward fling has negative velocityY but, like a drag up,
                // should move to later rows.
                scroller.fling(0, (int) (position * itemHeight), 0, (int) -velocityY, 0, 0, min, max);
                settling = true;
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // The detector runs first, so a fling on this ACTION_UP has already set settling and the
        // snap waits for computeScroll; a plain release snaps at once.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !settling) {
            settle();
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a scrolling parent from taking the vertical drag away from the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (!settling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            position = clamp(scroller.getCurrY() / getItemHeight());
            postInvalidateOnAnimation();
        } else if (Math.abs(position - Math.round(position)) * getItemHeight() >= 1) {
            settle();
        } else {
            position = Math.round(position);
            settling = false;
            // Reached only when a scroller run ends, so the listener hears only of changes made by
            // gestures.
            notifySelected();
        }
    }

    /**
     * Scrolls to the nearest row; the listener hears of it when the scroll ends.
     */
    private void settle() {
        float itemHeight = getItemHeight();
        int from = Math.round(position * itemHeight);
        int to = Math.round(Math.round(position) * itemHeight);
        scroller.startScroll(0, from, 0, to - from, SETTLE_DURATION);
        settling = true;
        postInvalidateOnAnimation();
    }

    private void notifySelected() {
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(getCurrentItem());
        }
    }

    private float clamp(float value) {
        if (isCyclic) {
            return value;
        }
        // A non-cyclic position stays between 0 and the last row; with no rows it is 0.
        return Math.max(0, Math.min(value, Math.max(0, getCount() - 1)));
    }

    private float getItemHeight() {
        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        // Text height times the multiplier: ascent -40 and descent 10 with 1.6 give an 80 px row.
        return (fm.descent - fm.ascent) * lineSpacingMultiplier;
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * The text of the row at index, wrapping round when cyclic; null for a row past either end.
     */
    private String getText(int index) {
        int count = getCount();
        if (count == 0) {
            return null;
        }
        if (isCyclic) {
            // The double modulo keeps negative indexes in range: -1 with 12 rows gives 11.
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return null;
        }
        Object item = adapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for itemsVisible rows; resolveSize still honours an exact or at-most height
        // from the parent.
        int height = (int) Math.ceil(getItemHeight() * itemsVisible);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float top = centerY - itemHeight / 2;
        float bottom = centerY + itemHeight / 2;

        // base is the row at or above the middle, and fraction is how far the wheel has moved past
        // it. At 2.25, row 2 is drawn a quarter row above the middle and still counts as the
        // center row, while row 3 is three quarters below.
        int base = (int) Math.floor(position);
        float fraction = position - base;
        // One extra row on each side fills the edges while rows are partly scrolled in.
        int half = itemsVisible / 2 + 1;
        float widestCenter = 0;
        for (int i = -half; i <= half; i++) {
            String text = getText(base + i);
            if (text == null) {
                continue;
            }
            float y = centerY + (i - fraction) * itemHeight;
            boolean inCenter = Math.abs(y - centerY) < itemHeight / 2;
            Paint paint = inCenter ? paintCenterText : paintOuterText;
            if (label != null && (inCenter || !isCenterLabel)) {
                text = text + label;
            }
            float textWidth = paint.measureText(text);
            if (inCenter) {
                widestCenter = Math.max(widestCenter, textWidth);
            }
            // Shifts the baseline so the middle of the text sits on y.
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, centerX - textWidth / 2, baseline, paint);
        }

        float left = 0;
        float right = getWidth();
        // WRAP fits the lines to the widest middle text plus a quarter row on each side; with no
        // middle text they span the full width.
        if (dividerType == DividerType.WRAP && widestCenter > 0) {
            left = centerX - widestCenter / 2 - itemHeight / 4;
            right = centerX + widestCenter / 2 + itemHeight / 4;
        }
        canvas.drawLine(left, top, right, top, paintIndicator);
        canvas.drawLine(left, bottom, right, bottom, paintIndicator);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Keeps the same row index under the new adapter, rounded and clamped to its count; a
        // caller wanting a value rather than an index sets it afterwards, as TimePickerView's
        // setValue does.
        position = clamp(Math.round(position));
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int currentItem) {
        // Cancels any fling or snap; no listener call follows.
        scroller.forceFinished(true);
        settling = false;
        position = clamp(currentItem);
        invalidate();
    }

    /**
     * The row in the middle: the nearest row to the scroll position, wrapped round when cyclic.
     */
    public int getCurrentItem() {
        int count = getCount();
        if (count == 0) {
            return 0;
        }
        // With 12 rows, position 13 gives 1 when cyclic and 11 otherwise, and -1 gives 11 when
        // cyclic.
        int index = Math.round(position);
        if (isCyclic) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
        // Turning cycling off pulls the position back between the first and last row.
        position = clamp(position);
        invalidate();
    }

    public void setItemsVisible(int visibleCount) {
        // An odd count keeps one row in the middle.
        itemsVisible = visibleCount % 2 == 0 ? visibleCount + 1 : visibleCount;
        requestLayout();
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        paintIndicator.setColor(dividerColor);
        invalidate();
    }

    public void setTextColorCenter(int textColorCenter) {
        paintCenterText.setColor(textColorCenter);
        invalidate();
    }

    public void setTextColorOut(int textColorOut) {
        paintOuterText.setColor(textColorOut);
        invalidate();
    }

    /**
     * Size in sp.
     */
    public final void setTextSize(float size) {
        // Both paints get the same pixel size; the row height follows it through paintCenterText's
        // metrics, hence the new layout.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics());
        paintOuterText.setTextSize(px);
        paintCenterText.setTextSize(px);
        requestLayout();
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        // Zero or below is ignored, which keeps the row height, a divisor in onScroll and
        // computeScroll, above zero.
        if (lineSpacingMultiplier > 0) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            requestLayout();
        }
    }

    /**
     * Text drawn after each row's text, or only after the middle row's when isCenterLabel is
     * true. Null or empty draws none.
     */
    public void setLabel(String label) {
        this.label = label == null || label.isEmpty() ? null : label;
        invalidate();
    }

    public void isCenterLabel(boolean isCenterLabel) {
        this.isCenterLabel = isCenterLabel;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
