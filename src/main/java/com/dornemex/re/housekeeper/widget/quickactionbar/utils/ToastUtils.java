/*
 * Wraps Toast.makeText with LENGTH_SHORT and shows the message at once.
 */
package com.dornemex.re.housekeeper.widget.quickactionbar.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtils {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
