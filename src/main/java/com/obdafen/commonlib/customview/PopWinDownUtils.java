package com.obdafen.commonlib.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Drops a content view down from an anchor in a PopupWindow of the size given to init (usually
 * full width). A tap outside closes it; the OnDismissListener hears of every close.
 */
public class PopWinDownUtils {

    public interface OnDismissListener {
        void onDismiss();
    }

    private final View mContentView;
    private final View mAnchor;
    private PopupWindow mPopupWindow;
    private OnDismissListener mOnDismissListener;

    public PopWinDownUtils(Context context, View contentView, View anchor) {
        mContentView = contentView;
        mAnchor = anchor;
    }

    public void init(int width, int height) {
        mPopupWindow = new PopupWindow(mContentView, width, height, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(() -> {
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss();
            }
        });
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    /**
     * Below the anchor, moved by xOff and yOff, aligned by gravity (0 for the left edge).
     */
    public void show(int xOff, int yOff, int gravity) {
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(mAnchor, xOff, yOff, gravity);
        }
    }

    public void hide() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
