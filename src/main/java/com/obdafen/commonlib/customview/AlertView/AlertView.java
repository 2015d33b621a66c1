/*
 * Builds a button dialog entirely in code. The constructor merges the destructive and other labels
 * into one indexed list, lays out an optional title and message, puts the buttons inside a
 * ScrollView and, for ActionSheet, adds a separate cancel button below; it then sizes and places
 * the Dialog window. Every button tap goes through onClick, which dismisses and then reports the
 * index. A cancel of the dialog itself reports -1 through the dialog's cancel listener. The later
 * setters change the already built dialog and return this for chaining.
 */
package com.obdafen.commonlib.customview.AlertView;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdafen.commonlib.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A choice of buttons, as an action sheet at the bottom of the screen or as an alert in its
 * middle. The buttons are the destructive ones (in red) followed by the others; a tap dismisses
 * the view and reports the button's index in that order to the OnItemClickListener, and the
 * cancel button (or a cancel by back key or outside tap) reports -1.
 */
public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    /**
     * Index reported for the cancel button and for a dialog cancel; item indices start at 0, so it
     * never collides with one.
     */
    private static final int CANCEL_POSITION = -1;

    private final Context context;
    private final boolean hasHeader;
    private final OnItemClickListener onItemClickListener;
    private final Dialog dialog;
    private final ScrollView itemsScroll;
    private OnDismissListener onDismissListener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.context = context;
        // A header means a title or message row sits above the buttons, so even the first button
        // then needs a divider.
        this.hasHeader = !TextUtils.isEmpty(title) || !TextUtils.isEmpty(msg);
        this.onItemClickListener = onItemClickListener;

        List<String> items = new ArrayList<>();
        if (destructive != null) {
            items.addAll(Arrays.asList(destructive));
        }
        // Items below this index are destructive; for example 2 destructive and 3 others give
        // indices 0–1 in red and 2–4 in the theme colour.
        int destructiveCount = items.size();
        if (others != null) {
            items.addAll(Arrays.asList(others));
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundResource(R.drawable.common_shape_white_corner);
        root.addView(body);

        if (!TextUtils.isEmpty(title)) {
            TextView titleTv = newText(title, R.color.common_black, 17);
            body.addView(titleTv);
        }
        if (!TextUtils.isEmpty(msg)) {
            TextView msgTv = newText(msg, R.color.gray_ff7d, 14);
            body.addView(msgTv);
        }

        LinearLayout itemsLay = new LinearLayout(context);
        // Alert puts buttons side by side only when there are at most two, counting cancel: cancel
        // plus one item is horizontal, cancel plus two is vertical. ActionSheet is always
        // vertical.
        boolean horizontal = style == Style.Alert && items.size() + (cancel == null ? 0 : 1) <= 2;
        itemsLay.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        itemsScroll = new ScrollView(context);
        itemsScroll.addView(itemsLay);
        body.addView(itemsScroll);

        // In Alert the cancel button comes first, at the left or top; in ActionSheet it is added
        // further down as a separate block below the body.
        if (style == Style.Alert && cancel != null) {
            addItem(itemsLay, cancel, R.color.gray_ff7d, CANCEL_POSITION, horizontal);
        }
        for (int i = 0; i < items.size(); i++) {
            int color = i < destructiveCount ? R.color.common_red : R.color.common_base_theme_color;
            addItem(itemsLay, items.get(i), color, i, horizontal);
        }
        if (style == Style.ActionSheet && cancel != null) {
            TextView cancelTv = newText(cancel, R.color.common_base_theme_color, 17);
            cancelTv.setBackgroundResource(R.drawable.common_shape_white_corner);
            cancelTv.setOnClickListener(v -> onClick(CANCEL_POSITION));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = dp(8);
            root.addView(cancelTv, lp);
        }

        dialog = new Dialog(context, R.style.BaseDialogStyle);
        dialog.setContentView(root);
        // The back key or an outside tap cancels without passing through onClick, so -1 is
        // reported here; dismiss() as called by onClick does not fire this listener.
        dialog.setOnCancelListener(d -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClicks(this, CANCEL_POSITION);
            }
        });
        dialog.setOnDismissListener(d -> {
            if (onDismissListener != null) {
                onDismissListener.onDismiss(this);
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            if (style == Style.ActionSheet) {
                lp.gravity = Gravity.BOTTOM;
                // ActionSheet spans the screen width less 20dp in total and sits 10dp above the
                // bottom edge.
                lp.width = screenWidth - dp(20);
                lp.y = dp(10);
            } else {
                lp.gravity = Gravity.CENTER;
                // Alert takes three quarters of the screen width, e.g. 810 px on a 1080 px screen.
                lp.width = (int) (screenWidth * 0.75);
            }
            window.setAttributes(lp);
        }
    }

    private TextView newText(String text, int colorRes, int sizeSp) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(ContextCompat.getColor(context, colorRes));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        tv.setPadding(dp(12), dp(12), dp(12), dp(12));
        tv.setMinHeight(dp(48));
        return tv;
    }

    private void addItem(LinearLayout parent, String text, int colorRes, int position, boolean horizontal) {
        // A divider goes before every item except the first one when there is no header. It is a
        // 1px vertical line between side-by-side items and a 1px horizontal line otherwise.
        if (parent.getChildCount() > 0 || hasHeader) {
            View divider = new View(context);
            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_e));
            parent.addView(divider, horizontal
                    ? new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        TextView item = newText(text, colorRes, 17);
        item.setOnClickListener(v -> onClick(position));
        // Side-by-side items get zero width and weight 1, so they share the row equally.
        parent.addView(item, horizontal
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void onClick(int position) {
        // Dismisses before reporting; dismiss does not trigger the cancel listener, so each tap
        // reports exactly once.
        dismiss();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClicks(this, position);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels using the display density and truncates; e.g. 8dp at density 2.75
        // gives 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Fixes the height of the button list, which scrolls within it.
     */
    public AlertView setContentLayoutHeight(int height) {
        // The ScrollView already has layout params because the constructor added it to body; the
        // height is in pixels.
        ViewGroup.LayoutParams lp = itemsScroll.getLayoutParams();
        lp.height = height;
        itemsScroll.setLayoutParams(lp);
        return this;
    }

    /**
     * Whether the back key and an outside tap cancel the view (reported as -1).
     */
    public AlertView setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        // Checking isShowing first makes a second call do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void dismissImmediately() {
        dismiss();
    }
}
