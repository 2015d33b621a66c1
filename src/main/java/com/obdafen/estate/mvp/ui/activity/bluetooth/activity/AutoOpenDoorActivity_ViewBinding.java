/*
 * Binds views from the auto-open-door screen's layout to fields of AutoOpenDoorActivity and sends
 * clicks on the back icon and the open image to its onViewClicked method. The constructor finds
 * each required view by id under the given root, casts it to the field's type and keeps the two
 * clickable views so that unbind can detach their listeners. unbind is meant to run once after
 * construction: it nulls every bound field and both listeners, and a second call throws
 * IllegalStateException.
 */
package com.obdafen.estate.mvp.ui.activity.bluetooth.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdafen.estate.R;

public class AutoOpenDoorActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, which is how a repeated unbind is detected.
     */
    private AutoOpenDoorActivity target;

    /**
     * Held only so that unbind can remove this view's click listener; the name is used as it
     * stands.
     */
    private View view7f09046c;

    private View view7f0903c0;

    public AutoOpenDoorActivity_ViewBinding(AutoOpenDoorActivity target) {
        // Searches the whole window from its decor view, so the content view must already be set
        // or the required-view lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public AutoOpenDoorActivity_ViewBinding(final AutoOpenDoorActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'mTitleInfoIv' and method 'onViewClicked'");
        target.mTitleInfoIv = Utils.castView(view, R.id.title_back_iv, "field 'mTitleInfoIv'", ImageView.class);
        view7f09046c = view;
        // ButterKnife's debouncing listener drops a repeated tap that comes before the previous
        // click has finished posting, then forwards the view to the shared handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTitleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'mTitleNameTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.open_gif, "field 'openGifView' and method 'onViewClicked'");
        target.openGifView = Utils.castView(view, R.id.open_gif, "field 'openGifView'", ImageView.class);
        view7f0903c0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceNameTv'", TextView.class);
        target.deviceStatusTv = Utils.findRequiredViewAsType(source, R.id.device_status, "field 'deviceStatusTv'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.tryLabel = Utils.findRequiredViewAsType(source, R.id.try_label, "field 'tryLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the fields can still be cleared after the member is nulled.
        AutoOpenDoorActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleInfoIv = null;
        target.mTitleNameTv = null;
        target.openGifView = null;
        target.deviceNameTv = null;
        target.deviceStatusTv = null;
        target.mRecyclerView = null;
        target.tryLabel = null;

        // Removing the listeners drops the anonymous classes' reference to the activity once the
        // views are no longer in use.
        view7f09046c.setOnClickListener(null);
        view7f09046c = null;
        view7f0903c0.setOnClickListener(null);
        view7f0903c0 = null;
    }
}
