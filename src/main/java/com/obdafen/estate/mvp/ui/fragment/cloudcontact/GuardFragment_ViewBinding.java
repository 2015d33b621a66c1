/*
 * Binds the call button, recycler view and refresh layout into the fragment and routes button
 * clicks, debounced, to onViewClicked; unbind reverses every assignment. The button view is kept
 * separately so its listener can be removed later.
 */
package com.obdafen.estate.mvp.ui.fragment.cloudcontact;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obdafen.estate.R;

public class GuardFragment_ViewBinding implements Unbinder {
  private GuardFragment target;

  private View btnCallView;

  public GuardFragment_ViewBinding(GuardFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once with the quoted field and method names if the id is absent,
    // and castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.btn_call, "field 'mBtnCall' and method 'onViewClicked'");
    target.mBtnCall = Utils.castView(view, R.id.btn_call, "field 'mBtnCall'", TextView.class);
    btnCallView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before calling
    // the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    GuardFragment target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnCall = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;

    // Removing the listener stops the button from calling into a fragment that no longer owns
    // these views.
    btnCallView.setOnClickListener(null);
    btnCallView = null;
  }
}
