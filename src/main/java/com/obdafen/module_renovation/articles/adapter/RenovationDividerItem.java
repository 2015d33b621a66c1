/*
 * Draws a vertical timeline in the left gutter of a RecyclerView of renovation steps.
 * getItemOffsets reserves a left and top inset for every item, and onDraw paints a ring for each
 * visible item plus line segments above and below it into that space. Ring and segment colors come
 * from the step bean at the same adapter position: the theme color for the current step, gray
 * otherwise. The bean list must therefore line up with the adapter's items.
 */
package com.obdafen.module_renovation.articles.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.module_renovation.R;
import com.obdafen.module_renovation.articles.bean.RenovationStepBean;

import java.util.List;

public class RenovationDividerItem extends RecyclerView.ItemDecoration {

    private TextPaint mPaint, mTopPaint;
    private Paint mCirclePaint, mLinePaint, mOtherPaint;
    private int mStatus;
    private int circle_radius_big;
    private int circle_radius;
    private int itemView_leftinterval;
    private int itemView_topinterval;
    /**
     * Read by adapter position in onDraw; held by reference, so later changes to the list show on
     * the next draw.
     */
    private List<RenovationStepBean> mTimeLineBeans;

    public RenovationDividerItem(Context context, List<RenovationStepBean> timeline) {
        mTimeLineBeans = timeline;
        mCirclePaint = new Paint();
        mCirclePaint.setColor(ContextCompat.getColor(MainApplication.get(), R.color.common_base_text_theme));
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(UIUtils.dp2px(3f));
        mOtherPaint = new TextPaint();
        mOtherPaint.setStyle(Paint.Style.STROKE);
        mOtherPaint.setColor(ContextCompat.getColor(MainApplication.get(), R.color.gray_aaaaaa));
        mOtherPaint.setAntiAlias(true);
        mOtherPaint.setStrokeWidth(UIUtils.dp2px(3f));
        mLinePaint = new TextPaint();
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setColor(ContextCompat.getColor(MainApplication.get(), R.color.gray_aaaaaa));
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(UIUtils.dp2px(2f));
        // A 40dp left gutter and a 19dp gap above each item; onDraw places the timeline inside
        // these insets.
        itemView_leftinterval = UIUtils.dp2px(40f);
        itemView_topinterval = UIUtils.dp2px(19f);
        circle_radius = UIUtils.dp2px(6f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(itemView_leftinterval, itemView_topinterval, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);

        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            // The ring center sits 6 + 14 = 20dp left of the item's left edge, the middle of the
            // 40dp gutter when the item starts right after it, and 12dp below the item's top.
            float x = view.getLeft() - circle_radius - UIUtils.dp2px(14f);
            float y = view.getTop() + circle_radius + UIUtils.dp2px(6f);
            int pos = parent.getChildAdapterPosition(view);
            // Children being removed or animating out can have no adapter position; they get no
            // ring or lines.
            if (pos == RecyclerView.NO_POSITION) {
                continue;
            }
            RenovationStepBean bean = null;
            if (pos == parent.getAdapter().getItemCount()) {
                view.getTop();
                c.drawCircle(x, y, circle_radius, mCirclePaint);
            } else {
                bean = mTimeLineBeans.get(pos);
                // STROKE style makes a hollow 3dp ring: theme color for the current step, gray for
                // the rest.
                if (bean.getIsNow()) {
                    c.drawCircle(x, y, circle_radius, mCirclePaint);
                } else {
                    c.drawCircle(x, y, circle_radius, mOtherPaint);
                }
            }
            //绘制竖线
            if (pos > 0) {
                float startY = view.getTop() - itemView_topinterval;
                float endY = y - circle_radius;
                bean = mTimeLineBeans.get(pos);
                // mLinePaint is shared by both segments, so its color is reset from this step's
                // flag before every line.
                if (bean.getIsNow()) {
                    mLinePaint.setColor(ContextCompat.getColor(MainApplication.get(), R.color.common_base_text_theme));
                } else {
                    mLinePaint.setColor(ContextCompat.getColor(MainApplication.get(), R.color.gray_aaaaaa));
                }
                c.drawLine(x, startY, x, endY, mLinePaint);
            }
            // The lower segment runs from the ring's bottom edge to the item's bottom; it is
            // skipped for the last step so the timeline ends at its ring.
            if (pos != mTimeLineBeans.size() - 1) {
                float startY = y + circle_radius;
                float endY = view.getBottom();
                bean = mTimeLineBeans.get(pos);
                if (bean.getIsNow()) {
                    mLinePaint.setColor(ContextCompat.getColor(MainApplication.get(), R.color.common_base_text_theme));
                } else {
                    mLinePaint.setColor(ContextCompat.getColor(MainApplication.get(), R.color.gray_aaaaaa));
                }
                c.drawLine(x, startY, x, endY, mLinePaint);
            }
        }
    }
}
