/*
 * Draws a horizontally scrollable grouped bar chart, with a polyline through the groups and a
 * value axis that stays fixed at the left edge. setDataList works out the total content width and
 * a maximum value, which is at least 10 whenever any bar exists, and onMeasure works out the
 * tallest bar height; onDraw scales each bar against both. Bars are coloured with gradients that
 * setHistogramColor stores by a bar's position inside its group, and onDraw reads them with no
 * null check, so setHistogramColor must run before data is drawn. onTouchEvent scrolls by the
 * finger movement, clamped to the content, and on release starts a Scroller fling that
 * computeScroll advances frame by frame.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis.barChart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.estate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多组柱状图
 */
public class MultiGroupHistogramView1 extends View {

    /**
     * Cached in onMeasure; onDraw draws nothing while either one is still zero.
     */
    private int width, height;

    /**
     * Reset only in setDataList; each onDraw pass moves to the first group's point and then adds a
     * line to every later non-empty group.
     */
    private Path mpolylinePath;
    private Paint coordinateAxisPaint;//坐标轴画笔
    private Paint groupNamePaint;//组名画笔
    private Paint brokenPaint;//折线画笔
    private Paint.FontMetrics groupNameFontMetrics;
    private Paint histogramValuePaint;//柱状提顶部数字画笔
    private Paint.FontMetrics histogramValueFontMetrics;
    private Paint histogramPaint;//柱子画笔
    private RectF histogramPaintRectF;
    private Rect histogramPaintRect;
    private float lastX;//上一次的X位置
    private Scroller scroller;//滑动辅助，快速滑动时使用
    private VelocityTracker velocityTracker;//获取当前手指滑动速度
    private int minimumVelocity;//获取认为是允许滚动的x和y方向的最小速度
    private int maximumVelocity;//获取认为是允许滚动的x和y方向的最大速度
    private int coordinateAxisWidth;//坐标轴线宽
    private int groupInterval;//组间距
    private int histogramInterval;//柱状图间距
    private int histogramHistogramWidth;//柱状图宽度
    private int distanceFormGroupNameToAxis;//组名距坐标轴的距离
    private int distanceFromValueToHistogram;//数值距柱状图的距离
    private int chartPaddingTop;//图表距顶部的距离

    /**
     * A bar whose value equals mMaxValue is exactly this tall.
     */
    private int maxHistogramHeight;//柱子能达到高度最大值（坐标轴至图表顶部领空区域）
    private int groupNameTextSize;//组名字体大小
    private int leftNameTextSize; //左边数据字体大小
    private int histogramValueTextSize;//柱状图顶部数值字体大小
    private int histogramValueDecimalCount;//柱状图顶部数值保留小数位数
    /**
     * Set by setDataList as the bars' widths plus the gaps inside and between groups; it drives
     * both the scroll limits and the fling range.
     */
    private int histogramContentWidth;//柱状图内容总宽度
    private int histogramPaddingStart, histogramPaddingEnd;

    private List<MultiGroupHistogramGroupData> dataList;
    /**
     * Keyed by a bar's position inside its group, not by group: entry j holds the largest value
     * among the jth bars of all groups.
     */
    private SparseArray<Float> childMaxValueArray;
    /**
     * Keyed by bar position j, so the jth bar of every group gets the same gradient.
     */
    private SparseArray<int[]> histogramShaderColorArray;
    private Paint mLeftTextPaint;

    /**
     * Stays 0 until setDataList finds at least one bar; after that it is never below 10.
     */
    private Float mMaxValue = 0f; // 最大值


    private List<BrokenLinePoint> linePoints = new ArrayList<>();

    public MultiGroupHistogramView1(Context context) {
        this(context, null);
    }

    public MultiGroupHistogramView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiGroupHistogramView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * 初始化数据设置
     *
     * @param attrs 自定义属性
     */
    private void init(AttributeSet attrs) {
        // 硬件加速
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        //获取自定义属性
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MultiGroupHistogramView);
        //设置坐标轴线宽
        coordinateAxisWidth = a.getDimensionPixelSize(2, DisplayUtil.dp2px(2));
        //设置坐标轴线颜色
        int coordinateAxisColor = a.getColor(1, Color.parseColor("#434343"));
        //组名颜色
        int groupNameColor = a.getColor(7, Color.parseColor("#CC202332"));
        int brokenLineColor = a.getColor(7, Color.parseColor("#A8A8A8"));
        groupNameTextSize = a.getDimensionPixelSize(8, DisplayUtil.dp2px(15));
        //设置左边字字体大小
        leftNameTextSize = a.getDimensionPixelSize(16, DisplayUtil.dp2px(14));
        //设置柱状图组间距
        groupInterval = a.getDimensionPixelSize(6, DisplayUtil.dp2px(30));
        //设置柱状图每一列间距
        histogramInterval = a.getDimensionPixelSize(10, DisplayUtil.dp2px(10));
        //柱状顶部数值顶部颜色
        int histogramValueTextColor = a.getColor(14, Color.parseColor("#CC202332"));
        //柱状图顶部数值字体大小
        histogramValueTextSize = a.getDimensionPixelSize(15, DisplayUtil.dp2px(12));
        //柱状图顶部小数点保留位数
        histogramValueDecimalCount = a.getInt(13, 0);
        //柱状图宽度
        histogramHistogramWidth = a.getDimensionPixelSize(9, DisplayUtil.dp2px(20));
        //图表距顶部的距离
        chartPaddingTop = a.getDimensionPixelSize(0, DisplayUtil.dp2px(10));
        //整个图最大宽度距离
        histogramPaddingStart = a.getDimensionPixelSize(12, DisplayUtil.dp2px(15));
        histogramPaddingEnd = a.getDimensionPixelSize(11, DisplayUtil.dp2px(15));
        //组名距坐标轴的距离
        distanceFormGroupNameToAxis = a.getDimensionPixelSize(3, DisplayUtil.dp2px(15));
        //数值距柱状图的距离
        distanceFromValueToHistogram = a.getDimensionPixelSize(4, DisplayUtil.dp2px(10));
        // Every attribute has been read by this point; the TypedArray must not be touched after
        // recycle.
        a.recycle();
        //坐标轴画笔
        coordinateAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        coordinateAxisPaint.setStyle(Paint.Style.FILL);
        coordinateAxisPaint.setStrokeWidth(coordinateAxisWidth);
        coordinateAxisPaint.setColor(coordinateAxisColor);
        //组名画笔
        groupNamePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        groupNamePaint.setTextSize(groupNameTextSize);
        groupNamePaint.setColor(groupNameColor);
        groupNameFontMetrics = groupNamePaint.getFontMetrics();
        //折线画笔
        brokenPaint = new Paint();
        brokenPaint.setAntiAlias(true);
        brokenPaint.setStyle(Paint.Style.STROKE);
        // The width 8 is in raw pixels, not converted from dp like the other sizes.
        brokenPaint.setStrokeWidth(8);
        brokenPaint.setColor(brokenLineColor);
        mpolylinePath = new Path();


        //柱状图顶部数值画笔
        histogramValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        histogramValuePaint.setTextSize(histogramValueTextSize);
        histogramValuePaint.setColor(histogramValueTextColor);
        histogramValueFontMetrics = histogramValuePaint.getFontMetrics();
        histogramPaintRect = new Rect();
        histogramPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scroller = new Scroller(getContext(), new LinearInterpolator());
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        // 左边坐标文字画笔

        mLeftTextPaint = new Paint();
        mLeftTextPaint.setTextSize(leftNameTextSize);
        mLeftTextPaint.setColor(Color.parseColor("#B2B2B2"));
        mLeftTextPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 测量设置宽高
     *
     * @param widthMeasureSpec  width
     * @param heightMeasureSpec height
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // Vertical space left for bars after the name row, axis, gaps, value text and top padding;
        // for example 300 - 45 - 6 - 45 - 30 - 36 - 30 = 108 px.
        maxHistogramHeight = height - groupNameTextSize - coordinateAxisWidth - distanceFormGroupNameToAxis - distanceFromValueToHistogram - histogramValueTextSize - chartPaddingTop;
    }

    /**
     * 是否可以水平滚动
     *
     * @param direction 方向
     * @return boolean
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (direction > 0) {
            // Unseen content remains on the right while content width plus both paddings, minus
            // the view width and the current scroll, is positive; for example 1000 + 90 - 800 -
            // 250 = 40.
            return histogramContentWidth - getScrollX() - width + histogramPaddingStart + histogramPaddingEnd > 0;
        } else {
            return getScrollX() > 0;
        }
    }

    /**
     * Returns how far the view may still scroll in the given direction, so a single move never
     * overshoots either end; a direction of 0 gives 0.
     */
    private int getMaxCanScrollX(int direction) {
        if (direction > 0) {
            if (histogramContentWidth - getScrollX() - width + histogramPaddingStart + histogramPaddingEnd > 0) {
                return histogramContentWidth - getScrollX() - width + histogramPaddingStart + histogramPaddingEnd;
            } else {
                return 0;
            }
        } else if (direction < 0) {
            return getScrollX();
        } else {
            return 0;
        }
    }

    /**
     * 触摸事件处理
     *
     * @param ev MotionEvent
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The tracker is created lazily and recycled on up or cancel, so each gesture starts with
        // a fresh one.
        initVelocityTrackerIfNotExists();
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A touch during a fling stops it, so the finger takes over from the current
                // position.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastX = ev.getX();
                //请求父控件不要拦截本控件的事件
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // A finger moving right (positive delta) reveals content on the left, so scrollX
                // must decrease; for example, a delta of 30 with scrollX 20 scrolls by -min(20,
                // 30) = -20 and lands at 0.
                int deltaX = (int) (ev.getX() - lastX);
                lastX = ev.getX();
                if (deltaX > 0 && canScrollHorizontally(-1)) {
                    scrollBy(-Math.min(getMaxCanScrollX(-1), deltaX), 0);
                } else if (deltaX < 0 && canScrollHorizontally(1)) {
                    scrollBy(Math.min(getMaxCanScrollX(1), -deltaX), 0);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                //1000表示1000毫秒内，maximumVelocity表示返回的最大速度，不调用此方法getXVelocity()速度为0，因为这是一个标准单位
                velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                fling((int) velocityTracker.getXVelocity());
                //Put the collection system VelocityTracker
                recycleVelocityTracker();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                recycleVelocityTracker();
                break;
            }
            default:
                break;
        }
        // Move, up and cancel return whatever the base View handling returns.
        return super.onTouchEvent(ev);
    }

    /**
     * 获取VelocityTracker实例
     */
    private void initVelocityTrackerIfNotExists() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * 释放VelocityTracker资源
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 使View滚动
     *
     * @param initVelocity 初始速度
     */
    private void fling(int initVelocity) {
        if (Math.abs(initVelocity) > minimumVelocity) {
            // Clamps the speed but keeps its sign; for example -9000 with a maximum of 8000 gives
            // 8000 * -9000 / 9000 = -8000.
            initVelocity = Math.abs(initVelocity) > maximumVelocity ? maximumVelocity * initVelocity / Math.abs(initVelocity) : initVelocity;
            // The velocity is negated because a leftward swipe must increase scrollX; x is bounded
            // from 0 to content width plus start padding minus view width, and y stays 0.
            scroller.fling(getScrollX(), getScrollY(), -initVelocity, 0, 0, histogramContentWidth + histogramPaddingStart - width, 0, 0);
            invalidate();
        }
    }

    /**
     * fling过程中执行该方法实现滚动
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // scrollTo triggers a redraw, which calls computeScroll again until the scroller
            // reports it has finished.
            scrollTo(scroller.getCurrX(), 0);
        }
    }


    /**
     * Rebuilds all derived state for a new list. For example, two groups of 3 bars with width 20,
     * bar gap 10 and group gap 30 give 110 per group, minus the trailing 30, so 190.
     */
    public void setDataList(List<MultiGroupHistogramGroupData> dataList) {
        this.dataList = dataList;
        if (childMaxValueArray == null) {
            childMaxValueArray = new SparseArray<>();
        } else {
            childMaxValueArray.clear();
        }
        // Cleared so the polyline is rebuilt for the new groups instead of extending the old one.
        mpolylinePath.reset();
        histogramContentWidth = 0;
        for (MultiGroupHistogramGroupData groupData : dataList) {
            List<MultiGroupHistogramChildData> childDataList = groupData.getChildDataList();
            if (null != childDataList && childDataList.size() > 0) {
                for (int j = 0; j < childDataList.size(); j++) {
                    histogramContentWidth += histogramHistogramWidth + histogramInterval;
                    MultiGroupHistogramChildData child = childDataList.get(j);
                    // A missing key returns null, so the first group that has a bar at position j
                    // seeds the entry.
                    Float max = childMaxValueArray.get(j);
                    if (null == max) {
                        childMaxValueArray.put(j, child.getValue());
                    } else if (max < child.getValue()) {
                        childMaxValueArray.put(j, child.getValue());
                    }
                }
                histogramContentWidth += groupInterval - histogramInterval;
            }
        }
        //这里求得是最大值
        if (childMaxValueArray.size() > 0) {
            // Every group fills positions from 0 upward, so keys 0 to size - 1 are contiguous and
            // get(i) visits all of them.
            mMaxValue = childMaxValueArray.get(0);
            for (int i = 0; i < childMaxValueArray.size(); i++) {
                Float value = childMaxValueArray.get(i);
                if (value > mMaxValue) {
                    mMaxValue = value;
                }
            }

            // The floor of 10 keeps the truncated label step mMaxValue / 5 at 2 or more.
            mMaxValue = mMaxValue < 10 ? 10 : mMaxValue;
        }

        // Removes the group gap that the loop added after the last group.
        histogramContentWidth += -groupInterval;
        // postInvalidate lets this setter be called from a thread other than the UI thread.
        postInvalidate();
    }

    /**
     * 设置柱状图渐变颜色
     *
     * @param histogramColorArray 颜色数组
     */
    public void setHistogramColor(int[]... histogramColorArray) {
        // A null or empty argument leaves the previous colours in place.
        if (null == histogramColorArray || histogramColorArray.length <= 0) {
            return;
        }
        if (null == histogramShaderColorArray) {
            histogramShaderColorArray = new SparseArray<>();
        } else {
            histogramShaderColorArray.clear();
        }
        for (int i = 0; i < histogramColorArray.length; i++) {
            histogramShaderColorArray.put(i, histogramColorArray[i]);
        }
    }

    /**
     * 绘制柱状图
     *
     * @param canvas Canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (width == 0 || height == 0) {
            return;
        }
        // The chart is shifted right by the width of a "0" in the label font, leaving a column for
        // the axis labels.
        float leftTop = mLeftTextPaint.measureText("0");
        int mAxisNum = 5;
        int coordinatLeft = (int) leftTop;
        // Y position of the x axis: above the group name row and its gap, and half an axis width
        // higher.
        int coordinatHight = height - groupNameTextSize - distanceFormGroupNameToAxis - coordinateAxisWidth / 2;
        // Vertical spacing between the five axis labels.
        int mTextHeight = coordinatHight / mAxisNum; // 左边text的间距
        // A bar of full height has its top here, leaving room above it for the value text and
        // padding.
        int offsetTop = histogramValueTextSize + chartPaddingTop + distanceFromValueToHistogram;
        int scrollX = getScrollX();
        canvas.translate(leftTop, 0);
        //绘制柱状图
        if (null != dataList && dataList.size() > 0) {
            int left = coordinatLeft;
            for (int i = 0; i < dataList.size(); i++) {
                List<MultiGroupHistogramChildData> childDataList = dataList.get(i).getChildDataList();
                if (null != childDataList && childDataList.size() > 0) {
                    int maxRight = 0;
                    BrokenLinePoint brokenLinePoint = new BrokenLinePoint();
                    for (int j = 0; j < childDataList.size(); j++) {
                        MultiGroupHistogramChildData child = childDataList.get(j);
                        histogramPaintRect.left = left;
                        histogramPaintRect.right = histogramPaintRect.left + histogramHistogramWidth;

                        int currentHeight = 0;
                        // Zero or negative values, and a non-positive column maximum, give a bar
                        // of zero height.
                        if (!(child.getValue() <= 0) && !(childMaxValueArray.get(j) <= 0)) {
                            Log.d("print", "onDraw: 233" + (child.getValue() / mMaxValue));
                            // For example, a value of 50 with mMaxValue 200 and maxHistogramHeight
                            // 108 gives a bar 27 px tall.
                            currentHeight = (int) (child.getValue() / mMaxValue * maxHistogramHeight);
                        }
                        // Bars stand on the x axis: below the top offset, the full height is
                        // maxHistogramHeight.
                        histogramPaintRect.top = offsetTop + maxHistogramHeight - currentHeight;
                        histogramPaintRect.bottom = histogramPaintRect.top + currentHeight;
                        int[] currentShaderColor = histogramShaderColorArray.get(j);

                        LinearGradient currentShader = null;
                        if (null != currentShaderColor && currentShaderColor.length > 0) {
                            // The gradient always starts at offsetTop rather than at the bar's
                            // top, so a short bar shows only the lower part of it and each height
                            // gets the same colour in every bar.
                            currentShader = getHistogramShader(histogramPaintRect.left, offsetTop, histogramPaintRect.right, histogramPaintRect.bottom, currentShaderColor);
                        }
                        histogramPaint.setShader(currentShader);
                        histogramPaintRectF = new RectF(histogramPaintRect);
                        canvas.drawRoundRect(histogramPaintRectF, 25, 25, histogramPaint);
                        // Inside a group, bars are separated by histogramInterval; after the last
                        // bar, left also jumps by groupInterval to the next group, while maxRight
                        // collects only the group's own width.
                        int increment = j < childDataList.size() - 1 ? histogramHistogramWidth + histogramInterval : histogramHistogramWidth;
                        maxRight += increment;
                        if (j == childDataList.size() - 1) {
                            increment += groupInterval;
                        }
                        left += increment;
                    }

                    //绘制组名
                    String groupName = dataList.get(i).getGroupName();
                    float groupNameOffset = groupNamePaint.measureText(groupName);
                    // left now points at the next group, so subtracting maxRight and groupInterval
                    // gives this group's start before centring the name; for example 120 - 80 - 30
                    // + (80 - 40) / 2 = 30 puts a 40 px name under a group that spans 10 to 90.
                    float offset = left - maxRight - groupInterval + (maxRight - groupNameOffset) / 2;
                    // The baseline sits at the bottom of the view, raised by half the font's
                    // bottom metric so descenders are not clipped.
                    canvas.drawText(groupName, offset, height - groupNameFontMetrics.bottom / 2, groupNamePaint);
                    // Centre of the group name, used as the x of this group's polyline vertex.
                    float offsetend = offset + groupNameOffset / 2;
                    if (i == 0) {
                        // A handle percent of 0 lies on the x axis and 1 at the top; for example
                        // 0.25 with the axis at 240 gives a y of 180.
                        mpolylinePath.moveTo(offsetend, coordinatHight * (1 - (float) dataList.get(i).getHandlePercent()));
                    } else {
                        mpolylinePath.lineTo(offsetend, coordinatHight * (1 - (float) dataList.get(i).getHandlePercent()));
                    }
                }
            }
            //绘制折线
            canvas.drawPath(mpolylinePath, brokenPaint);
        }
        // Undoes the label-column shift, so the axes below are placed in view coordinates plus
        // scrollX.
        canvas.translate(-leftTop, 0);

        //清除绘制动作，避免横向滑动时将坐标轴区域覆盖
        canvas.save();
        // Clips to the label column at the current scroll, so the white fill hides bars that have
        // scrolled underneath it.
        canvas.clipRect(scrollX, 0, scrollX + leftTop, height);
        canvas.drawColor(Color.WHITE);
        canvas.restore();

        //绘制坐标轴
        canvas.drawLine(scrollX + coordinateAxisWidth / 2, 0, scrollX + coordinateAxisWidth / 2, coordinatHight, coordinateAxisPaint);
        canvas.drawLine(scrollX + leftTop, coordinatHight, scrollX + width, coordinatHight, coordinateAxisPaint);
        coordinateAxisPaint.setTextSize(UIUtils.sp2px(14));
        //绘制左边字
        canvas.drawText("0", scrollX + coordinateAxisWidth / 2, coordinatHight, mLeftTextPaint);
        String maxValueText = String.valueOf(mMaxValue.intValue());

        // The maximum label is always drawn at a fixed baseline of 30 px.
        canvas.drawText(String.valueOf(maxValueText), scrollX +  coordinateAxisWidth / 2, 30, mLeftTextPaint);


        // The step is truncated to an int, so the labels can fall short of mMaxValue; for example
        // 23 gives a step of 4 and labels 4 to 20, while the maximum label reads 23.
        float maxText = mMaxValue / mAxisNum;
        int text = (int) maxText;
        for (int i = mAxisNum; i > 0; i--) {
            canvas.drawText(String.valueOf(text  * i), scrollX + coordinateAxisWidth / 2, coordinatHight - mTextHeight * i,  mLeftTextPaint);
        }
    }

    //设置柱状图的渐变颜色
    private LinearGradient getHistogramShader(float x0, float y0, float x1, float y1, int[] colors) {
        // A null positions array spreads the colours evenly, and CLAMP repeats the end colours
        // beyond the gradient line.
        return new LinearGradient(x0, y0, x1, y1, colors, null, Shader.TileMode.CLAMP);
    }
}
