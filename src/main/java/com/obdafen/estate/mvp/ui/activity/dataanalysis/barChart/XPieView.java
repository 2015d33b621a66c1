/*
 * Draws a ring chart in which each item's value becomes a stroked arc around a circle, with a
 * large percentage and a small caption at the center. Callers add items with addItem, which keeps
 * the running total that turns values into angles. They then set the center number and text, and
 * may start animators that move currentValue and currentNumber and force redraws. onSizeChanged
 * builds the arc rectangle from the measured size, so drawing depends on layout having run. With
 * no items, a full ring in the theme blue is drawn.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis.barChart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.estate.BR;
import com.obdafen.estate.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class XPieView extends View {

    private static final String TAG = "XPieView";
    /**
     * Fallback size used by onMeasure when a dimension is AT_MOST, as with wrap_content.
     */
    private int DEFAULT_WIDTH = 400;
    private int DEFAULT_HEIGHT = 400;
    private int mWidth;
    private int mHeight;
    private int mRadius;

    private float mCenterX;
    private float mCenterY;

    private Paint mPiePaint; //扇形画笔
    private Paint mTextPaint; // 文字画笔
    private RectF mArcRect;
    private List<XPieItem> dataList;

    /**
     * Sum of all added values; angles are value / sumValue * 360, so a total of 0 makes the draw
     * methods fall back to the empty ring.
     */
    private float sumValue = 0;

    /**
     * currentValue is animated from 0 to sumValue in value units, not degrees; currentNumber is
     * the animated center percentage.
     */
    float currentValue;
    float currentNumber;
    /**
     * A value of -1 makes startNumAnimator skip the animation.
     */
    float showNum = 0;//显示的百分数
    String showText = ""; //显示的文案
    boolean isEnableAnimator = false;

    private int CENTER_TEXT_SIZE = 12;//圆中央小文字
    private int CENTER_DATA_SIZE = 20;//圆中央大数字

    public XPieView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XPieView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public List<XPieItem> getDataList() {
        return dataList;
    }

    private void init() {
        dataList = new ArrayList<>();
        mPiePaint = new Paint();
        mTextPaint = new Paint();
        mTextPaint.setTextSize(UIUtils.sp2px(CENTER_TEXT_SIZE));
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setStyle(Paint.Style.FILL);

        mPiePaint.setAntiAlias(true);
        mTextPaint.setAntiAlias(true);

        // Stroke style with a 30dp width turns each arc into a band of the ring instead of a
        // filled wedge; the band straddles mRadius.
        mPiePaint.setStyle(Paint.Style.STROKE);
        mPiePaint.setStrokeWidth(UIUtils.dp2px(30));
    }

    public void addItem(XPieItem item) {
        dataList.add(item);
        sumValue += item.getValue();
    }

    /**
     * The end value is read from sumValue when this is called, so every item must already be
     * added; each frame stores the value and invalidates so onDraw redraws the partial ring.
     */
    public void enableAnimator(int duration) {
        isEnableAnimator = true;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, sumValue);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(animation -> {
            currentValue = (float) animation.getAnimatedValue();
            invalidate();
        });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
    }

    /**
     * Animates from 0 to the value set by setCenterNum, so that call must come first.
     */
    public void startNumAnimator(int duration) {
        if (showNum != -1) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, showNum);
            valueAnimator.setDuration(duration);
            valueAnimator.addUpdateListener(animation -> {
                currentNumber = (float) animation.getAnimatedValue();
                invalidate();
            });
            valueAnimator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataList.size() == 0) {
            drawEmpty(canvas);
            drawText(canvas);
            return;
        }
        if (isEnableAnimator) {
            // The first item's value is capped at currentValue before the recursive walk starts at
            // the top of the circle (-90 degrees).
            if (currentValue < dataList.get(0).getValue()) {
                drawItem(canvas, -90, currentValue, 0, 0);
            } else {
                drawItem(canvas, -90, dataList.get(0).getValue(), 0, 0);
            }
        } else {
            drawItemWithoutAnimator(canvas, -90, 0);
        }
        drawText(canvas);
    }

    public void setCenterNum(float num) {
        showNum = num;
    }

    public void setCenterText(String text) {
        showText = text;
    }

    public void clearData() {
        dataList.clear();
        sumValue = 0;
        currentNumber = 0;
        showNum = 0;
    }

    private void drawText(Canvas canvas) {
        String showNumStr;
        if (isEnableAnimator) {
            // When animated, the text has two decimals, e.g. "12.50%"; otherwise it is the float's
            // default text, e.g. 12.5 gives "12.5%".
            showNumStr = String.format(Locale.CHINA, "%.2f", currentNumber) + "%";
        } else {
            showNumStr = showNum + "%";
        }
        Rect rect = new Rect();
        Rect rectNum = new Rect();
        // The caption is measured at the small size before the paint switches to the large size,
        // and the size is restored afterwards so the next frame starts small again.
        mTextPaint.getTextBounds(showText, 0, showText.length(), rect);
        mTextPaint.setTextSize(UIUtils.sp2px(CENTER_DATA_SIZE));
        mTextPaint.getTextBounds(showNumStr, 0, showNumStr.length(), rectNum);
        // The number's baseline sits half its height above the center; the caption's baseline sits
        // two caption heights below it.
        canvas.drawText(showNumStr, mCenterX - rectNum.width() / 2, mCenterY - rectNum.height() / 2, mTextPaint);
        mTextPaint.setTextSize(UIUtils.sp2px(CENTER_TEXT_SIZE));
        canvas.drawText(showText, mCenterX - rect.width() / 2, mCenterY + rect.height() * 2, mTextPaint);
    }

    /**
     * Draws one item and recurses to the next. For items 30 and 70 (sum 100), the first arc sweeps
     * 108 degrees from -90, the next start is 18, and the last arc sweeps 270 - 18 + 1 = 253. That
     * closes the circle with 1 degree of overlap.
     */
    private void drawItemWithoutAnimator(Canvas canvas, float starAngle, int index) {
        if (dataList.size() == 0 || sumValue == 0) {
            drawEmpty(canvas);
            return;
        }
        float sweepAngle;
        if (index == dataList.size() - 1) {
            sweepAngle = 270 - starAngle + 1;
        } else {
            sweepAngle = dataList.get(index).getValue() / sumValue * 360;
        }


        mPiePaint.setColor(getResources().getColor(dataList.get(index).getColor()));
        canvas.drawArc(mArcRect, starAngle, sweepAngle, false, mPiePaint);
        float nextStarAngle = starAngle + (
                (dataList.size() < 3 || (index != 0 && index == dataList.size() - 1)) ? sweepAngle : sweepAngle - 1
        );
        if (index + 1 < dataList.size()) {
            drawItemWithoutAnimator(canvas, nextStarAngle, index + 1);
        }
    }

    /**
     * Here sum is the value already drawn. For items 30 and 70 with currentValue 50, the first arc
     * sweeps 108 degrees and sum becomes 30. The second is cut to 50 - 30 = 20, giving 72 degrees.
     * Once sum equals currentValue, later items get a zero sweep.
     */
    private void drawItem(Canvas canvas, float starAngle, float value, int index, float sum) {
        if (dataList.size() == 0 || sumValue == 0) {
            drawEmpty(canvas);
            return;
        }
        // Start angles are truncated to whole degrees on each step, unlike the non-animated path,
        // which keeps float angles.
        int powerAngle = (int) starAngle;
        float sweepAngle;
        mPiePaint.setColor(getResources().getColor(dataList.get(index).getColor()));
        if (sum + value > currentValue) {
            float tempSumValue = currentValue - sum;
            sweepAngle = (tempSumValue) / sumValue * 360;
            canvas.drawArc(mArcRect, starAngle, sweepAngle, false, mPiePaint);
            sum = currentValue;
        } else {
            if (index == dataList.size() - 1) {
                // A fully reached last item sweeps exactly to 270, the end of the circle, with no
                // extra degree.
                sweepAngle = 270 - starAngle;
            } else {
                sweepAngle = value / sumValue * 360;
            }
            canvas.drawArc(mArcRect, starAngle, sweepAngle, false, mPiePaint);
            sum += value;
        }
        int nextStarAngle;
        if (dataList.size() >= 3 && (index == 0 || index != dataList.size() - 1)) {
            nextStarAngle = (int) (powerAngle + (sweepAngle - 1));
        } else {
            nextStarAngle = (int) (powerAngle + sweepAngle);
        }
        if (index + 1 < dataList.size()) {
            drawItem(canvas, nextStarAngle, dataList.get(index + 1).getValue(), index + 1, sum);
        }
    }

    //空数据
    private void drawEmpty(Canvas canvas) {
        mPiePaint.setColor(getResources().getColor(R.color.common_base_theme_blue));
        canvas.drawArc(mArcRect, -90, 360, false, mPiePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        mCenterX = mWidth / 2;
        mCenterY = mHeight / 2;
        // The radius depends only on the width. A 400-wide view gives a radius of 160 centered at
        // 200, leaving room for the stroke.
        mRadius = mWidth * 2 / 5;
        mArcRect = new RectF(mCenterX - mRadius, mCenterY - mRadius, mCenterX + mRadius, mCenterY + mRadius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only AT_MOST dimensions are replaced; an EXACTLY spec keeps the size already set by
        // super.onMeasure.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(DEFAULT_WIDTH, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, DEFAULT_HEIGHT);
        }
    }

    /**
     * Holds one slice. The color is a resource id that the draw methods resolve through
     * getResources().getColor.
     */
    public static class XPieItem extends BaseObservable {
        private String name;
        private float value;
        private int color;

        public XPieItem(String name, float value, int color) {
            this.name = name;
            this.value = value;
            this.color = color;
        }

        public XPieItem(String name, int value, int color) {
            this(name, (float) value, color);
        }

        /**
         * Leaves name null.
         */
        public XPieItem(float value, int color) {
            this.value = value;
            this.color = color;
        }

        @Bindable
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
            notifyPropertyChanged(BR.name);
        }

        @Bindable
        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
            notifyPropertyChanged(BR.value);
        }

        @Bindable
        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
            notifyPropertyChanged(BR.color);
        }
    }

}
