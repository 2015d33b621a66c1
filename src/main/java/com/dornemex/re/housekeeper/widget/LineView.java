/*
 * Draws a dashed white connector line with filled dots at its ends, sized to the measured view.
 * init prepares a 1dp stroke paint dashed 6dp on and 2dp off and reads the horizontal length and
 * line style from XML; onMeasure stores width and height, which onDraw then uses to place the dots
 * and the path. STRAIGHT draws a vertical line between two dots at the left; RIGHT_BOTTOM runs
 * down the left side and then right along the bottom toward a dot near the bottom-right corner.
 */
package com.dornemex.re.housekeeper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dornemex.lib.utils.Utils;
import com.dornemex.re.housekeeper.R;

/**
 * <p/>
 * 虚线View
 *
 */
public class LineView extends View {

    //半径
    private int mRadius;
    //宽度
    private int mWidth;
    //高度
    private int mHeight;
    //水平线的宽度
    private float mHorizontalLength;
    //两端的小圆距离虚线上下部分的距离
    private int mEndPointPadding;
    //画笔
    private Paint mPaint;
    //路径，方便画虚线
    private Path mPath;
    //线条的样式
    private LineStyle mLineStyle;

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mRadius = Utils.dip2px(3);
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Utils.dip2px(1));
        mPaint.setPathEffect(new DashPathEffect(
                new float[]{Utils.dip2px(6), Utils.dip2px(2)}, 0));

        mPath = new Path();

        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.LineView);
        mHorizontalLength = attributes.getDimension(R.styleable.LineView_horizontal_length, 0);
        // line_style maps 0 to STRAIGHT, 1 to RIGHT_BOTTOM and 2 to LEFT_TOP, with 0 used when the
        // attribute is absent.
        int lineStyle = attributes.getInt(R.styleable.LineView_line_style, 0);
        switch (lineStyle) {
            case 0:
                mLineStyle = LineStyle.STRAIGHT;
                break;
            case 1:
                mLineStyle = LineStyle.RIGHT_BOTTOM;
                break;
            case 2:
                mLineStyle = LineStyle.LEFT_TOP;
                break;
        }
        attributes.recycle();

        mEndPointPadding = Utils.dip2px(3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes come straight from the specs, so under wrap_content they are the parent's limit
        // rather than a content size.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (mLineStyle) {
            case STRAIGHT:
                // The shared paint switches to FILL for the dots and back to STROKE for the dashed
                // path on every draw.
                mPaint.setStyle(Paint.Style.FILL);
                // At a density of 3, the radius and padding are 9px each, so the dot centers sit
                // at (9, 18) and (9, height-18).
                canvas.drawCircle(mRadius, mRadius + mEndPointPadding, mRadius, mPaint);
                canvas.drawCircle(mRadius, mHeight - mRadius - mEndPointPadding, mRadius, mPaint);

                mPaint.setStyle(Paint.Style.STROKE);
                // The path is cleared on each draw so that segments from earlier frames do not
                // pile up.
                mPath.reset();
                // The line begins 2dp below the top dot's edge: 2r + 2dp + padding, e.g. 18+6+9 =
                // 33px, and it ends just as far above the bottom.
                mPath.moveTo(mRadius, mRadius * 2 + Utils.dip2px(2) + mEndPointPadding);
                mPath.lineTo(mRadius, mHeight - mRadius * 2 - Utils.dip2px(2) - mEndPointPadding);
                canvas.drawPath(mPath, mPaint);
                break;
            case RIGHT_BOTTOM:
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(mWidth - mRadius * 2 - mEndPointPadding, mHeight - mRadius - mEndPointPadding, mRadius, mPaint);
                canvas.drawCircle(mRadius, mRadius + mEndPointPadding, mRadius, mPaint);

                mPaint.setStyle(Paint.Style.STROKE);
                mPath.reset();
                mPath.moveTo(mRadius, mRadius * 2 + Utils.dip2px(2) + mEndPointPadding);
                mPath.lineTo(mRadius, mHeight - Utils.dip2px(2) - mEndPointPadding);
                // The bottom leg stops at the x of the corner dot's center; with a 3dp radius and
                // a 2dp offset it runs 1dp below that center.
                mPath.lineTo(mWidth - mEndPointPadding - mRadius * 2, mHeight - Utils.dip2px(2) - mEndPointPadding);
                canvas.drawPath(mPath, mPaint);
                break;
            default:
                break;
        }
    }

    enum LineStyle {
        STRAIGHT, RIGHT_BOTTOM, LEFT_TOP
    }
}
