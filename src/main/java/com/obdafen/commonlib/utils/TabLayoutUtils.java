/*
 * Static helpers that decorate a TabLayout by reaching into its first child, the strip holding the
 * tab views. One adds divider lines between tabs, and one gives the first tab an underline drawn
 * by BottomLineDrawable. If that child is not the expected view group, the helpers do nothing. The
 * dp helper converts sizes with the screen density.
 */
package com.obdafen.commonlib.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

/**
 * Decorations for the app's tab bars.
 */
public class TabLayoutUtils {

    private TabLayoutUtils() {
    }

    /**
     * Thin vertical lines between the tabs, inset from top and bottom.
     */
    public static void setVerticalTabIndicator(TabLayout tabLayout, Context context) {
        // Relies on the first child being the LinearLayout that holds the tab views; anything else
        // leaves the bar untouched.
        View strip = tabLayout.getChildAt(0);
        if (!(strip instanceof LinearLayout)) {
            return;
        }
        LinearLayout linearLayout = (LinearLayout) strip;
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(Color.parseColor("#E5E5E5"));
        // Width is half a dp, at least 1 px; at density 3, dp(1) is 3, so the line is 3 / 2 = 1
        // px. A height of 1 is only intrinsic, because the strip stretches the divider to its
        // height minus the divider padding.
        divider.setSize(Math.max(1, dp(context, 1) / 2), 1);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(divider);
        // Insets each divider 12 dp from the top and from the bottom of the strip.
        linearLayout.setDividerPadding(dp(context, 12));
    }

    /**
     * With show, the first tab gets an underline in the selected text colour of the tab bar;
     * without, its background is cleared.
     */
    public static void setFirstTabIndicator(boolean show, TabLayout tabLayout, Context context) {
        View strip = tabLayout.getChildAt(0);
        if (!(strip instanceof ViewGroup) || ((ViewGroup) strip).getChildCount() == 0) {
            return;
        }
        View firstTab = ((ViewGroup) strip).getChildAt(0);
        if (!show) {
            // Clears whatever background the tab had, not only an underline set here earlier.
            firstTab.setBackground(null);
            return;
        }
        ColorStateList textColors = tabLayout.getTabTextColors();
        // Takes the colour for the selected state, or the default text colour when none is
        // defined; with no tab text colours set at all, the fixed fallback is used.
        int color = textColors == null ? Color.parseColor("#2F80ED")
                : textColors.getColorForState(new int[]{android.R.attr.state_selected}, textColors.getDefaultColor());
        // Makes the underline 2 dp thick, drawn in place of the tab's background.
        firstTab.setBackground(new BottomLineDrawable(color, dp(context, 2)));
    }

    /** A bar of the given height along the bottom of its bounds. */
    private static class BottomLineDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mHeight;

        BottomLineDrawable(int color, int height) {
            mPaint.setColor(color);
            mHeight = height;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // Fills the lowest mHeight px of the bounds across their full width, so the line
            // follows the tab's size.
            canvas.drawRect(b.left, b.bottom - mHeight, b.right, b.bottom, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent, because the bar covers only part of the bounds.
            return PixelFormat.TRANSLUCENT;
        }
    }

    /**
     * Only removes a listener the caller added earlier; the same instance must be passed.
     */
    public static void removeTabGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener, TabLayout tabLayout) {
        tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    private static int dp(Context context, float dp) {
        // Adding 0.5 rounds to the nearest px: 1 dp at density 1.5 gives (int) 2.0 = 2.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
