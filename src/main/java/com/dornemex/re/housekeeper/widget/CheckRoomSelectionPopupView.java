/*
 * Shows a small wrap-sized popup with one action, which dismisses the popup and then calls
 * downloadAll on the inspection activity that created it. The isSafeInspection flag only chooses
 * which hint text that action shows.
 */
package com.dornemex.re.housekeeper.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ui.InspectionThreeInOneActivity;

/**
 * The "deal with all" menu of the inspection screen: download all of today's inspections again.
 */
public class CheckRoomSelectionPopupView extends PopupWindow {

    public CheckRoomSelectionPopupView(final InspectionThreeInOneActivity activity, boolean isSafeInspection) {
        super(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.k_popup_check_room_selection, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
        TextView downloadAll = view.findViewById(R.id.tv_download);
        // The label differs between safe and ordinary inspections, but the click does the same
        // thing in both cases.
        downloadAll.setText(isSafeInspection ? R.string.download_all_safe_inspection_hint : R.string.download_all_inspection_hint);
        downloadAll.setOnClickListener(v -> {
            // Dismissing first means the popup is gone before downloadAll runs.
            dismiss();
            activity.downloadAll();
        });
    }
}
