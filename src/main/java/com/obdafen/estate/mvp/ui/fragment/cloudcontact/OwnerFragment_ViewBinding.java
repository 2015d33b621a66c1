/*
 * Binds OwnerFragment's view fields and click handlers from an inflated layout, and undoes them on
 * unbind. The constructor looks up each required id, casts it to the field's type, and routes
 * clicks on select_user and btn_call to onViewClicked through debouncing listeners. The two
 * clicked views are kept so unbind can detach their listeners. unbind may run only once; a second
 * call throws IllegalStateException.
 */
package com.obdafen.estate.mvp.ui.fragment.cloudcontact;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obdafen.estate.R;

public class OwnerFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeat call is detected.
   */
  private OwnerFragment target;

  private View selectUserClickView;
  private View btnCallClickView;

  public OwnerFragment_ViewBinding(final OwnerFragment target, View source) {
    this.target = target;

    View view;
    // Fails with this description if the id is missing from the layout, naming the field and
    // method that need it.
    view = Utils.findRequiredView(source, R.id.select_user, "field 'mSelectUser' and method 'onViewClicked'");
    target.mSelectUser = Utils.castView(view, R.id.select_user, "field 'mSelectUser'", TextView.class);
    selectUserClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClicked; both
    // views share that handler, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_call, "field 'mBtnCall' and method 'onViewClicked'");
    target.mBtnCall = Utils.castView(view, R.id.btn_call, "field 'mBtnCall'", Button.class);
    btnCallClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These three views have no click handlers, so they are only looked up and cast.
    target.mCallHistoryLabel = Utils.findRequiredViewAsType(source, R.id.call_history_label, "field 'mCallHistoryLabel'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    OwnerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectUser = null;
    target.mBtnCall = null;
    target.mCallHistoryLabel = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;

    // Listeners are removed so the views no longer hold the fragment through the anonymous
    // listener objects.
    selectUserClickView.setOnClickListener(null);
    selectUserClickView = null;
    btnCallClickView.setOnClickListener(null);
    btnCallClickView = null;
  }
}
