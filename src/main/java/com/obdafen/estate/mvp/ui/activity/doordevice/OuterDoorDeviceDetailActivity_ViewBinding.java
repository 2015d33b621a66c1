/*
 * Looks up the activity's views by id under a source view, assigns them to its package-visible
 * fields, and sends clicks on the name, the delete button and the back arrow to onViewClicked.
 * unbind reverses this by nulling the fields and removing the listeners. The three click views are
 * kept in fields only so unbind can detach their listeners.
 */
package com.obdafen.estate.mvp.ui.activity.doordevice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdafen.estate.R;

public class OuterDoorDeviceDetailActivity_ViewBinding implements Unbinder {
    private OuterDoorDeviceDetailActivity target;

    private View deviceNameClickView;

    private View deleteClickView;

    private View titleBackClickView;

    public OuterDoorDeviceDetailActivity_ViewBinding(OuterDoorDeviceDetailActivity target) {
        // Searches from the window's decor view, so the layout must already be set before this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public OuterDoorDeviceDetailActivity_ViewBinding(final OuterDoorDeviceDetailActivity target, View source) {
        this.target = target;

        View view;
        target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
        // findRequiredView throws if the id is absent; the text names the field and the method for
        // that error.
        view = Utils.findRequiredView(source, R.id.device_name, "field 'deviceName' and method 'onViewClicked'");
        target.deviceName = Utils.castView(view, R.id.device_name, "field 'deviceName'", TextView.class);
        deviceNameClickView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so one tap cannot, for example,
        // open the rename screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.deviceIdView = Utils.findRequiredViewAsType(source, R.id.device_id, "field 'deviceIdView'", TextView.class);
        target.deviceIpAddress = Utils.findRequiredViewAsType(source, R.id.device_ip_address, "field 'deviceIpAddress'", TextView.class);
        target.deviceVersion = Utils.findRequiredViewAsType(source, R.id.device_version, "field 'deviceVersion'", TextView.class);
        target.deviceAddress = Utils.findRequiredViewAsType(source, R.id.device_address, "field 'deviceAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.delete, "field 'deleteBtn' and method 'onViewClicked'");
        target.deleteBtn = Utils.castView(view, R.id.delete, "field 'deleteBtn'", Button.class);
        deleteClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        // The back arrow gets only a click listener and is not stored in an activity field.
        view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onViewClicked'");
        titleBackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        OuterDoorDeviceDetailActivity target = this.target;
        // A second call finds target already null and throws, so the bindings can be released only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once deviceName is null, the activity's onSuccess check skips any late UI update.
        target.titleNameTv = null;
        target.deviceName = null;
        target.deviceIdView = null;
        target.deviceIpAddress = null;
        target.deviceVersion = null;
        target.deviceAddress = null;
        target.deleteBtn = null;
        target.icon = null;

        // Listeners are removed so the views no longer hold references back to the activity
        // through onViewClicked.
        deviceNameClickView.setOnClickListener(null);
        deviceNameClickView = null;
        deleteClickView.setOnClickListener(null);
        deleteClickView = null;
        titleBackClickView.setOnClickListener(null);
        titleBackClickView = null;
    }
}
