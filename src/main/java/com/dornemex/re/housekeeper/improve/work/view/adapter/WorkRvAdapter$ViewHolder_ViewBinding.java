/*
 * Fills the three view fields of WorkRvAdapter.ViewHolder, which is one group card in the work
 * list: the group icon, its title, and the nested RecyclerView that holds the group's menu grid.
 * ButterKnife.bind in the holder's constructor creates this binding; unbind nulls the fields, and
 * a repeated unbind throws IllegalStateException.
 */
package com.dornemex.re.housekeeper.improve.work.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.work.view.adapter.WorkRvAdapter.ViewHolder;

public class WorkRvAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  @UiThread
  public WorkRvAdapter$ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    target.mIvWorkIcon = Utils.findRequiredViewAsType(source, R.id.iv_work_icon, "field 'mIvWorkIcon'", ImageView.class);
    target.mTvWorkTitle = Utils.findRequiredViewAsType(source, R.id.tv_work_title, "field 'mTvWorkTitle'", TextView.class);
    // This nested RecyclerView is the one that WorkRvAdapter.convert gives a grid layout and its
    // own menu adapter.
    target.mRvWorkMenu = Utils.findRequiredViewAsType(source, R.id.rv_work_menu, "field 'mRvWorkMenu'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvWorkIcon = null;
    target.mTvWorkTitle = null;
    target.mRvWorkMenu = null;
  }
}
