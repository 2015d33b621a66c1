/*
 * A loading dialog with a hint line that at first cannot be cancelled by the back key or by an
 * outside touch. Each start schedules a 5000 ms task on mHandler that enables both. onStop clears
 * pending tasks, so a dialog stopped before then stays locked.
 */
package com.dornemex.re.housekeeper.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;

public class LoadingDialog extends RxDialog {

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the dialog.
     */
    private final Handler mHandler = new Handler();

    private TextView mTvLoadingHint;

    private DialogInterface.OnCancelListener mListener;

    public LoadingDialog(Context context) {
        super(context);
        init();
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public LoadingDialog(Context context, String hint) {
        super(context);
        init();
        mTvLoadingHint.setText(hint);
    }

    private void init() {
        setContentView(R.layout.k_dialog_loading);
        mTvLoadingHint = findViewById(R.id.tv_loading_hint);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // allow cancelling only after a delay, on each show
        mHandler.postDelayed(() -> {
            try {
                setCancelable(true);
                setCanceledOnTouchOutside(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 5000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHandler.removeCallbacksAndMessages(null);
    }
}
