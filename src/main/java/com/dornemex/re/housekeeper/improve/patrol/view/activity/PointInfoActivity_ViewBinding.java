/*
 * Binds PointInfoActivity's name, address, time, sign-count and patrol-line views from a root view
 * and sends clicks on the toolbar back icon and the date-picker icon to onClicked. unbind clears
 * those fields and both listeners, and it throws if called twice.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class PointInfoActivity_ViewBinding implements Unbinder {
    private PointInfoActivity target;

    /**
     * Kept so unbind can remove their listeners, since neither clickable view has a field in the
     * activity.
     */
    private View view414;
    private View view581;

    public PointInfoActivity_ViewBinding(PointInfoActivity target) {
        // Using the decor view as the root reaches every view in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    public PointInfoActivity_ViewBinding(final PointInfoActivity target, View source) {
        this.target = target;


        // Each required lookup throws with the field name if the id is missing or the view is not
        // the stated type, so the layout must contain all five views.
        target.tv_point_name = Utils.findRequiredViewAsType(source, R.id.tv_point_name, "field 'tv_point_name'", TextView.class);
        target.tv_point_address = Utils.findRequiredViewAsType(source, R.id.tv_point_address, "field 'tv_point_address'", TextView.class);
        target.tv_point_time = Utils.findRequiredViewAsType(source, R.id.tv_point_time, "field 'tv_point_time'", TextView.class);
        target.tv_sign_count = Utils.findRequiredViewAsType(source, R.id.tv_sign_count, "field 'tv_sign_count'", TextView.class);
        target.rv_patrol_line = Utils.findRequiredViewAsType(source, R.id.rv_patrol_line, "field 'rv_patrol_line'", RecyclerView.class);
        view414 = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onClicked'");
        // Both icons share onClicked, which branches on the clicked view's id: back finishes the
        // activity, and the time icon opens the date dialog.
        view414.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        view581 = Utils.findRequiredView(source, R.id.iv_select_time, "method 'onClicked'");
        view581.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        PointInfoActivity target = this.target;
        // A cleared target means unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;


        target.tv_point_name = null;
        target.tv_point_address = null;
        target.tv_point_time = null;
        target.tv_sign_count = null;
        target.rv_patrol_line = null;

        // Removing the listeners drops the references from the views back to the activity.
        view414.setOnClickListener(null);
        view414 = null;
        view581.setOnClickListener(null);
        view581 = null;
    }
}
