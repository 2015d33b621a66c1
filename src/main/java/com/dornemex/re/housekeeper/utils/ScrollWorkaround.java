/*
 * Keeps a content view's height equal to the window's visible display height, so the layout
 * shrinks when the soft keyboard covers part of the window. assistActivity creates an instance
 * whose only reference is the global-layout listener it registers. On every layout pass the
 * visible height is measured and applied to the view's layout params only when it changed. The
 * shown code never removes the listener.
 */
package com.dornemex.re.housekeeper.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class ScrollWorkaround {

    private View mViewObserved;
    private int usableHeightPrevious;
    private ViewGroup.LayoutParams frameLayoutParams;

    /**
     * 重新计算可视区域，重新绘制
     * @param context
     * @param contentView
     */
    public static void assistActivity(Context context, View contentView) {
        new ScrollWorkaround(context, contentView);
    }

    /**
     * contentView must already have layout params (be attached to a parent), because
     * resetLayoutByUsableHeight writes their height.
     */
    private ScrollWorkaround(Context context, View contentView) {
        mViewObserved = contentView;
        mViewObserved
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 调用重置
                        int usableHeightNow = computeUsableHeight();
                        resetLayoutByUsableHeight(usableHeightNow);
                    }
                });
        // 获取mViewObserved的设置,可以动态的改变参数
        frameLayoutParams = mViewObserved.getLayoutParams();

    }

    /**
     * 重置界面大小
     */
    private void resetLayoutByUsableHeight(int usableHeightNow) {
        // usableHeightPrevious starts at 0, so the first layout pass applies the height. The
        // requestLayout below triggers another global layout, but the height is then unchanged, so
        // the cycle stops there.
        if (usableHeightNow != usableHeightPrevious) {
            // 如果两次高度不一致
            frameLayoutParams.height = usableHeightNow;// 设置当前的布局的高度
            mViewObserved.requestLayout();// 请求重新布局
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * 计算如果软键盘弹起来之后，可视区域剩余的高度
     * @return 现在mViewObserved中可用的高度
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mViewObserved.getWindowVisibleDisplayFrame(r);
        // Only the visible frame's height is used. For example, top 72 and bottom 1100 (keyboard
        // shown) give 1028.
        return (r.bottom - r.top);
    }
}
