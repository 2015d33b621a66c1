/*
 * Draws a vertical timeline in the left margin of a RecyclerView: each item gets a hollow circle,
 * joined by line segments to the items above and below it. getItemOffsets reserves that margin and
 * the gaps between items. onDraw walks the visible children, places each circle from the child's
 * bounds, and colours it by adapter position and mStatus. The step list is used only for its size,
 * which marks the last item.
 */
package com.obdafen.eventmanager_module.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.eventmanager_module.R;
import com.obdafen.eventmanager_module.bean.EventDetailsBean;

import java.util.List;

public class EventDividerItem extends RecyclerView.ItemDecoration {
    /**
     * 圈大小
     */
    private int circle_radius_big;
    /**
     * 圈的半径
     */
    private int circle_radius;
    /**
     * 圈的画笔
     */
    private Paint mCirclePaint;
    /**
     * 其他
     */
    private Paint mOtherPaint;
    /**
     * 线画笔
     */
    private Paint mLinePaint;

    /**
     * item左间隔
     */
    private int itemView_leftinterval;
    /**
     * item top间隔
     */
    private int itemView_topinterval;

    /**
     * When this is 5, the first circle and its connecting lines are drawn gray like all the rest;
     * any other value draws them in the theme colour.
     */
    private int mStatus ;
    /**
     * 时间集合
     */
    private List<EventDetailsBean.StepsBean> mTimeLineBeans;

    private TextPaint mPaint;
    private TextPaint mTopPaint;

    /**
     * Replaces the list whose size marks the last item; nothing is invalidated here, so the change
     * shows on the next redraw.
     */
    public void setTimeLineBeans(List<EventDetailsBean.StepsBean> timeLineBeans) {
        mTimeLineBeans = timeLineBeans;
    }

    public EventDividerItem(Context context, List<EventDetailsBean.StepsBean> timeLineBeans, int mStatus) {
        this.mStatus = mStatus;
        mTimeLineBeans = timeLineBeans;

        initPaint();

    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        // 初始化圆的画笔
        mCirclePaint = new Paint();
        mCirclePaint.setColor(ContextCompat.getColor(MainApplication.get(), R.color.common_base_text_theme));

        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.STROKE);//空心圆圈
        mCirclePaint.setStrokeWidth(UIUtils.dp2px(3));
        //初始化其他画笔
        mOtherPaint = new TextPaint();
        mOtherPaint.setStyle(Paint.Style.STROKE);
        mOtherPaint.setColor(ContextCompat.getColor(MainApplication.get(), R.color.gray_aaaaaa));
        mOtherPaint.setAntiAlias(true);//画笔边缘圆滑
        mOtherPaint.setStrokeWidth(UIUtils.dp2px(3));
        //初始化线的画笔
        mLinePaint = new TextPaint();
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setColor(ContextCompat.getColor(MainApplication.get(), R.color.gray_aaaaaa));
        mLinePaint.setAntiAlias(true);//画笔边缘圆滑
        mLinePaint.setStrokeWidth(UIUtils.dp2px(2));
        // The 40dp left offset holds the timeline. The circle centre sits 20dp (6dp radius plus
        // 14dp) left of the child, in the middle of that margin.
        itemView_leftinterval = UIUtils.dp2px(40);
        itemView_topinterval = UIUtils.dp2px(19);
        circle_radius = UIUtils.dp2px(6);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The first item gets a 10dp top gap and every other item gets 19dp; onDraw starts each
        // upper line at the top of that 19dp gap.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(itemView_leftinterval, UIUtils.dp2px(10), 0, 0);
        } else {
            outRect.set(itemView_leftinterval, itemView_topinterval, 0, 0);//适当增加间隔
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        Log.d("print", "onDraw: "+parent.getChildCount());
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            // 圆心坐标
            float cX = view.getLeft() - circle_radius - UIUtils.dp2px(14);
            float cY = view.getTop() + circle_radius + UIUtils.dp2px(6);
            int adapterPosition = parent.getChildAdapterPosition(view);
            if (adapterPosition == 0 && mStatus != 5) {
                float v = view.getTop();
                c.drawCircle(cX, cY, circle_radius, mCirclePaint);//外圈
            } else {
                c.drawCircle(cX, cY, circle_radius, mOtherPaint);//外圈
            }
            // The upper segment runs from the top of the gap to the circle's top edge, y 81 to 106
            // in the example. It is theme-coloured only on item 1, which joins the first two
            // circles in the theme colour.
            if (adapterPosition != 0) {
                //画竖线
                float startY = view.getTop() - itemView_topinterval;
                float stopY = cY - circle_radius;
                if (adapterPosition == 1 && mStatus != 5) {
                    mLinePaint.setColor(ContextCompat.getColor(MainApplication.get(), R.color.common_base_text_theme));
                } else {
                    mLinePaint.setColor(ContextCompat.getColor(MainApplication.get(), R.color.gray_aaaaaa));
                }
                c.drawLine(cX, startY, cX, stopY, mLinePaint);
            }
            //最后一个item不画下方的线
            if (adapterPosition != mTimeLineBeans.size() - 1) {
                float startY1 = cY + circle_radius;
                float stopY1 = view.getBottom();
                if (adapterPosition == 0 && mStatus != 5) {
                    mLinePaint.setColor(ContextCompat.getColor(MainApplication.get(), R.color.common_base_text_theme));
                } else {
                    mLinePaint.setColor(ContextCompat.getColor(MainApplication.get(), R.color.gray_aaaaaa));
                }
                c.drawLine(cX, startY1, cX, stopY1, mLinePaint);
            }

        }

    }
}
