/*
 * Shows a list of doors around a selected index and a drag offset, mMoveLen. onDraw places each
 * name one row apart from the selected row, shifted by the offset, and shrinks and greys it with
 * distance. onTouchEvent adds drag distance to the offset, and each time the offset passes half a
 * row it moves the selected index and takes a row back out. On release the offset resets and
 * performSelect hands the selected door to the listener. setSelected does the same handover from
 * code, while setData only recentres without notifying.
 */
package com.obdafen.estate.mview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.obdafen.estate.net.bean.vo.DoorVo;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of doors: the door in the middle row is the selected one, drawn larger; dragging up or
 * down moves the others into the middle, and the door that stays there on release is handed to
 * the listener.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(DoorVo.Door door);
    }

    /**
     * Each row is a fifth of the view's height, so five names fit at once.
     */
    private static final int VISIBLE_ROWS = 5;

    private final List<DoorVo.Door> mDataList = new ArrayList<>();
    private int mCurrentSelected;
    private onSelectListener mSelectListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLastDownY;
    private float mMoveLen;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<DoorVo.Door> data) {
        mDataList.clear();
        if (data != null) {
            mDataList.addAll(data);
        }
        // Selection starts at the middle item, for example index 2 for five doors or for four; the
        // listener is not called here.
        mCurrentSelected = mDataList.isEmpty() ? 0 : mDataList.size() / 2;
        invalidate();
    }

    /** Puts the door at the index in the middle and hands it to the listener. */
    public void setSelected(int selected) {
        if (selected < 0 || selected >= mDataList.size()) {
            return;
        }
        mCurrentSelected = selected;
        mMoveLen = 0;
        invalidate();
        performSelect();
    }

    private float rowHeight() {
        // Before layout the height is 0, so a fixed 40sp row is used instead of a zero row height.
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ROWS : sp(40);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        for (int i = 0; i < mDataList.size(); i++) {
            // Vertical distance of item i from the centre; with the selected item at 2, i = 4, a
            // 40px row and mMoveLen 10, the offset is 90px.
            float offset = (i - mCurrentSelected) * row + mMoveLen;
            // Items farther than half the height plus one row are skipped; the extra row keeps
            // names that are partly in view while scrolling in.
            if (Math.abs(offset) > getHeight() / 2f + row) {
                continue;
            }
            // Scale is 1 at the centre and falls linearly to 0 three rows away, so text runs from
            // 20sp down to 14sp; one row away gives 2/3, about 18sp.
            float scale = Math.max(0f, 1f - Math.abs(offset) / (row * 3));
            mPaint.setTextSize(sp(14) + sp(6) * scale);
            mPaint.setColor(i == mCurrentSelected ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            Paint.FontMetrics metrics = mPaint.getFontMetrics();
            // Subtracting half of top plus bottom centres the glyphs vertically on the item's row
            // line.
            float baseline = centerY + offset - (metrics.top + metrics.bottom) / 2;
            String name = mDataList.get(i).name;
            canvas.drawText(name == null ? "" : name, getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data, touches go to default handling, so the view claims no gesture.
        if (mDataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                // Returning true on ACTION_DOWN is what makes the view receive the moves that
                // follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                float row = rowHeight();
                // Dragging down brings earlier items to the middle. With a 40px row and mMoveLen
                // 25, the index drops by one and mMoveLen becomes -15. The loops handle fast drags
                // across several rows and stop at either end, where the offset is left as dragged.
                while (mMoveLen > row / 2 && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    mMoveLen -= row;
                }
                while (mMoveLen < -row / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += row;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dropping the leftover offset snaps the selected item to the centre; the listener
                // is called on every release, even when the selection did not change.
                mMoveLen = 0;
                invalidate();
                performSelect();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void performSelect() {
        // The index check also covers an empty list, where mCurrentSelected is 0.
        if (mSelectListener != null && mCurrentSelected < mDataList.size()) {
            mSelectListener.onSelect(mDataList.get(mCurrentSelected));
        }
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
