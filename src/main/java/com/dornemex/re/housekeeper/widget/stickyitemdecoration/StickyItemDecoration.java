package com.dornemex.re.housekeeper.widget.stickyitemdecoration;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pins a StickyHeadContainer over a linear list: rows whose view type is the sticky type start a
 * group; the container shows the group of the first visible row and is pushed up by the next
 * group's first row as it scrolls in.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeadContainer mContainer;
    private final int mStickyType;

    public StickyItemDecoration(StickyHeadContainer container, int stickyType) {
        mContainer = container;
        mStickyType = stickyType;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0
                || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            mContainer.reset();
            return;
        }
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        int groupStart = -1;
        for (int i = first; i >= 0; i--) {
            if (adapter.getItemViewType(i) == mStickyType) {
                groupStart = i;
                break;
            }
        }
        if (groupStart < 0) {
            mContainer.reset();
            return;
        }
        mContainer.onDataChange(groupStart);

        // the next group's first row pushes the header up as it reaches it
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > first && position != RecyclerView.NO_POSITION
                    && adapter.getItemViewType(position) == mStickyType) {
                int top = child.getTop();
                if (top < mContainer.getHeight()) {
                    offset = top - mContainer.getHeight();
                }
                break;
            }
        }
        mContainer.scrollChild(offset);
    }
}
