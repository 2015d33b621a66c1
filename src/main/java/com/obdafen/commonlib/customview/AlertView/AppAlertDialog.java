/*
 * Builds and immediately shows a centred custom dialog on top of an Android AlertDialog, then lets
 * callers fill in its title, message, buttons and optional text field through chained setters that
 * each return the same instance. Each constructor shows the dialog first, swaps in a custom layout
 * on its window, looks up the child views into fields and hides parts of the layout according to
 * its boolean flags. Both buttons start out closing the dialog until a setLeftButton or
 * setRightButton call replaces that listener. dismiss and onPause close the dialog and clear the
 * held AlertDialog, after which getAlertDialog returns null.
 */
package com.obdafen.commonlib.customview.AlertView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdafen.commonlib.R;
import com.obdafen.commonlib.utils.AppPhoneInfo;
import com.obdafen.commonlib.utils.InputSoftUtils;

public class AppAlertDialog {
    /**
     * The wrapped dialog; set in every constructor and cleared to null by dismiss() and onPause().
     */
    private AlertDialog alertDialog;
    private TextView titleView;
    private LinearLayout alertTitleLayout;

    private View titleLine;
    private TextView messageView;
    private Button leftBtn;
    private Button rightBtn;
    private View alertBtnDriver;
    private View alertTopBottomDriver;
    /**
     * Only the constructor that takes showEdit assigns this; in dialogs built by the other
     * constructors it stays null.
     */
    private EditText alertEditText;

    /**
     * Shows a dialog with the plain layout at three quarters of the screen width; twoBtn controls
     * the left button and oneBtn the right one, and the title stays visible.
     */
    public AppAlertDialog(final Context context, boolean twoBtn, boolean oneBtn) {
        Window window;
        alertDialog = new AlertDialog.Builder(context, R.style.loading_dialog).create();
        // show() runs before setContentView so that the layout set below replaces the content
        // AlertDialog installs when it is first shown.
        alertDialog.show();
        window = alertDialog.getWindow();
        window.setContentView(R.layout.common_dialog_appalert);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is a fixed fraction of the screen width, truncated to int: a 1080-pixel-wide
        // screen gives 810.
        params.width = (int) ((double) AppPhoneInfo.getScreenWidth(context) * 0.75);
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        titleView = (TextView) window.findViewById(R.id.alertTitle);
        alertTitleLayout = (LinearLayout) window.findViewById(R.id.alertTitleLayout);
        titleLine = window.findViewById(R.id.titleLine);
        messageView = (TextView) window.findViewById(R.id.alertMessage);
        leftBtn = (Button) window.findViewById(R.id.alertLeftBtn);

        rightBtn = (Button) window.findViewById(R.id.alertRightBtn);
        alertBtnDriver = window.findViewById(R.id.alertBtnDriver);
        alertTopBottomDriver = window.findViewById(R.id.alertTopBottomDriver);

        // Both flags false hides the whole button row, including the divider above it. Otherwise
        // each false flag hides its own button and the divider between buttons, so that divider
        // shows only when both flags are true; twoBtn true and oneBtn false leaves just the left
        // button.
        if (!twoBtn && !oneBtn) {
            alertTopBottomDriver.setVisibility(View.GONE);
            leftBtn.setVisibility(View.GONE);
            rightBtn.setVisibility(View.GONE);
            alertBtnDriver.setVisibility(View.GONE);
        }else {
            if(!twoBtn) {
                leftBtn.setVisibility(View.GONE);
                alertBtnDriver.setVisibility(View.GONE);
            }
            if(!oneBtn) {
                rightBtn.setVisibility(View.GONE);
                alertBtnDriver.setVisibility(View.GONE);
            }
        }
        // By default both buttons simply close the dialog; the setLeftButton and setRightButton
        // overloads replace these listeners, after which closing is up to the caller's listener.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Same as the three-argument constructor, but at 0.7 of the screen width (756 pixels on a
     * 1080-pixel screen) and with the whole title area hidden when showTitle is false.
     */
    public AppAlertDialog(Context context, boolean twoBtn, boolean oneBtn, boolean showTitle) {
        Window window;
        alertDialog = new AlertDialog.Builder(context, R.style.loading_dialog).create();
        alertDialog.show();
        window = alertDialog.getWindow();
        window.setContentView(R.layout.common_dialog_appalert);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) ((double) AppPhoneInfo.getScreenWidth(context) * 0.7);
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        titleView = (TextView) window.findViewById(R.id.alertTitle);
        alertTitleLayout = (LinearLayout) window.findViewById(R.id.alertTitleLayout);
        titleLine = window.findViewById(R.id.titleLine);
        messageView = (TextView) window.findViewById(R.id.alertMessage);
        leftBtn = (Button) window.findViewById(R.id.alertLeftBtn);

        rightBtn = (Button) window.findViewById(R.id.alertRightBtn);
        alertBtnDriver = window.findViewById(R.id.alertBtnDriver);
        alertTopBottomDriver = window.findViewById(R.id.alertTopBottomDriver);

        if(!showTitle) {
            alertTitleLayout.setVisibility(View.GONE);
        }
        if (!twoBtn && !oneBtn) {
            alertTopBottomDriver.setVisibility(View.GONE);
            leftBtn.setVisibility(View.GONE);
            rightBtn.setVisibility(View.GONE);
            alertBtnDriver.setVisibility(View.GONE);
        }else {
            if(!twoBtn) {
                leftBtn.setVisibility(View.GONE);
                alertBtnDriver.setVisibility(View.GONE);
            }
            if(!oneBtn) {
                rightBtn.setVisibility(View.GONE);
                alertBtnDriver.setVisibility(View.GONE);
            }
        }
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Variant whose layout holds a text field, which gets focus and the soft keyboard as soon as
     * the dialog opens. showEdit is not read; the other flags act as in the four-argument
     * constructor.
     */
    public AppAlertDialog(Context context, boolean showEdit,boolean twoBtn, boolean oneBtn, boolean showTitle) {
        Window window;
        alertDialog = new AlertDialog.Builder(context, R.style.loading_dialog).create();
        alertDialog.show();
        window = alertDialog.getWindow();
        // AlertDialog may mark its window as not taking input-method focus; clearing both flags
        // lets the soft keyboard attach to the text field.
        window.clearFlags(    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Asks for the keyboard to be shown when this window gains focus, in addition to the
        // explicit showKeyboard call below.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setContentView(R.layout.common_dialog_appalert_with_edittext);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) ((double) AppPhoneInfo.getScreenWidth(context) * 0.75);
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        titleView = (TextView) window.findViewById(R.id.alertTitle);
        alertTitleLayout = (LinearLayout) window.findViewById(R.id.alertTitleLayout);
        titleLine = window.findViewById(R.id.titleLine);
        messageView = (TextView) window.findViewById(R.id.alertMessage);
        alertEditText= (EditText)window.findViewById(R.id.alert_editText);
        alertEditText.requestFocus();
        InputSoftUtils.showKeyboard(alertEditText);

        leftBtn = (Button) window.findViewById(R.id.alertLeftBtn);

        rightBtn = (Button) window.findViewById(R.id.alertRightBtn);
        alertBtnDriver = window.findViewById(R.id.alertBtnDriver);
        alertTopBottomDriver = window.findViewById(R.id.alertTopBottomDriver);

        if(!showTitle) {
            alertTitleLayout.setVisibility(View.GONE);
        }
        if (!twoBtn && !oneBtn) {
            alertTopBottomDriver.setVisibility(View.GONE);
            leftBtn.setVisibility(View.GONE);
            rightBtn.setVisibility(View.GONE);
            alertBtnDriver.setVisibility(View.GONE);
        }else {
            if(!twoBtn) {
                leftBtn.setVisibility(View.GONE);
                alertBtnDriver.setVisibility(View.GONE);
            }
            if(!oneBtn) {
                rightBtn.setVisibility(View.GONE);
                alertBtnDriver.setVisibility(View.GONE);
            }
        }
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Variant with a translucent full-screen theme and a caller-chosen window type; it sets no
     * width, always shows the title, and treats the button flags as the other constructors do.
     */
    public AppAlertDialog(Context context, boolean twoBtn, boolean oneBtn, int type) {
        Window window;
        alertDialog = new AlertDialog.Builder(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen).create();
        // The type is applied before show(), while the window is not yet added to the window
        // manager.
        alertDialog.getWindow().setType(type);
        alertDialog.show();
        window = alertDialog.getWindow();
        window.setContentView(R.layout.common_dialog_appalert);
        titleView = (TextView) window.findViewById(R.id.alertTitle);
        alertTitleLayout = (LinearLayout) window.findViewById(R.id.alertTitleLayout);
        titleLine = window.findViewById(R.id.titleLine);
        messageView = (TextView) window.findViewById(R.id.alertMessage);
        leftBtn = (Button) window.findViewById(R.id.alertLeftBtn);

        rightBtn = (Button) window.findViewById(R.id.alertRightBtn);
        alertBtnDriver = window.findViewById(R.id.alertBtnDriver);
        alertTopBottomDriver = window.findViewById(R.id.alertTopBottomDriver);

        if (!twoBtn && !oneBtn) {
            alertTopBottomDriver.setVisibility(View.GONE);
            leftBtn.setVisibility(View.GONE);
            rightBtn.setVisibility(View.GONE);
            alertBtnDriver.setVisibility(View.GONE);
        }else {
            if(!twoBtn) {
                leftBtn.setVisibility(View.GONE);
                alertBtnDriver.setVisibility(View.GONE);
            }
            if(!oneBtn) {
                rightBtn.setVisibility(View.GONE);
                alertBtnDriver.setVisibility(View.GONE);
            }
        }
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Reads through alertDialog, so it must be called before dismiss() or onPause() clears that
     * field.
     */
    public Window getWindow() {
        return alertDialog.getWindow();
    }

    public AppAlertDialog setTitle(int resID) {
        titleView.setText(resID);
        return this;
    }

    public AppAlertDialog setTitle(String titleText) {
        titleView.setText(titleText);
        return this;
    }

    public AppAlertDialog setTitlePadding(int left, int top, int right, int bottom) {
        titleView.setPadding(left, top, right, bottom);
        return this;
    }
    public AppAlertDialog setMessagePadding(int left, int top, int right, int bottom) {
        messageView.setPadding(left, top, right, bottom);
        return this;
    }

    public AppAlertDialog setMessage(int resID) {
        messageView.setText(resID);
        return this;
    }

    public AppAlertDialog setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
        return this;
    }

    public AppAlertDialog setMessage(String messageText) {
        messageView.setText(messageText);
        return this;
    }

    public AppAlertDialog setCancelable(boolean flag) {
        alertDialog.setCancelable(flag);
        return this;
    }

    public AppAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        alertDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Only hides the line under the title; passing true leaves its current visibility unchanged.
     */
    public AppAlertDialog setTitleLineShow(boolean flag){
        if (!flag) {
            titleLine.setVisibility(View.GONE);
        }
        return this;
    }
    /**
     * Does nothing for dialogs without a text field, where alertEditText is null.
     */
    public AppAlertDialog setEditTextHint(String text){
        if (alertEditText!=null)
        alertEditText.setHint(text);
        return this;
    }
    /**
     * Returns null unless the dialog was built with the text-field constructor.
     */
    public EditText getEditText(){
        return alertEditText!=null?alertEditText:null;
    }


    /**
     * Each setLeftButton and setRightButton overload replaces the default closing listener, so the
     * passed listener must call dismiss() itself if the dialog should close on click.
     */
    public AppAlertDialog setLeftButton(String text, View.OnClickListener listener) {
        leftBtn.setText(text);
        leftBtn.setOnClickListener(listener);
        return this;
    }

    public AppAlertDialog setLeftButton(int htext, View.OnClickListener listener) {
        leftBtn.setText(htext);
        leftBtn.setOnClickListener(listener);
        return this;
    }

    public AppAlertDialog setLeftButton(View.OnClickListener listener) {
        leftBtn.setOnClickListener(listener);
        return this;
    }

    public AppAlertDialog setRightButton(String text, View.OnClickListener listener) {
        rightBtn.setText(text);
        rightBtn.setOnClickListener(listener);
        return this;
    }

    /**
     * Also sets the text colour from a ColorStateList, so the colour can differ per state such as
     * pressed or disabled.
     */
    public AppAlertDialog setRightButton(String text, ColorStateList colorStateList, View.OnClickListener listener) {
        rightBtn.setText(text);
        rightBtn.setTextColor(colorStateList);
        rightBtn.setOnClickListener(listener);
        return this;
    }

    public AppAlertDialog setRightButton(int htext, View.OnClickListener listener) {
        rightBtn.setText(htext);
        rightBtn.setOnClickListener(listener);
        return this;
    }

    public AppAlertDialog setRightButton(View.OnClickListener listener) {
        rightBtn.setOnClickListener(listener);
        return this;
    }

    public AppAlertDialog setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        alertDialog.setOnKeyListener(onKeyListener);
        return this;
    }

    /**
     * Closes the dialog after time milliseconds, and the ticks every countDownInterval do nothing.
     * countDismiss(3000, 1000) closes it about three seconds later.
     */
    public void countDismiss(long time, long countDownInterval) {

        new CountDownTimer(time, countDownInterval) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // Guards against dismiss() or onPause() having already closed the dialog and
                // cleared the field. This path does not clear alertDialog itself.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        }.start();
    }

    /**
     * Unlike dismiss(), this only acts when the dialog is on screen; a dialog that is not showing
     * is kept and the field is not cleared.
     */
    public void onPause() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * Clearing the field makes a second call, or a later countDismiss timer, do nothing.
     */
    public void dismiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }
    /**
     * Returns null once dismiss() or onPause() has closed the dialog.
     */
    public AlertDialog getAlertDialog(){
        return alertDialog;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    /**
     * 控制消息内容的显示状态
     */
    public AppAlertDialog setMessageVisible(int visible) {
        // Expects a View visibility constant such as View.VISIBLE or View.GONE.
        if (messageView != null) {
            messageView.setVisibility(visible);
        }
        return this;
    }
}
