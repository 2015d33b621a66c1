/*
 * Gives static access to resources, sizes, toasts and one shared loading dialog, all reached
 * through the application from BaseApplication. The conversion helpers read the display metrics of
 * that application context. The toast methods forward to ToastUtil. showLoadingProgressDialog and
 * cancelProgressDialog share sLoadingDialog, and each show first closes the dialog that is still
 * open.
 */
package com.obdafen.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obdafen.commonlib.application.BaseApplication;
import com.obdafen.commonlib.customview.dialog.LoadingDialog;

import java.util.Locale;

/**
 * Resources, sizes and the shared loading dialog, all through the application context.
 */
public class UIUtils {

    /**
     * The only loading dialog; it is set by showLoadingProgressDialog and cleared by
     * cancelProgressDialog.
     */
    private static LoadingDialog sLoadingDialog;

    private UIUtils() {
    }

    public static Context getContext() {
        return BaseApplication.getApplication();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static View inflate(int layoutId) {
        // With a null root the layout is inflated unattached, so the root's layout_* attributes
        // get no parent to apply to.
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 1.5, 3 dp gives 4.5 +
        // 0.5 = 5.0, so 5 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) + 0.5f);
    }

    public static float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public static float sp2px(int sp) {
        return sp2px((float) sp);
    }

    public static float px2sp(float px) {
        // scaledDensity includes the user's font scale, so this inverts sp2px only for the same
        // configuration.
        return px / getResources().getDisplayMetrics().scaledDensity;
    }

    public static boolean isChineseLocale() {
        Locale locale = getResources().getConfiguration().locale;
        // Only the language is compared, so every Chinese locale gives true whatever its region.
        return locale != null && Locale.CHINESE.getLanguage().equals(locale.getLanguage());
    }

    public static void showToast(Context context, String msg) {
        ToastUtil.show(context, msg);
    }

    public static void showToast(Context context, int resId) {
        ToastUtil.show(context, context.getString(resId));
    }

    public static void showLoadingProgressDialog(Context context, int resId) {
        showLoadingProgressDialog(context, context.getString(resId));
    }

    /**
     * One loading dialog at a time: a new call closes the one still showing.
     */
    public static void showLoadingProgressDialog(Context context, String msg) {
        // Closing first keeps a single dialog open; the old one is dismissed even when the new one
        // is then skipped.
        cancelProgressDialog();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // The dialog needs the caller's context, usually an activity, because a window cannot be
        // shown from the application context.
        sLoadingDialog = new LoadingDialog(context, msg);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.show();
    }

    public static void cancelProgressDialog() {
        if (sLoadingDialog != null) {
            try {
                if (sLoadingDialog.isShowing()) {
                    sLoadingDialog.dismiss();
                }
            } catch (IllegalArgumentException ignored) {
                // the window's activity is already gone
            }
            // Cleared even when dismiss throws, so the next call does not try to close the same
            // dialog again.
            sLoadingDialog = null;
        }
    }
}
