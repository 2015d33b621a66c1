package com.obdafen.commonlib.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow of a layout, placed next to an anchor view as a LayoutGravity says. Subclasses find
 * their views in initView and wire them in initEvent; initWindow sets up the window and may be
 * extended.
 */
public abstract class BasePopWindow {

    /**
     * Where the popup goes relative to the anchor, as flags: ALIGN_* lines up an edge of the popup
     * with the same edge of the anchor, TO_* puts the popup beyond that edge, CENTER_* centres it.
     * TO_BOTTOM | ALIGN_LEFT (129) drops it below the anchor from its left edge.
     */
    public static class LayoutGravity {
        private static final int ALIGN_LEFT = 0x1;
        private static final int ALIGN_ABOVE = 0x2;
        private static final int ALIGN_RIGHT = 0x4;
        private static final int ALIGN_BOTTOM = 0x8;
        private static final int TO_LEFT = 0x10;
        private static final int TO_ABOVE = 0x20;
        private static final int TO_RIGHT = 0x40;
        private static final int TO_BOTTOM = 0x80;
        private static final int CENTER_HORI = 0x100;
        private static final int CENTER_VERT = 0x200;

        private final int layoutGravity;

        public LayoutGravity(int gravity) {
            layoutGravity = gravity;
        }

        /**
         * Offset of the popup's top-left corner from the anchor's top-left corner.
         */
        int[] getOffset(View anchor, int popupWidth, int popupHeight) {
            int x = 0;
            int y = 0;
            if ((layoutGravity & ALIGN_RIGHT) != 0) {
                x = anchor.getWidth() - popupWidth;
            } else if ((layoutGravity & TO_LEFT) != 0) {
                x = -popupWidth;
            } else if ((layoutGravity & TO_RIGHT) != 0) {
                x = anchor.getWidth();
            } else if ((layoutGravity & CENTER_HORI) != 0) {
                x = (anchor.getWidth() - popupWidth) / 2;
            }
            if ((layoutGravity & ALIGN_BOTTOM) != 0) {
                y = anchor.getHeight() - popupHeight;
            } else if ((layoutGravity & TO_ABOVE) != 0) {
                y = -popupHeight;
            } else if ((layoutGravity & TO_BOTTOM) != 0) {
                y = anchor.getHeight();
            } else if ((layoutGravity & CENTER_VERT) != 0) {
                y = (anchor.getHeight() - popupHeight) / 2;
            }
            return new int[]{x, y};
        }
    }

    /**
     * Window alpha while dimmed.
     */
    private static final float DIM_ALPHA = 0.3f;

    private final PopupWindow mPopupWindow;
    private final View mContentView;

    public BasePopWindow(Context context, int layoutId, int width, int height) {
        mContentView = LayoutInflater.from(context).inflate(layoutId, null);
        mPopupWindow = new PopupWindow(mContentView, width, height, true);
        initView(mContentView);
        initWindow();
        initEvent();
    }

    protected abstract void initView(View view);

    protected abstract void initEvent();

    protected void initWindow() {
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    /**
     * Shows the popup by the anchor, where gravity says, moved by xOff and yOff.
     */
    public void showBashOfAnchor(View anchor, LayoutGravity gravity, int xOff, int yOff) {
        mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = mPopupWindow.getWidth() > 0 ? mPopupWindow.getWidth() : mContentView.getMeasuredWidth();
        int height = mPopupWindow.getHeight() > 0 ? mPopupWindow.getHeight() : mContentView.getMeasuredHeight();
        int[] offset = gravity.getOffset(anchor, width, height);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                location[0] + offset[0] + xOff, location[1] + offset[1] + yOff);
    }

    /**
     * Dims the window behind the popup while alpha is below 1; 1 restores it.
     */
    public void showBackgroundDIM(Window window, float alpha) {
        WindowManager.LayoutParams lp = window.getAttributes();
        if (alpha < 1f) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            lp.alpha = Math.max(alpha, DIM_ALPHA);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            lp.alpha = 1f;
        }
        window.setAttributes(lp);
    }
}
