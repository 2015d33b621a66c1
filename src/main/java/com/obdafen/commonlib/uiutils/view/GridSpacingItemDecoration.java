/*
 * An item decoration that spaces the cells of a grid list evenly by splitting each gap between
 * neighbouring columns, with the outer edges padded or not according to a flag.
 */
package com.obdafen.commonlib.uiutils.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;
    private boolean incluEdge;


    public GridSpacingItemDecoration(int spanCount, int spacing, boolean incluEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.incluEdge = incluEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (incluEdge) {
            // Example with 3 columns, spacing 30 and edges on: the columns get left/right 30/10,
            // 20/20 and 10/30, so every inner gap and each outer edge is 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges, the same case gives 0/20, 10/10 and 20/0, which keeps inner gaps at
            // 30 and outer edges at 0. Only rows after the first get top spacing.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
