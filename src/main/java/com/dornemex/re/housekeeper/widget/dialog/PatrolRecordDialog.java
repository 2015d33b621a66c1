/*
 * Shows a cancelable bottom sheet with record, maintenance and cancel options, whose clicks reach
 * onViewClicked through the generated binding that ButterKnife.bind sets up. Callers register the
 * two actions with the setters before a click, and every handled option dismisses the sheet.
 */
package com.dornemex.re.housekeeper.widget.dialog;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dornemex.re.housekeeper.R;

public class PatrolRecordDialog extends BottomSheetDialog {
    private Runnable mRecordRunnable;
    private Runnable mMaintenanceRunnable;

    public PatrolRecordDialog( Context context) {
        super(context);
        init();
    }

    private void init() {
        // The layout must be set before binding, because the binding looks up the option views in
        // it and fails on a missing one.
        setContentView(R.layout.k_dialog_patrol_record);
        ButterKnife.bind(this);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * The record and maintenance cases run their action first and then dismiss; a null action only
     * dismisses, and an id outside the three cases does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_patrol_record:
                if (mRecordRunnable != null) {
                    mRecordRunnable.run();
                }
                dismiss();
                break;
            case R.id.tv_patrol_maintenance:
                if (mMaintenanceRunnable != null) {
                    mMaintenanceRunnable.run();
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    public void setOnRecordAction(Runnable runnable) {
        mRecordRunnable = runnable;
    }

    public void setOnMaintenanceAction(Runnable runnable) {
        mMaintenanceRunnable = runnable;
    }
}
