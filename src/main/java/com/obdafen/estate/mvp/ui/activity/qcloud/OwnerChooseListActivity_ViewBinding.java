/*
 * Binds OwnerChooseListActivity's back icon, title text, list and refresh layout from a root view,
 * and sends back-icon clicks to the activity's no-argument onViewClicked. The one-argument
 * constructor takes the window's decor view as that root. unbind nulls the bound fields, detaches
 * the back-icon listener, and throws if it is called a second time.
 */
package com.obdafen.estate.mvp.ui.activity.qcloud;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obdafen.estate.R;

public class OwnerChooseListActivity_ViewBinding implements Unbinder {
  private OwnerChooseListActivity target;

  /**
   * The same view as mTitleInfoIv, kept so unbind can remove its click listener after the
   * activity's field is cleared.
   */
  private View mTitleBackView;

  public OwnerChooseListActivity_ViewBinding(OwnerChooseListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OwnerChooseListActivity_ViewBinding(final OwnerChooseListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'mTitleInfoIv' and method 'onViewClicked'");
    target.mTitleInfoIv = Utils.castView(view, R.id.title_back_iv, "field 'mTitleInfoIv'", ImageView.class);
    mTitleBackView = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap does
    // not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTitleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'mTitleNameTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    OwnerChooseListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleInfoIv = null;
    target.mTitleNameTv = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;

    mTitleBackView.setOnClickListener(null);
    mTitleBackView = null;
  }
}
