package com.dornemex.re.housekeeper.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the housekeeper's dialogs: no title, a see-through window background so the layout draws
 * its own card, centred unless told otherwise.
 */
public class RxDialog extends Dialog {
    protected Context mContext;
    protected WindowManager.LayoutParams mLayoutParams;

    public RxDialog(Context context) {
        this(context, 0);
    }

    public RxDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    /**
     * @param alpha   how much the screen behind is dimmed, 0 to 1
     * @param gravity where the dialog sits, e.g. Gravity.BOTTOM
     */
    public RxDialog(Context context, float alpha, int gravity) {
        this(context);
        mLayoutParams.dimAmount = alpha;
        mLayoutParams.gravity = gravity;
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(mLayoutParams);
    }

    private void initView(Context context) {
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mLayoutParams = window.getAttributes();
        mLayoutParams.gravity = Gravity.CENTER;
        window.setAttributes(mLayoutParams);
    }

    /**
     * Makes the window cover the whole screen.
     */
    public void setFullScreen() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(mLayoutParams);
    }
}
