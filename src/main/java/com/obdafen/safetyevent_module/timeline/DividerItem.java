/*
 * Draws a vertical timeline in the left margin of a RecyclerView whose rows come from a list of
 * EventTimeLineBean. getItemOffsets reserves a 90dp left gutter and a top gap for each row. onDraw
 * then puts a dot beside each visible child, writes the bean's operation text to the left of that
 * dot, and joins the dots with line segments. The bean list is read by adapter position, so it
 * must hold the same items, in the same order, as the adapter's list.
 */
package com.obdafen.safetyevent_module.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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
public class DividerItem extends RecyclerView.ItemDecoration {

    /**
     * Labels of ordinary rows use black 15sp text; mTopPaint draws labels of type 2 rows in the
     * theme color at 16sp.
     */
    private TextPaint mPaint;
    private TextPaint mTopPaint;
    /**
     * Fills the dots and also draws the connector lines; the 6px stroke width matters only for
     * drawLine, since FILL circles ignore it.
     */
    private Paint mCirclePaint;
    private int circle_radius;
    private int circle_radius_big;
    private int itemView_topinterval;
    private int itemView_leftinterval;
    private List<EventTimeLineBean> mTimeLineBeans;

    /**
     * Replace this together with the adapter's list: onDraw looks up an entry for every visible
     * child, so a shorter list fails on lookup.
     */
    public void setTimeLineBeans(List<EventTimeLineBean> beans) {
        this.mTimeLineBeans = beans;
    }

    public DividerItem(Context context, List<EventTimeLineBean> data) {
        mTimeLineBeans = data;
        mPaint = new TextPaint();
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(UIUtils.sp2px(15));
        mPaint.setAntiAlias(true);

        mTopPaint = new TextPaint();
        mTopPaint.setColor(ContextCompat.getColor(MainApplication.get(),R.color.common_base_theme_color));
        mTopPaint.setTextSize(UIUtils.sp2px(16));
        mTopPaint.setAntiAlias(true);

        mCirclePaint = new Paint();
        mCirclePaint.setColor(ContextCompat.getColor(MainApplication.get(),R.color.common_base_theme_color));
        mCirclePaint.setAntiAlias(false);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setStrokeWidth(6f);

        itemView_leftinterval = UIUtils.dp2px(90);
        itemView_topinterval = UIUtils.dp2px(19);
        circle_radius = UIUtils.dp2px(6);
        circle_radius_big = UIUtils.dp2px(12);
    }

    /**
     * 初始化偏移位置
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //设置偏移量
        int position = parent.getChildAdapterPosition(view);
        // The first row gets a 10dp top gap and later rows get 19dp; onDraw's upper connector
        // segment spans that 19dp gap.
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
            // x is 20dp left of the row (6dp radius plus 14dp), which is 70dp from the parent edge
            // when the gutter starts there. y is the dot center, 12dp below the row top, and
            // text_y lies 6dp lower.
            float x = child.getLeft() - circle_radius - UIUtils.dp2px(14);
            float y = child.getTop() + circle_radius + UIUtils.dp2px(6);
            float text_x = UIUtils.dp2px(15);
            float text_y = y + circle_radius;

            int position = parent.getChildAdapterPosition(child);
            // A type 2 row gets the 12dp dot, centered 12dp below the row top so that its top
            // touches the row top.
            if (mTimeLineBeans.get(position).getType() == 2) {
                c.drawCircle(x, child.getTop() + circle_radius_big, circle_radius_big, mCirclePaint);
                String string = mTimeLineBeans.get(position).getOperation();
                // Long labels wrap onto two lines placed half a text height above and one text
                // height below text_y. Six or more characters split after three, so "ABCDEFG"
                // draws "ABC" over "DEFG". Four or five characters split after two. A
                // three-character label sits on one line at 5dp, and shorter labels sit at 14dp.
                if(string.length()>=6){
                    c.drawText(string.substring(0, 3), UIUtils.dp2px(5), text_y - mTopPaint.getTextSize() / 2f, mTopPaint);
                    c.drawText(string.substring(3), UIUtils.dp2px(5), text_y + mTopPaint.getTextSize(), mTopPaint);

                }else if(string.length()>=4){
                    c.drawText(string.substring(0, 2), UIUtils.dp2px(14), text_y - mTopPaint.getTextSize() / 2f, mTopPaint);
                    c.drawText(string.substring(2), UIUtils.dp2px(14), text_y + mTopPaint.getTextSize(), mTopPaint);
                }else if(string.length()>=3){
                    c.drawText(string, UIUtils.dp2px(5), text_y, mTopPaint);
                }else {
                    c.drawText(string, UIUtils.dp2px(14), text_y, mTopPaint);
                }

            } else {
                //绘圆
                c.drawCircle(x, y, circle_radius, mCirclePaint);
                String string = mTimeLineBeans.get(position).getOperation();
                // The wrapping rules match those of type 2 rows, but this branch uses the 15sp
                // paint and left edges of 8dp, 15dp and 5dp.
                if(string.length()>=6){
                    c.drawText(string.substring(0, 3), UIUtils.dp2px(8), text_y - mPaint.getTextSize() / 2f, mPaint);
                    c.drawText(string.substring(3), UIUtils.dp2px(8), text_y + mPaint.getTextSize(), mPaint);
                }else if(string.length()>=4){
                    c.drawText(string.substring(0, 2), text_x, text_y - mPaint.getTextSize() / 2f, mPaint);
                    c.drawText(string.substring(2), text_x, text_y + mPaint.getTextSize(), mPaint);
                }else if(string.length()>=3){
                    c.drawText(string, UIUtils.dp2px(5), text_y, mPaint);
                }else {
                    c.drawText(string, text_x, text_y , mPaint);
                }

            }

            // The upper segment rises to the previous row's bottom, one top gap above this row,
            // and the lower segment falls to this row's bottom, so the rows form one line. The
            // first row lacks the upper segment and the last bean lacks the lower one.
            if (position != 0)
                c.drawLine(x, child.getTop() - itemView_topinterval, x, y - circle_radius, mCirclePaint);
            if (position != mTimeLineBeans.size() - 1)
                c.drawLine(x, y + circle_radius, x, child.getBottom(), mCirclePaint);
        }
    }
}
