/*
 * Builds a full-width popup with three entries, each opening a different upload activity, plus a
 * cancel button. The private bind helper gives each entry the same behaviour: close the popup,
 * then start the target activity.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ui.DealPatrolUploadActivity;
import com.dornemex.re.housekeeper.ui.InspectionUploadActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceUploadActivity;

/**
 * The home page's "waiting for upload" menu: opens the upload list of inspections, maintenances
 * or patrols.
 */
public class PendingUploadPopupView extends PopupWindow {

    public PendingUploadPopupView(final Activity activity) {
        super(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.k_popup_pending_upload, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
        bind(activity, view.findViewById(R.id.tv_inspection_upload), InspectionUploadActivity.class);
        bind(activity, view.findViewById(R.id.tv_maintenance_upload), MaintenanceUploadActivity.class);
        bind(activity, view.findViewById(R.id.tv_patrol_upload), DealPatrolUploadActivity.class);
        // Cancel only closes the popup; nothing is started.
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * Starts target with an explicit Intent built from activity. The popup is dismissed before
     * startActivity is called.
     */
    private void bind(final Activity activity, View item, final Class<?> target) {
        item.setOnClickListener(v -> {
            dismiss();
            activity.startActivity(new Intent(activity, target));
        });
    }
}
