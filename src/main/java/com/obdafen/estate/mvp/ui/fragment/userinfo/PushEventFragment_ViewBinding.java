/*
 * Looks up the three required views of PushEventFragment's layout and assigns them to its fields,
 * failing with the field name if an id is missing or has another type. unbind clears the fields
 * and throws IllegalStateException if called a second time.
 */
package com.obdafen.estate.mvp.ui.fragment.userinfo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obdafen.commonlib.customview.MultipleStateView;
import com.obdafen.estate.R;

public class PushEventFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeat call is detected.
   */
  private PushEventFragment target;

  public PushEventFragment_ViewBinding(PushEventFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mMultipleStateView = Utils.findRequiredViewAsType(source, R.id.push_multiple, "field 'mMultipleStateView'", MultipleStateView.class);
  }

  @Override
  public void unbind() {
    PushEventFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mMultipleStateView = null;
  }
}
