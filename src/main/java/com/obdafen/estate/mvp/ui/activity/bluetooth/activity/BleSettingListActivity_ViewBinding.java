/*
 * Connects BleSettingListActivity's list, refresh layout, back icon and title fields to views in
 * its layout and sends back-icon clicks to its onClick. The constructor assigns each field from a
 * lookup by id; unbind clears them once and removes the click listener.
 */
package com.obdafen.estate.mvp.ui.activity.bluetooth.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obdafen.estate.R;

public class BleSettingListActivity_ViewBinding implements Unbinder {
  private BleSettingListActivity target;

  private View viewTitleBack;

  public BleSettingListActivity_ViewBinding(BleSettingListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BleSettingListActivity_ViewBinding(final BleSettingListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view's class does not match.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'backView' and method 'onClick'");
    target.backView = Utils.castView(view, R.id.title_back_iv, "field 'backView'", ImageView.class);
    // The back view is kept so its listener can be removed in unbind.
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleView'", TextView.class);
  }

  @Override
  public void unbind() {
    BleSettingListActivity target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.refreshLayout = null;
    target.backView = null;
    target.titleView = null;

    // Removing the listener drops its reference to the activity once unbound.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
