/*
 * Stand-in for StickyDecoration (com.gavin.com.library): a RecyclerView decoration that puts a
 * group header (the view PowerGroupListener makes) above the first row of each group of items
 * (consecutive items with the same group name) and keeps the header of the group at the top of
 * the list pinned there until the next group's header pushes it out. With resetSpan, the last item
 * of a group in a grid fills its row, so every group starts on a new row.
 */
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gavin.com.library.listener.PowerGroupListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {

    private final PowerGroupListener mListener;
    private final Map<String, View> mHeaders = new HashMap<>();
    private int mSpanCount = 1;

    private PowerfulStickyDecoration(PowerGroupListener listener) {
        mListener = listener;
    }

    private String groupOf(int position) {
        return position < 0 ? null : mListener.getGroupName(position);
    }

    private boolean isFirstOfGroup(int position) {
        String group = groupOf(position);
        return group != null && (position == 0 || !group.equals(groupOf(position - 1)));
    }

    /** Index of the item within its group. */
    private int indexInGroup(int position) {
        String group = groupOf(position);
        int index = 0;
        while (position - index > 0 && group != null && group.equals(groupOf(position - index - 1))) {
            index++;
        }
        return index;
    }

    private boolean isFirstRowOfGroup(int position) {
        return groupOf(position) != null && indexInGroup(position) < mSpanCount;
    }

    private View headerOf(RecyclerView parent, int position) {
        String group = groupOf(position);
        int firstPosition = position - indexInGroup(position);
        String key = group + "@" + firstPosition;
        View header = mHeaders.get(key);
        if (header == null) {
            header = mListener.getGroupView(firstPosition);
            mHeaders.put(key, header);
        }
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        if (width <= 0) {
            width = parent.getResources().getDisplayMetrics().widthPixels;
        }
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstRowOfGroup(position)) {
            // The offset here is the header view's own measured height, whereas the library uses
            // the fixed group height given to its builder's setGroupHeight.
            outRect.top = headerOf(parent, position).getMeasuredHeight();
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int top = parent.getPaddingTop();
        Set<String> drawn = new HashSet<>();
        String pinnedGroup = null;
        int pinnedPosition = RecyclerView.NO_POSITION;
        int pushLimit = Integer.MAX_VALUE;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String group = groupOf(position);
            if (position == RecyclerView.NO_POSITION || group == null) {
                continue;
            }
            if (pinnedGroup == null) {
                pinnedGroup = group;
                pinnedPosition = position;
                continue;
            }
            if (group.equals(pinnedGroup) || !isFirstOfGroup(position) || drawn.contains(group)) {
                continue;
            }
            View header = headerOf(parent, position);
            int headerTop = child.getTop() - header.getMeasuredHeight();
            pushLimit = Math.min(pushLimit, headerTop);
            drawHeader(canvas, header, left, headerTop);
            drawn.add(group);
        }
        if (pinnedGroup != null) {
            View header = headerOf(parent, pinnedPosition);
            int headerTop = Math.min(top, pushLimit - header.getMeasuredHeight());
            drawHeader(canvas, header, left, headerTop);
        }
    }

    private static void drawHeader(Canvas canvas, View header, int left, int top) {
        int save = canvas.save();
        canvas.translate(left, top);
        header.draw(canvas);
        canvas.restoreToCount(save);
    }

    /** Makes the last item of each group fill the rest of its grid row. */
    private void resetSpan(final GridLayoutManager manager) {
        mSpanCount = manager.getSpanCount();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                String group = groupOf(position);
                String next = groupOf(position + 1 < manager.getItemCount() ? position + 1 : -1);
                if (group != null && !group.equals(next)) {
                    return mSpanCount - indexInGroup(position) % mSpanCount;
                }
                return 1;
            }
        });
    }

    public static class Builder {
        private final PowerfulStickyDecoration mDecoration;

        private Builder(PowerGroupListener listener) {
            mDecoration = new PowerfulStickyDecoration(listener);
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        public Builder resetSpan(RecyclerView recyclerView, GridLayoutManager manager) {
            mDecoration.resetSpan(manager);
            return this;
        }

        public PowerfulStickyDecoration build() {
            return mDecoration;
        }
    }
}
