package com.obdafen.commonlib.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.obdafen.commonlib.R;

/**
 * Dialog that sits full width at the bottom of the screen. Subclasses build their views in init,
 * which runs in the constructor (callers set titles and listeners right after creating one), and
 * fill them in initData, which runs once, in onCreate, so on the first show.
 */
public abstract class BaseBottomDialog extends Dialog {

    public BaseBottomDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    /**
     * Sets the content view and finds its children.
     */
    protected abstract void init();

    /**
     * Runs right after init, with the views found.
     */
    protected abstract void initData();
}
