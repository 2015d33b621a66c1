/*
 * Draws a simpler timeline in a 40dp left gutter. Each visible row gets a 6dp ring, in the theme
 * color for type 2 and gray otherwise, and the rings are joined by 2dp segments. getItemOffsets
 * reserves the gutter and the top gaps. onDraw reads the bean for each child by adapter position,
 * so the list must match the adapter's list.
 */
package com.obdafen.safetyevent_module.timeline;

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
import com.obdafen.safetyevent_module.R;
import com.obdafen.safetyevent_module.vo.EventTimeLineBean;

import java.util.List;

/**
 * 用来绘制时间轴
 *
 */
public class DividerNewItem extends RecyclerView.ItemDecoration {

    /**
     * A gray paint with a 3dp stroke draws the rings of rows that are not type 2; mCirclePaint
     * draws type 2 rings in the theme color.
     */
    private Paint mOtherPaint;
    /**
     * Every connector segment shares this paint. Its color is set again before each drawLine, so
     * no color carries over from the previous segment.
     */
    private Paint mLinePaint;
    private Paint mCirclePaint;
    private int circle_radius;
    private int circle_radius_big;
    private int itemView_topinterval;
    private int itemView_leftinterval;
    private List<EventTimeLineBean> mTimeLineBeans;
    /**
     * Holds the type of the child being drawn; each loop pass overwrites it and reads it only
     * within that pass.
     */
    private int mType;

    public void setTimeLineBeans(List<EventTimeLineBean> beans) {
        this.mTimeLineBeans = beans;
    }

    public DividerNewItem(Context context, List<EventTimeLineBean> data) {
        mTimeLineBeans = data;
        mCirclePaint = new Paint();
        mCirclePaint.setColor(ContextCompat.getColor(MainApplication.get(),R.color.common_base_text_theme));
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(UIUtils.dp2px(3));

        mOtherPaint = new TextPaint();
        mOtherPaint.setStyle(Paint.Style.STROKE);
        mOtherPaint.setColor(ContextCompat.getColor(MainApplication.get(),R.color.gray_9CA0A4));
        mOtherPaint.setAntiAlias(true);
        mOtherPaint.setStrokeWidth(UIUtils.dp2px(3));

        mLinePaint = new TextPaint();
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setColor(ContextCompat.getColor(MainApplication.get(),R.color.gray_9CA0A4));
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(UIUtils.dp2px(2));

        itemView_leftinterval = UIUtils.dp2px(40);
        itemView_topinterval = UIUtils.dp2px(19);
        circle_radius = UIUtils.dp2px(6);
    }

    /**
     * 初始化偏移位置
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //设置偏移量
        int position = parent.getChildAdapterPosition(view);
        // The offsets mirror the other timeline: 10dp above the first row, 19dp above the rest,
        // and 40dp on the left.
        if (position == 0) {
            outRect.set(itemView_leftinterval, UIUtils.dp2px(10), 0, 0);
        } else {
            outRect.set(itemView_leftinterval, itemView_topinterval, 0, 0);
        }
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        Log.d("print", "onDraw: " + parent.getChildCount());
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // With the gutter starting at the parent edge, x lies 20dp from that edge, and y is
            // the ring center 12dp below the row top.
            float x = child.getLeft() - circle_radius - UIUtils.dp2px(14);
            float y = child.getTop() + circle_radius + UIUtils.dp2px(6);

            int position = parent.getChildAdapterPosition(child);
            mType = mTimeLineBeans.get(position ).getType();
            if (mType == 2) {
                child.getTop();
                c.drawCircle(x, y, circle_radius, mCirclePaint);

            } else {
                //绘圆
                c.drawCircle(x, y, circle_radius, mOtherPaint);
            }

            // The upper segment runs from the previous row's bottom to the top of this ring; only
            // the first row has none.
            if (position != 0) {
                float startY = child.getTop() - itemView_topinterval;
                float stopY = y - circle_radius;
                // When the first bean is type 2, the link to the second ring is drawn in the theme
                // color: its lower half at position 0 and its upper half at position 1. All other
                // segments stay gray, so types [2, 0, 0] highlight only the link between rows 0
                // and 1.
                if (position == 1 && mTimeLineBeans.get(0).getType() == 2){
                    mLinePaint.setColor(ContextCompat.getColor(MainApplication.get(),R.color.common_base_text_theme));
                }else {
                    mLinePaint.setColor(ContextCompat.getColor(MainApplication.get(),R.color.gray_9CA0A4));
                }
                c.drawLine(x, startY, x, stopY, mLinePaint);
            }
            // The lower segment runs from the ring bottom to the row bottom; the last bean gets
            // none, so the line ends at its ring.
            if (position != mTimeLineBeans.size() - 1){
                float startY = y + circle_radius;
                float stopY =child.getBottom();
                if (position == 0 && mType == 2){
                    mLinePaint.setColor(ContextCompat.getColor(MainApplication.get(),R.color.common_base_text_theme));
                }else {
                    mLinePaint.setColor(ContextCompat.getColor(MainApplication.get(),R.color.gray_9CA0A4));
                }
                c.drawLine(x, startY, x, stopY, mLinePaint);
            }


        }
    }
}
