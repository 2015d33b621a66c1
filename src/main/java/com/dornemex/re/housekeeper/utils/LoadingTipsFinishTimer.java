/*
 * A CountDownTimer used as a plain delay: every tick is ignored, and only the end of the countdown
 * acts on the activity it holds.
 */
package com.dornemex.re.housekeeper.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;

import com.dornemex.re.housekeeper.R;

/**
 * Hides the loading tips bar (lyt_loading_tips) of the activity once the time is up.
 */
public class LoadingTipsFinishTimer extends CountDownTimer {
    private final Activity mActivity;

    public LoadingTipsFinishTimer(long millisInFuture, long countDownInterval, Activity activity) {
        super(millisInFuture, countDownInterval);
        mActivity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        View tips = mActivity.findViewById(R.id.lyt_loading_tips);
        // The lookup gives null when the activity's layout has no view with that id, so such a
        // layout is skipped instead of crashing.
        if (tips != null) {
            tips.setVisibility(View.GONE);
        }
    }
}
