/*
 * Shows the user-agreement consent dialog until the user accepts it, using a flag read and written
 * through SPUtils. The message is a SpannableString in which two substrings become clickable
 * links. Both links route through ARouter to the same activity, each with a different countFrom
 * value. The dialog is built with AppAlertDialogUtil, and the confirm or reject choice is passed
 * on to the caller's listener.
 */
package com.obdafen.commonlib.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.SpannableString;
import android.view.Gravity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdafen.commonlib.R;
import com.obdafen.commonlib.utils.SPUtils;
import com.obdafen.commonlib.utils.TextViewUtils;

public class AgreementDialogUtil {
    public interface OnDialogClickListener {
        void onCancel();
        void onConfirm();
    }
    
    public static void showAgreementDialog(Activity appCompatActivity, OnDialogClickListener listener) {
        // Defaults to true, so the dialog shows on first run; only confirming stores false, so
        // rejecting lets it show again on the next call.
        boolean firstDialogShow = SPUtils.get(appCompatActivity, "SP_FIRST_AGREEMENT_DIALOG", true);
        if (!firstDialogShow) {
            return;
        }
        String dialogContent = appCompatActivity.getString(R.string.login_agreement_tip);
        String text0 = appCompatActivity.getString(R.string.login_agreement_click_text_0);
        String text1 = appCompatActivity.getString(R.string.login_agreement_click_text_1);

        SpannableString ss = new SpannableString(dialogContent);

        // Positions come from the last occurrence of each link text in the message.
        int indexOfText0 = dialogContent.lastIndexOf(text0);
        int indexOfText1 = dialogContent.lastIndexOf(text1);

        TextViewUtils.setClick(ss, indexOfText0, indexOfText0 + text0.length(), () -> toWebView(0));
        TextViewUtils.setClick(ss, indexOfText1, indexOfText1 + text1.length(), () -> toWebView(1));
        // Worked example: if text0 starts at 20 and is 6 characters long, it is clickable over
        // 20–26 and blue runs from 19 to the end, covering text1 as well.
        TextViewUtils.setColor(ss, indexOfText0 - 1, dialogContent.length(), R.color.common_base_theme_blue);
        // Continuing the example, character 27, just after text0, gets the plain agreement color
        // in place of blue.
        TextViewUtils.setColor(ss, indexOfText0 + text0.length() + 1, indexOfText0 + text0.length() + 2, R.color.color_login_agreement_text);

        AlertDialog dialog = AppAlertDialogUtil.getBuilder(appCompatActivity)
                .setContent(ss)
                .setRightButton(R.string.confirm_tip, (dialog1, which) -> {
                    dialog1.dismiss();
                    SPUtils.put(appCompatActivity, "SP_FIRST_AGREEMENT_DIALOG", false);
                    if (listener != null) {
                        listener.onConfirm();
                    }
                })
                .setLeftButton(R.string.reject_tip, (dialog12, which) -> {
                    dialog12.dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .setContentGravity(Gravity.NO_GRAVITY)
                .create();
        dialog.show();
    }

    /**
     * Code 0 opens the route with countFrom 5 and code 1 with countFrom 8; any other code does
     * nothing.
     */
    private static void toWebView(int code) {
        switch (code) {
            case 0:
                ARouter.getInstance()
                        .build("/app/CountWarningAndMachineActivity")
                        .withInt("countFrom", 5)
                        .navigation();
                break;

            case 1:
                ARouter.getInstance()
                        .build("/app/CountWarningAndMachineActivity")
                        .withInt("countFrom", 8)
                        .navigation();
                break;
        }
    }
}
