/*
 * Centered, fixed-size dialog with a title, a tip line, an optional required mark, a text field
 * and cancel and confirm buttons. The constructor inflates and wires the views, so the chained
 * setters can be called right after new. Both buttons start out only dismissing.
 * setOnCancelListener and setOnConfirmListener replace those handlers with ones that pass the
 * field's current text to the callback and then dismiss. The window is sized when onCreate runs.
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
import com.obdafen.commonlib.customview.ClearEditText;
import com.obdafen.commonlib.utils.UIUtils;

public class EditeDialog extends Dialog {
    private TextView titleTv;
    private TextView tipTv;
    private TextView tipXing;
    private ClearEditText tipEt;
    private TextView cancelTv;
    private TextView confirmTv;

    public interface OnClickConfirm {
        void clickConfirm(String content);
    }

    public interface OnClickCancel {
        void clickCancel(String content);
    }

    public EditeDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
        View dialogView = View.inflate(getContext(), R.layout.dialog_edite_tip, null);
        setContentView(dialogView);
        titleTv = dialogView.findViewById(R.id.dialog_title_tv);
        tipTv = dialogView.findViewById(R.id.dialog_tip_tv);
        tipXing = dialogView.findViewById(R.id.dialog_tip_xing);
        tipEt = dialogView.findViewById(R.id.et_content);
        cancelTv = dialogView.findViewById(R.id.dialog_cancel_btn);
        confirmTv = dialogView.findViewById(R.id.dialog_confirm_btn);
        // Default handlers, so either button closes the dialog even when no listener is set.
        confirmTv.setOnClickListener(v -> dismiss());
        cancelTv.setOnClickListener(v -> dismiss());
    }

    public EditeDialog setTitleText(String titleText) {
        titleTv.setText(titleText);
        return this;
    }

    public EditeDialog setTipText(String text) {
        tipTv.setText(text);
        return this;
    }

    /**
     * A true flag writes "*" into tipXing; false leaves it unchanged, so a mark from an earlier
     * call stays.
     */
    public EditeDialog setTipText(String text, boolean showXing) {
        tipTv.setText(text);
        if (showXing) {
            tipXing.setText("*");
        }
        return this;
    }

    public EditeDialog setContentHint(String hint) {
        tipEt.setHint(hint);
        return this;
    }

    public EditeDialog setCancelText(String cancelText) {
        cancelTv.setText(cancelText);
        return this;
    }

    public EditeDialog setConfirmText(String confirmText) {
        confirmTv.setText(confirmText);
        return this;
    }

    /**
     * Overloads rather than overrides Dialog.setOnCancelListener, since the parameter type
     * differs. It replaces the cancel button's click handler instead of adding to it, so the last
     * call wins.
     */
    public EditeDialog setOnCancelListener(OnClickCancel listener) {
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the text at click time, so the callback sees what the user typed; with
                    // a null listener the click still dismisses.
                    listener.clickCancel(tipEt.getText().toString());
                }
                dismiss();
            }
        });
        return this;
    }

    /**
     * Replaces the dismiss-only confirm handler set in the constructor; as with cancel, the last
     * call wins.
     */
    public EditeDialog setOnConfirmListener(OnClickConfirm listener) {
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickConfirm(tipEt.getText().toString());
                }
                dismiss();
            }
        });
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Runs from onCreate, once the window exists. It centers the window and sets width and height
     * from UIUtils.dp2px(270) and UIUtils.dp2px(243).
     */
    public void initView(){
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = UIUtils.dp2px(270);
        lp.height = UIUtils.dp2px(243);
        window.setAttributes(lp);

    }
}
