/*
 * Builds a centered, full-width dialog inside a DialogFragment offering three choices: no more
 * remind, later, and reset password. onCreateDialog creates the Dialog, sets its layout and turns
 * off both back-button and outside-touch cancelling. It then wires each button to the matching
 * listener method. The listener comes from setOnButtonClickListener and is read at click time.
 */
package com.obdafen.commonlib.customview.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obdafen.commonlib.R;

public class PasswordCheckDialog extends DialogFragment {
    private OnButtonClickListener onButtonClickListener;

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog mDialog = new Dialog(getActivity(), R.style.loading_dialog);
        //初始化Dialog
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.common_dialog_fragment_password_check);
        // Cancelling is switched off on both the Dialog and the fragment, so only the buttons'
        // dismiss calls close it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        setCancelable(false);
        Window window = mDialog.getWindow();
        // getWindow can return null, in which case sizing is skipped.
        if (window != null){
            WindowManager.LayoutParams lp = window.getAttributes();
            //调整dialog背景大小
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

        //获取dialog的控件
        TextView tvTitle = mDialog.findViewById(R.id.tv_title);
        TextView tvContent = mDialog.findViewById(R.id.tv_content);
        TextView tvNoMoreRemind = mDialog.findViewById(R.id.tv_no_more_remind);
        TextView tvLaterToSay = mDialog.findViewById(R.id.tv_later_to_say);
        TextView tvResetPassword = mDialog.findViewById(R.id.tv_reset_password);

        // dismiss sits inside the null check, so with no listener set the click does nothing and
        // the dialog stays open; the same holds for the other two buttons.
        tvNoMoreRemind.setOnClickListener(v -> {
            if (onButtonClickListener != null) {
                onButtonClickListener.onNoMoreRemind();
                dismiss();
            }
        });
        tvLaterToSay.setOnClickListener(v -> {
            if (onButtonClickListener != null) {
                onButtonClickListener.onLaterToSay();
                dismiss();
            }
        });
        tvResetPassword.setOnClickListener(v -> {
            if (onButtonClickListener != null) {
                onButtonClickListener.onResetPassword();
                dismiss();
            }
        });

        return mDialog;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        void onNoMoreRemind();
        void onLaterToSay();
        void onResetPassword();
    }
}
