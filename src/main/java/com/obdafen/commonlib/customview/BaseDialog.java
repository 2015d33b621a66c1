package com.obdafen.commonlib.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdafen.commonlib.R;

/**
 * Centered prompt with a title, a tip and cancel / confirm buttons. The views are bound in the
 * constructor, so the chained setters work before show(). Cancel dismisses by default; the
 * confirm button (id dialog_confirm_btn) does nothing until a listener is set, and a listener
 * passed in replaces the default, so it dismisses the dialog itself when it should close.
 */
public class BaseDialog extends Dialog {

    private final TextView mTitleTv;
    private final TextView mTipTv;
    private final TextView mCancelTv;
    private final TextView mConfirmTv;
    private final View mLine;

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
        View view = View.inflate(context, R.layout.common_dialog_base, null);
        setContentView(view);
        mTitleTv = view.findViewById(R.id.dialog_title_tv);
        mTipTv = view.findViewById(R.id.dialog_tip_tv);
        mCancelTv = view.findViewById(R.id.dialog_cancel_btn);
        mConfirmTv = view.findViewById(R.id.dialog_confirm_btn);
        mLine = view.findViewById(R.id.dialog_btn_line);
        mCancelTv.setOnClickListener(v -> dismiss());
        mTipTv.setVisibility(View.GONE);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.75);
            window.setAttributes(lp);
        }
    }

    public BaseDialog setTitleText(String title) {
        mTitleTv.setText(title);
        return this;
    }

    /**
     * The tip row shows only once it has text.
     */
    public BaseDialog setTipText(String tip) {
        mTipTv.setText(tip);
        mTipTv.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        return this;
    }

    public BaseDialog setCancelText(String text) {
        mCancelTv.setText(text);
        return this;
    }

    public BaseDialog setConfirmText(String text) {
        mConfirmTv.setText(text);
        return this;
    }

    public BaseDialog setCancelBg(Drawable background) {
        mCancelTv.setBackground(background);
        return this;
    }

    public BaseDialog setConfirmBg(Drawable background) {
        mConfirmTv.setBackground(background);
        return this;
    }

    public BaseDialog setCancelTextColor(int color) {
        mCancelTv.setTextColor(color);
        return this;
    }

    public BaseDialog setConfirmTextColor(int color) {
        mConfirmTv.setTextColor(color);
        return this;
    }

    /**
     * Visibility of the line between the buttons: View.VISIBLE, INVISIBLE or GONE.
     */
    public BaseDialog setLineState(int visibility) {
        mLine.setVisibility(visibility);
        return this;
    }

    /**
     * Window width in pixels.
     */
    public BaseDialog setWidth(int width) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            window.setAttributes(lp);
        }
        return this;
    }

    public BaseDialog setOnCancelListener(View.OnClickListener listener) {
        mCancelTv.setOnClickListener(listener);
        return this;
    }

    public BaseDialog setOnConfirmListener(View.OnClickListener listener) {
        mConfirmTv.setOnClickListener(listener);
        return this;
    }
}
