/*
 * Shows short toasts from any thread by handing the work to the main looper through runOnMain. The
 * show overloads resolve a resource id or the application from BaseApplication, skip null contexts
 * and empty texts, and build a new toast on every call. The showSingleToast overloads keep one
 * toast in sSingleToast and only swap its text, so quick repeats replace each other instead of
 * queueing. showDebug routes to showSingleToast in debug builds and to LogUtils otherwise.
 */
package com.obdafen.commonlib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.obdafen.commonlib.BuildConfig;
import com.obdafen.commonlib.application.BaseApplication;

/**
 * Toasts on the main thread from any thread. show() makes a new toast each time; showSingleToast()
 * reuses one toast so quick repeats replace the text instead of queueing. Empty texts are skipped.
 */
public class ToastUtil {

    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whatever thread
     * posts them.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Created and changed only inside runOnMain, so only the main thread touches it; it holds the
     * application context, never an activity.
     */
    private static Toast sSingleToast;

    private ToastUtil() {
    }

    public static void show(String msg) {
        show(BaseApplication.getApplication(), msg);
    }

    public static void show(int resId) {
        Context context = BaseApplication.getApplication();
        show(context, context.getString(resId));
    }

    public static void show(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context is taken so a queued toast does not keep an activity alive after
        // it finishes.
        final Context app = context.getApplicationContext();
        runOnMain(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            show(context, context.getString(resId));
        }
    }

    public static void showSingleToast(String msg) {
        final Context app = BaseApplication.getApplication();
        if (app == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The null check and setText run on the main thread, so two calls from other threads
        // cannot both create a toast.
        runOnMain(() -> {
            if (sSingleToast == null) {
                sSingleToast = Toast.makeText(app, msg, Toast.LENGTH_SHORT);
            } else {
                sSingleToast.setText(msg);
            }
            sSingleToast.show();
        });
    }

    public static void showSingleToast(int resId) {
        Context app = BaseApplication.getApplication();
        if (app != null) {
            showSingleToast(app.getString(resId));
        }
    }

    /**
     * Only debug builds show it; release builds log the text instead.
     */
    public static void showDebug(String msg) {
        if (BuildConfig.DEBUG) {
            showSingleToast(msg);
        } else {
            LogUtils.d("ToastUtil", "debug toast: " + msg);
        }
    }

    /**
     * On the main thread the runnable runs at once, before the caller returns; from any other
     * thread it is posted and runs later.
     */
    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
