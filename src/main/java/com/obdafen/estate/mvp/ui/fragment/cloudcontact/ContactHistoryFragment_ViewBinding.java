/*
 * Binds the fragment's recycler view and refresh layout from the inflated view into its fields,
 * failing if either id is missing or has the wrong type, and clears them again on unbind.
 */
package com.obdafen.estate.mvp.ui.fragment.cloudcontact;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obdafen.estate.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class ContactHistoryFragment_ViewBinding implements Unbinder {
  private ContactHistoryFragment target;

  public ContactHistoryFragment_ViewBinding(ContactHistoryFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ContactHistoryFragment target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
