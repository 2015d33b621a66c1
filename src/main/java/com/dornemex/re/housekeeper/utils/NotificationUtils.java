package com.dornemex.re.housekeeper.utils;

import android.app.Activity;
import android.content.Intent;

import com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice.CaptureActivity;

/**
 * Intents the home page's shortcuts open.
 */
public class NotificationUtils {

    /** The barcode scanner. */
    public static Intent getBarcodeIntent(Activity activity) {
        return new Intent(activity, CaptureActivity.class);
    }
}
