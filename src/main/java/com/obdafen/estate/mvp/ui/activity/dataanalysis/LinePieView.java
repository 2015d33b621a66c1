/*
 * Draws parallel arrays of counts, names and colours as a ring chart. onDraw sums the positive
 * counts and draws each positive count as a stroked slice, clockwise from the top. Each slice gets
 * a leader line from the ring's outer edge and a "name count" label outside the ring, on the
 * slice's side of the centre. A zero total draws a light grey ring, and a view too small for the
 * margins draws nothing.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring chart of counts by status, each slice labelled by a line out to its name and count. With
 * nothing counted it draws an empty grey ring.
 */
public class LinePieView extends View {

    private int[] values = new int[0];
    private String[] names = new String[0];
    private int[] colors = new int[0];

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public LinePieView(Context context) {
        this(context, null);
    }

    public LinePieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slicePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(1));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        textPaint.setColor(Color.parseColor("#666666"));
    }

    /** The counts, their names and their colours, index for index. */
    public void setData(int[] values, String[] names, int[] colors) {
        // Nulls become empty arrays, so onDraw can loop without checks; the three lengths may
        // differ, and missing entries get defaults below.
        this.values = values == null ? new int[0] : values;
        this.names = names == null ? new String[0] : names;
        this.colors = colors == null ? new int[0] : colors;
        invalidate();
    }

    private int getTotal() {
        int total = 0;
        for (int value : values) {
            // Negative counts add nothing, so they cannot shrink the total or the other slices.
            total += Math.max(value, 0);
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float ring = dp(18);
        // 36dp is left around the ring for the lines and labels; a view 200dp wide and tall gives
        // a radius of 64dp.
        float radius = Math.min(getWidth(), getHeight()) / 2f - dp(36);
        if (radius <= 0) {
            return;
        }
        slicePaint.setStrokeWidth(ring);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        int total = getTotal();
        if (total == 0) {
            slicePaint.setColor(Color.LTGRAY);
            canvas.drawArc(oval, 0, 360, false, slicePaint);
            return;
        }
        float start = -90;
        for (int i = 0; i < values.length; i++) {
            if (values[i] <= 0) {
                continue;
            }
            // Counts 3 and 1 give a total of 4, so the first slice sweeps 270 degrees from -90 and
            // the second sweeps 90 degrees from 180.
            float sweep = 360f * values[i] / total;
            // A count without a colour is drawn grey, and one without a name is labelled with only
            // its count.
            int color = i < colors.length ? colors[i] : Color.GRAY;
            slicePaint.setColor(color);
            canvas.drawArc(oval, start, sweep, false, slicePaint);
            // The line runs along the slice's middle angle, from the stroke's outer edge at radius
            // + ring / 2 out to radius + 24dp.
            double middle = Math.toRadians(start + sweep / 2);
            float x1 = cx + (float) Math.cos(middle) * (radius + ring / 2);
            float y1 = cy + (float) Math.sin(middle) * (radius + ring / 2);
            float x2 = cx + (float) Math.cos(middle) * (radius + dp(24));
            float y2 = cy + (float) Math.sin(middle) * (radius + dp(24));
            linePaint.setColor(color);
            canvas.drawLine(x1, y1, x2, y2, linePaint);
            String label = (i < names.length ? names[i] : "") + " " + values[i];
            float textWidth = textPaint.measureText(label);
            // Labels on the right start just after the line's end, and labels on the left end just
            // before it, so no label covers the ring.
            float textX = x2 >= cx ? x2 + dp(2) : x2 - textWidth - dp(2);
            // y2 is the text baseline, so the label sits just above the line's end.
            canvas.drawText(label, textX, y2, textPaint);
            start += sweep;
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
