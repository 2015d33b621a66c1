package com.obdafen.commonlib.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Drops a content view down from an anchor in a PopupWindow as big as its content. A tap outside
 * closes it; the OnDismissListener hears of every close.
 */
public class PopWinWrapDownUtils {

    public interface OnDismissListener {
        void onDismiss();
    }

    private final View mContentView;
    private final View mAnchor;
    private PopupWindow mPopupWindow;
    private OnDismissListener mOnDismissListener;

    public PopWinWrapDownUtils(Context context, View contentView, View anchor) {
        mContentView = contentView;
        mAnchor = anchor;
    }

    public void init() {
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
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
