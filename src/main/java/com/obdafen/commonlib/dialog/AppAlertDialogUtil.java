/*
 * Builds a custom AlertDialog from the common_dialog_appalert_new layout through a chained
 * Builder. The Builder inflates the layout and creates the dialog in its constructor. Each setter
 * writes straight into the inflated views. create() returns that already-made dialog, so setters
 * can be called in any order, even after create().
 */
package com.obdafen.commonlib.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.obdafen.commonlib.R;
import com.obdafen.commonlib.utils.UIUtils;

public class AppAlertDialogUtil {

    public static Builder getBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * The loading_dialog style is given to the platform builder, and setView puts the inflated
     * layout in place of the default dialog body.
     */
    private static AlertDialog getCustomAlert(Context context, View layout) {
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.loading_dialog).create();
        alertDialog.setView(layout);
        return alertDialog;
    }

    /**
     * 弹出对话框
     */
    public static class Builder {
        Context context;

        View contentView;
        /**
         * Created once per Builder and returned unchanged by create(); both button lambdas pass
         * this same instance to their listeners.
         */
        AlertDialog alertDialog;

        Builder(Context context) {
            this.context = context;
            initAlertDialog();
        }

        private void initAlertDialog() {
            contentView = View.inflate(context, R.layout.common_dialog_appalert_new, null);
            alertDialog = getCustomAlert(context, contentView);
        }

        public AlertDialog create() {
            return alertDialog;
        }

        public Builder setTitle(int titleName) {
            ((TextView) contentView.findViewById(R.id.alertTitle)).setText(titleName);
            return this;
        }

        /**
         * The resource-id overload only sets the text; unlike the CharSequence overload it does
         * not enable clickable spans.
         */
        public Builder setContent(int content) {
            ((TextView) contentView.findViewById(R.id.alertMessage)).setText(content);
            return this;
        }

        /**
         * Applied to the message view, so it only affects how the content text is placed.
         */
        public Builder setContentGravity(int gravity) {
            ((TextView) contentView.findViewById(R.id.alertMessage)).setGravity(gravity);
            return this;
        }

        public Builder setContent(CharSequence content) {
            TextView textView = ((TextView) contentView.findViewById(R.id.alertMessage));
            textView.setText(content);
            // 必须要再设置一下文本的点击效果，否则文本的点击事件会失效
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // 设置点击文本时的高亮颜色,不然点击文本链接后会有一个淡蓝色的背景 所以把颜色改为了透明
            textView.setHighlightColor(UIUtils.getResources().getColor(R.color.transparent));
            return this;
        }

        /**
         * Both buttons report which as 0, so a shared listener cannot tell them apart by that
         * argument. Clicking does not close the dialog by itself, so the listener must dismiss it,
         * as AgreementDialogUtil's handlers do.
         */
        public Builder setLeftButton(int titleName, DialogInterface.OnClickListener mOnClickListener) {
            TextView tv = ((TextView) contentView.findViewById(R.id.alertLeftBtn));
            tv.setText(titleName);
            tv.setOnClickListener(v -> {
                mOnClickListener.onClick(alertDialog, 0);
            });
            return this;
        }

        /**
         * Same contract as the left button: the listener receives alertDialog with which 0 and is
         * responsible for dismissing.
         */
        public Builder setRightButton(int titleName, DialogInterface.OnClickListener mOnClickListener) {
            TextView tv = ((TextView) contentView.findViewById(R.id.alertRightBtn));
            tv.setText(titleName);
            tv.setOnClickListener(v -> {
                mOnClickListener.onClick(alertDialog, 0);
            });
            return this;
        }
    }
}
