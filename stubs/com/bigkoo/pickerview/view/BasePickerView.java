/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview.view): what both pickers share: their
 * view (the app's layout given with setLayoutRes, or the library's default with its top bar),
 * shown at the bottom of the activity's content over a shade that dismisses it when tapped, or
 * in a dialog.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * Shows and hides at once, with none of the library's slide animations, and keeps no dismiss
 * listener, which the library sets with setOnDismissListener.
 */
public abstract class BasePickerView {

    protected final PickerOptions mPickerOptions;
    /** The picker's own view: the inflated layout. */
    protected View contentView;
    private FrameLayout mShade;
    private Dialog mDialog;

    BasePickerView(PickerOptions options) {
        mPickerOptions = options;
    }

    /** Inflates the app's layout, or defaultLayout with its top bar wired to confirm and cancel. */
    void initViews(int defaultLayout) {
        LayoutInflater inflater = LayoutInflater.from(mPickerOptions.context);
        mShade = new FrameLayout(mPickerOptions.context);
        mShade.setBackgroundColor(mPickerOptions.outSideColor);
        mShade.setOnClickListener(v -> {
            if (mPickerOptions.cancelable) {
                dismiss();
            }
        });
        if (mPickerOptions.layoutRes != 0) {
            contentView = inflater.inflate(mPickerOptions.layoutRes, mShade, false);
            if (mPickerOptions.customListener != null) {
                mPickerOptions.customListener.customLayout(contentView);
            }
        } else {
            contentView = inflater.inflate(defaultLayout, mShade, false);
            wireTopBar();
        }
        contentView.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        mShade.addView(contentView, params);
    }

    private void wireTopBar() {
        Button submit = contentView.findViewById(R.id.btnSubmit);
        Button cancel = contentView.findViewById(R.id.btnCancel);
        TextView title = contentView.findViewById(R.id.tvTitle);
        View topBar = contentView.findViewById(R.id.rv_topbar);
        if (mPickerOptions.textContentConfirm != null) {
            submit.setText(mPickerOptions.textContentConfirm);
        }
        if (mPickerOptions.textContentCancel != null) {
            cancel.setText(mPickerOptions.textContentCancel);
        }
        submit.setTextColor(mPickerOptions.textColorConfirm);
        cancel.setTextColor(mPickerOptions.textColorCancel);
        title.setText(mPickerOptions.textContentTitle);
        title.setTextColor(mPickerOptions.textColorTitle);
        title.setTextSize(mPickerOptions.textSizeTitle);
        topBar.setBackgroundColor(mPickerOptions.bgColorTitle);
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        cancel.setOnClickListener(v -> dismiss());
    }

    /** Hands the picked value to the listener. */
    public abstract void returnData();

    public void show() {
        if (isShowing()) {
            return;
        }
        if (mPickerOptions.isDialog) {
            mDialog = new Dialog(mPickerOptions.context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setCancelable(mPickerOptions.cancelable);
            mDialog.setContentView(mShade);
            mDialog.show();
            return;
        }
        ViewGroup decor = mPickerOptions.decorView;
        if (decor == null) {
            decor = ((Activity) mPickerOptions.context).findViewById(android.R.id.content);
        }
        // The picker appears at once, where the library slides it in from the bottom.
        decor.addView(mShade, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        // Removed at once, where the library first plays its slide-out animation.
        if (mShade.getParent() instanceof ViewGroup) {
            ((ViewGroup) mShade.getParent()).removeView(mShade);
        }
    }

    public boolean isShowing() {
        return mDialog != null ? mDialog.isShowing() : mShade.getParent() != null;
    }
}
