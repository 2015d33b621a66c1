package com.dornemex.re.housekeeper.widget.stickyitemdecoration;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The header pinned over the top of a list by StickyItemDecoration. It holds the header's own
 * views; the decoration tells it which row's group it heads and how far the next group pushes it
 * up.
 */
public class StickyHeadContainer extends FrameLayout {
    private int mDataPosition = -1;
    private DataCallback mDataCallback;

    public StickyHeadContainer(Context context) {
        this(context, null);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface DataCallback {
        /** fill the header for the group that starts at this adapter position */
        void onDataChange(int position);
    }

    public void setDataCallback(DataCallback callback) {
        mDataCallback = callback;
    }

    /**
     * Shows the header of the group starting at position; the header is refilled only when the group
     * changes.
     */
    public void onDataChange(int position) {
        if (mDataCallback != null && mDataPosition != position) {
            mDataPosition = position;
            mDataCallback.onDataChange(position);
        }
        setVisibility(VISIBLE);
    }

    public void scrollChild(int offset) {
        setTranslationY(offset);
    }

    public void reset() {
        mDataPosition = -1;
        setTranslationY(0);
        setVisibility(INVISIBLE);
    }
}
