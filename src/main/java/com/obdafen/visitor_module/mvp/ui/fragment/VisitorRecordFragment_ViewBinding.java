/*
 * Binds the fragment's refresh layout and recycler view fields to views in the inflated layout and
 * clears them again. The constructor fails if either id is missing or has another view type, and
 * unbind may run only once.
 */
package com.obdafen.visitor_module.mvp.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obdafen.visitor_module.R;

public class VisitorRecordFragment_ViewBinding implements Unbinder {
  private VisitorRecordFragment target;

  public VisitorRecordFragment_ViewBinding(VisitorRecordFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.record_rv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'record_rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VisitorRecordFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.record_rv = null;
  }
}
