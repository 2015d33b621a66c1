package com.obdafen.qcloudsdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.obdafen.qcloudsdk.QCloudSDk;

/**
 * The SDK's toasts, on the main thread from any thread, through the context QCloudSDk was
 * initialised with. showSingleToast reuses one toast, so quick repeats replace the text; showDebug
 * shows only while the SDK is in debug mode. Empty texts are skipped.
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast sSingleToast;

    private ToastUtil() {
    }

    public static void showSingleToast(String msg) {
        final Context app = QCloudSDk.getInstance().getContext();
        if (app == null || TextUtils.isEmpty(msg)) {
            return;
        }
        MAIN.post(() -> {
            if (sSingleToast == null) {
                sSingleToast = Toast.makeText(app, msg, Toast.LENGTH_SHORT);
            } else {
                sSingleToast.setText(msg);
            }
            sSingleToast.show();
        });
    }

    public static void showDebug(String msg) {
        if (QCloudSDk.getInstance().isDebug()) {
            showSingleToast(msg);
        } else {
            LogUtils.i("ToastUtil", "debug toast: " + msg);
        }
    }
}
