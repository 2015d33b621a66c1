/*
 * Centered dialog with a tip line and cancel and confirm buttons, sized from UIUtils.dp2px(270)
 * and UIUtils.dp2px(135) when onCreate runs. The constructor inflates and wires everything, so
 * chained setters work straight after new. Both buttons start out only dismissing.
 */
package com.obdafen.commonlib.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdafen.commonlib.R;
import com.obdafen.commonlib.utils.UIUtils;

public class TipDialog extends Dialog {
    private TextView tipTv;
    private TextView cancelTv;
    private TextView confirmTv;

    public TipDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
        View dialogView = View.inflate(getContext(), R.layout.dialog_tip, null);
        setContentView(dialogView);
        tipTv = dialogView.findViewById(R.id.dialog_tip_tv);
        cancelTv = dialogView.findViewById(R.id.dialog_cancel_btn);
        confirmTv = dialogView.findViewById(R.id.dialog_confirm_btn);
        // Defaults that close the dialog; the listener setters below replace them.
        confirmTv.setOnClickListener(v -> dismiss());
        cancelTv.setOnClickListener(v -> dismiss());
    }

    public TipDialog setTipText(String text) {
        tipTv.setText(text);
        return this;
    }

    public TipDialog setCancelText(String cancelText) {
        cancelTv.setText(cancelText);
        return this;
    }

    public TipDialog setConfirmText(String confirmText) {
        confirmTv.setText(confirmText);
        return this;
    }

    /**
     * Takes a color value, not a resource id, as TextView.setTextColor(int) does.
     */
    public TipDialog setConfirmTextColor(int color){
        confirmTv.setTextColor(color);
        return this;
    }


    /**
     * The caller's listener replaces the dismissing default instead of wrapping it, so it must
     * call dismiss itself if the dialog should close; setOnConfirmListener works the same way.
     */
    public TipDialog setOnCancelListener(View.OnClickListener listener) {
        cancelTv.setOnClickListener(listener);
        return this;
    }

    public TipDialog setOnConfirmListener(View.OnClickListener listener) {
        confirmTv.setOnClickListener(listener);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Needs the window, which exists by onCreate; width and height are fixed, so the tip text must
     * fit within that height.
     */
    public void initView(){
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = UIUtils.dp2px(270);
        lp.height = UIUtils.dp2px(135);
        window.setAttributes(lp);

    }
}
