/*
 * Binds OuterDoorDeviceListActivity's views by id into its fields and sends clicks on the title's
 * right icon and back icon to onViewClicked through debouncing listeners. unbind reverses this by
 * nulling the fields and removing both listeners.
 */
package com.obdafen.estate.mvp.ui.activity.doordevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obdafen.estate.R;

public class OuterDoorDeviceListActivity_ViewBinding implements Unbinder {
  private OuterDoorDeviceListActivity target;

  /**
   * The right-icon view is kept only so unbind can detach its click listener.
   */
  private View view7f0909ce;

  private View view7f0909c5;

  public OuterDoorDeviceListActivity_ViewBinding(OuterDoorDeviceListActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public OuterDoorDeviceListActivity_ViewBinding(final OuterDoorDeviceListActivity target, View source) {
    this.target = target;

    View view;
    // The view is found once, then both cast into the scanIv field and given the click listener,
    // because the same id serves as a field and a click target.
    view = Utils.findRequiredView(source, R.id.title_right_iv, "field 'scanIv' and method 'onViewClicked'");
    target.scanIv = Utils.castView(view, R.id.title_right_iv, "field 'scanIv'", ImageView.class);
    view7f0909ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // `loading` is bound as a plain View with no cast, matching the field's declared type.
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onViewClicked'");
    view7f0909c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OuterDoorDeviceListActivity target = this.target;
    // Calling unbind a second time throws, because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanIv = null;
    target.titleNameTv = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.loading = null;

    view7f0909ce.setOnClickListener(null);
    view7f0909ce = null;
    view7f0909c5.setOnClickListener(null);
    view7f0909c5 = null;
  }
}
