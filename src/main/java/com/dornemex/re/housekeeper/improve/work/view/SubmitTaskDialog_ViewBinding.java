/*
 * Wires SubmitTaskDialog's views and clicks. The constructor looks up the two progress bars and
 * two count texts by id into the dialog's fields, and attaches debounced click listeners to the
 * two task rows and the submit button, all routed to onViewClicked. It keeps those three clickable
 * views so unbind can detach their listeners and clear every field. unbind works once and throws
 * IllegalStateException on a second call, and Utils.findRequiredView throws if an id is absent
 * from the layout.
 */
package com.dornemex.re.housekeeper.improve.work.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class SubmitTaskDialog_ViewBinding implements Unbinder {
    private SubmitTaskDialog target;

    private View llInspectionTaskView;
    private View llMaintenanceTaskView;
    private View btnSubmitView;

    public SubmitTaskDialog_ViewBinding(SubmitTaskDialog target) {
        // Searches the dialog window's decor view, so the dialog's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public SubmitTaskDialog_ViewBinding(SubmitTaskDialog target, View source) {
        this.target = target;
        target.mPbInspection = Utils.findRequiredViewAsType(source, R.id.pb_inspection, "field 'mPbInspection'", ProgressBar.class);
        target.mTvInspectionCount = Utils.findRequiredViewAsType(source, R.id.tv_inspection_count, "field 'mTvInspectionCount'", TextView.class);
        target.mPbMaintenance = Utils.findRequiredViewAsType(source, R.id.pb_maintenance, "field 'mPbMaintenance'", ProgressBar.class);
        target.mTvMaintenanceCount = Utils.findRequiredViewAsType(source, R.id.tv_maintenance_count, "field 'mTvMaintenanceCount'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.ll_inspection_task, "method 'onViewClicked'");
        llInspectionTaskView = view;
        // The debouncing listener filters rapid repeat taps, so a quick double tap on submit does
        // not invoke onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_maintenance_task, "method 'onViewClicked'");
        llMaintenanceTaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SubmitTaskDialog target = this.target;
        // A null target is the marker that bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPbInspection = null;
        target.mTvInspectionCount = null;
        target.mPbMaintenance = null;
        target.mTvMaintenanceCount = null;

        // Listeners are removed so the views no longer hold the anonymous listeners that reference
        // the dialog.
        llInspectionTaskView.setOnClickListener(null);
        llInspectionTaskView = null;
        llMaintenanceTaskView.setOnClickListener(null);
        llMaintenanceTaskView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
