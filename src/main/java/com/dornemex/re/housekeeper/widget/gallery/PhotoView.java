/*
 * Draws the plan picture and, once a render method has run, a circle marker for each check part.
 * The markers sit where PhotoViewAttacher scales each part's position. Taps go through a
 * GestureDetector to the attacher, which picks the nearest marker and calls the listener. The
 * attacher holds the part list and the scale. Until setRoomPartList is called, that list is empty
 * and no markers are drawn or hit.
 */
package com.dornemex.re.housekeeper.widget.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dornemex.re.housekeeper.model.CheckPartEntity;

import java.util.ArrayList;

/**
 * A room plan: the plan picture with a marker on each check part (its name and, when it has
 * problems, their number in red). Tapping a marker tells the OnRoomPartTapListener.
 */
public class PhotoView extends ImageView {
    private final PhotoViewAttacher mAttacher;
    private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final GestureDetector mGestureDetector;
    private boolean mShowParts;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Markers have a 12dp radius. The attacher gets twice that as its hit radius, so a tap up
        // to 24dp from a marker centre still selects it.
        mRadius = 12 * density;
        mAttacher = new PhotoViewAttacher(mRadius * 2);
        mTextPaint.setTextSize(11 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setScaleType(ScaleType.FIT_XY);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event makes onTouchEvent claim the gesture, so the
                // view keeps receiving the events that end in onSingleTapUp.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return mAttacher.onTap(e.getX(), e.getY());
            }
        });
    }

    public void setRoomPartList(Float imgWidth, Float imgHeight, int viewWidth, int viewHeight,
                                ArrayList<CheckPartEntity> parts) {
        mAttacher.setRoomPartList(imgWidth, imgHeight, viewWidth, viewHeight, parts);
    }

    public void setOnRoomPartTapListener(PhotoViewAttacher.OnRoomPartTapListener listener) {
        mAttacher.setOnRoomPartTapListener(listener);
    }

    /** Draws the plan picture with the part markers. */
    public void renderRoomSrcAndPartList() {
        // Both render methods only switch the markers on. The plan picture itself is whatever
        // drawable ImageView already has.
        mShowParts = true;
        invalidate();
    }

    /** Draws the part markers on their own, while the plan picture isn't there. */
    public void renderRoomPartList() {
        mShowParts = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShowParts) {
            return;
        }
        for (CheckPartEntity part : mAttacher.getRoomPartList()) {
            float x = mAttacher.viewX(part);
            float y = mAttacher.viewY(part);
            // A part counts as having problems unless problemCount is null, empty or "0". For
            // example, "3" draws a red circle labelled 3, while "0" or null draws a green circle
            // with "+".
            boolean hasProblems = !"0".equals(part.problemCount) && part.problemCount != null && !part.problemCount.isEmpty();
            mMarkerPaint.setColor(hasProblems ? Color.RED : Color.rgb(0x2e, 0x9e, 0x5b));
            canvas.drawCircle(x, y, mRadius, mMarkerPaint);
            mTextPaint.setColor(Color.WHITE);
            // Dropping the baseline by a third of the text size roughly centres the label in the
            // circle; the part name goes one text size below the circle's bottom edge.
            canvas.drawText(hasProblems ? part.problemCount : "+", x, y + mTextPaint.getTextSize() / 3, mTextPaint);
            mTextPaint.setColor(Color.DKGRAY);
            canvas.drawText(part.name, x, y + mRadius + mTextPaint.getTextSize(), mTextPaint);
        }
    }
}
