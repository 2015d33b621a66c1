/*
 * Binds views from the device-search layout to fields of BleSearchDeviceActivity and sends clicks
 * on the back icon, the re-search label and the enter-home view to its single onClick method,
 * which switches on the view id. The constructor finds each required view under the given root,
 * casts it and keeps the three clickable views so that unbind can detach their listeners. unbind
 * clears the six bound fields and the three listeners, and a second call throws
 * IllegalStateException.
 */
package com.obdafen.estate.mvp.ui.activity.bluetooth.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdafen.estate.R;

public class BleSearchDeviceActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private BleSearchDeviceActivity target;

    /**
     * Each clickable view is kept only so that unbind can clear its listener; the names are used
     * as they stand.
     */
    private View view7f09046c;

    private View view7f0902d9;

    private View view7f090194;

    public BleSearchDeviceActivity_ViewBinding(BleSearchDeviceActivity target) {
        // Uses the window's decor view as the root, so the layout must already be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    public BleSearchDeviceActivity_ViewBinding(final BleSearchDeviceActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'backView' and method 'onClick'");
        target.backView = Utils.castView(view, R.id.title_back_iv, "field 'backView'", ImageView.class);
        view7f09046c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleView'", TextView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContainer'", LinearLayout.class);
        target.progressTip = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressTip'", TextView.class);
        target.scanTip = Utils.findRequiredViewAsType(source, R.id.scan_pb_tip, "field 'scanTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.re_search, "field 'reSearch' and method 'onClick'");
        target.reSearch = Utils.castView(view, R.id.re_search, "field 'reSearch'", TextView.class);
        view7f0902d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The enter-home view gets a click listener but no field on the activity.
        view = Utils.findRequiredView(source, R.id.enter_home, "method 'onClick'");
        view7f090194 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy lets the activity's fields be cleared after the member is nulled.
        BleSearchDeviceActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.backView = null;
        target.titleView = null;
        target.mContainer = null;
        target.progressTip = null;
        target.scanTip = null;
        target.reSearch = null;

        // Clearing the listeners removes the anonymous classes' hold on the activity.
        view7f09046c.setOnClickListener(null);
        view7f09046c = null;
        view7f0902d9.setOnClickListener(null);
        view7f0902d9 = null;
        view7f090194.setOnClickListener(null);
        view7f090194 = null;
    }
}
