/*
 * Shows a two-button dialog with an optional title and message on the layout_common_dialog layout.
 * Text, listeners, colors and button visibility are kept in fields set by the constructor or the
 * chained setters. They are copied onto the views only in onCreate, which the platform runs once
 * when the dialog is first shown, so configuration has to happen before the first show(). Yes, no
 * and cancel events go to the caller's listeners, with dismiss() as the fallback when a listener
 * is null.
 */
package com.obdafen.commonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdafen.commonlib.R;

public class CommonDialog extends Dialog {

    private Context context;
    private String titleStr, messageStr, yesStr, noStr;
    private OnYesOnclickListener yesOnclickListener;
    private OnNoOnclickListener noOnclickListener;

    private TextView titleTv;
    private TextView messageTv;
    private Button yes, no;
    private int yesColor, noColor;
    /**
     * noVisible works inverted: true hides the no button. It defaults to false, so that button
     * shows, while yesVisible defaults to true.
     */
    private boolean noVisible, yesVisible = true;

    public CommonDialog(Context context, String titleStr, String messageStr, String yesStr, String noStr,
                        OnNoOnclickListener noOnclickListener,
                        OnYesOnclickListener yesOnclickListener) {
        super(context, R.style.BaseDialogStyle);
        this.context = context;
        this.titleStr = titleStr;
        this.messageStr = messageStr;
        this.yesStr = yesStr;
        this.noStr = noStr;
        this.yesOnclickListener = yesOnclickListener;
        this.noOnclickListener = noOnclickListener;
    }

    /**
     * Setting noVisible makes initData hide the no button, which only takes effect if this is the
     * first show.
     */
    public void showWithoutCancelBtn() {
        noVisible = true;
        show();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since findViewById searches it, and initData
        // needs those views.
        setContentView(R.layout.layout_common_dialog);

        initView();
        initData();
        initEvent();
    }

    private void initData() {
        // A null or empty title hides the title view.
        if (!TextUtils.isEmpty(titleStr)) {
            titleTv.setText(titleStr);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        // A null message or button text leaves the layout's default text in place.
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }

        // Zero means no color was set; otherwise the value is a color resource id resolved here,
        // for example one passed to setYesBtnColor.
        if (yesColor != 0) {
            yes.setTextColor(getContext().getResources().getColor(yesColor));
        }
        if (noColor != 0) {
            no.setTextColor(getContext().getResources().getColor(noColor));
        }

        // Hides the no button when noVisible is true, per the inverted meaning noted on the field.
        no.setVisibility(noVisible ? View.GONE : View.VISIBLE);
        yes.setVisibility(yesVisible ? View.VISIBLE : View.GONE);
    }

    private void initEvent() {
        yes.setOnClickListener(new clickListener());
        no.setOnClickListener(new clickListener());
        // A back press, or an outside touch when allowed, is handled like a no press and goes to
        // the same listener.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                } else {
                    dismiss();
                }
            }
        });
    }

    private void initView() {
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
    }

    public interface OnYesOnclickListener {
        void onYesClick();
    }

    public interface OnNoOnclickListener {
        void onNoClick();
    }


    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Compares by identity with the two buttons. When a listener exists the dialog stays
            // open until that listener dismisses it.
            if (v == yes) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                } else {
                    dismiss();
                }
            } else if (v == no) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                } else {
                    dismiss();
                }
            }
        }
    }

    /**
     * Like the other field setters, this only shows if called before the first show().
     */
    public CommonDialog setTitle(String title) {
        this.titleStr = title;
        return this;
    }

    public CommonDialog setMessage(String message) {
        this.messageStr = message;
        return this;
    }

    public CommonDialog setNoBtnColor(int noColor) {
        this.noColor = noColor;
        return this;
    }

    public CommonDialog setYesBtnColor(int yesColor) {
        this.yesColor = yesColor;
        return this;
    }

    public CommonDialog setNoBtnVisible(boolean noVisible) {
        this.noVisible = noVisible;
        return this;
    }

    public CommonDialog setYesBtnVisible(boolean yesVisible) {
        this.yesVisible = yesVisible;
        return this;
    }

    /**
     * Applied at once through Dialog, unlike the field setters, which wait for onCreate.
     */
    public CommonDialog setDialogCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public CommonDialog setDialogCancelable(boolean cancelable) {
        this.setCancelable(cancelable);
        return this;
    }
}
