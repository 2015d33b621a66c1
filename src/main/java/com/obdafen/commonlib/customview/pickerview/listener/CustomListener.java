package com.obdafen.commonlib.customview.pickerview.listener;

import android.view.View;

/**
 * Called once with the inflated custom picker layout, so the caller can find and wire its views.
 */
public interface CustomListener {
    void customLayout(View v);
}
