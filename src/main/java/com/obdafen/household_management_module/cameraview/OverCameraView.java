package com.obdafen.household_management_module.cameraview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.Collections;

/**
 * Lies over the camera preview: a touch asks the camera to focus on the area around the touched
 * point, and a square shows that area until the focus ends.
 */
public class OverCameraView extends View {

    /** Half the side of the focus area, in pixels of the view. */
    private static final int HALF_SIDE = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect mTouchFocusRect;
    private boolean mFocusing;

    public OverCameraView(Context context) {
        this(context, null);
    }

    public OverCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3f);
    }

    public void setFoucuing(boolean focusing) {
        mFocusing = focusing;
    }

    /**
     * Focuses the camera on the square around (x, y) and draws it. The camera's area runs from
     * -1000 to 1000 on both axes, whatever the view's size.
     */
    public void setTouchFoucusRect(Camera camera, Camera.AutoFocusCallback callback, float x, float y) {
        mTouchFocusRect = new Rect((int) x - HALF_SIDE, (int) y - HALF_SIDE, (int) x + HALF_SIDE, (int) y + HALF_SIDE);
        invalidate();
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Rect area = new Rect(toCamera(mTouchFocusRect.left, getWidth()), toCamera(mTouchFocusRect.top, getHeight()),
                toCamera(mTouchFocusRect.right, getWidth()), toCamera(mTouchFocusRect.bottom, getHeight()));
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            }
            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            }
            camera.cancelAutoFocus();
            camera.setParameters(parameters);
            mFocusing = true;
            camera.autoFocus(callback);
        } catch (RuntimeException e) {
            Log.e("OverCameraView", "focus failed: " + e.getMessage());
        }
    }

    private static int toCamera(int value, int size) {
        return Math.max(-1000, Math.min(1000, value * 2000 / size - 1000));
    }

    /** Removes the square. */
    public void disDrawTouchFocusRect() {
        mTouchFocusRect = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTouchFocusRect != null) {
            // White while the camera focuses, green once it has.
            mPaint.setColor(mFocusing ? Color.WHITE : Color.GREEN);
            canvas.drawRect(mTouchFocusRect, mPaint);
        }
    }
}
