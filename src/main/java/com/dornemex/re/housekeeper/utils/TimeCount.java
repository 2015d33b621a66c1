package com.dornemex.re.housekeeper.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * The wait before a verification code can be asked for again: the button is disabled and counts
 * the seconds down, then shows its text again and takes taps.
 */
public class TimeCount extends CountDownTimer {
    private final View mButton;
    private final Activity mActivity;
    private final String mText;

    public TimeCount(long millisInFuture, long countDownInterval, View button, Activity activity, String text) {
        super(millisInFuture, countDownInterval);
        mButton = button;
        mActivity = activity;
        mText = text;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setClickable(false);
        mButton.setEnabled(false);
        if (mButton instanceof TextView) {
            ((TextView) mButton).setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    public void onFinish() {
        mButton.setClickable(true);
        mButton.setEnabled(true);
        if (mButton instanceof TextView) {
            ((TextView) mButton).setText(mText);
        }
    }
}
