/*
 * Fills the three view fields of WorkRvAdapter.MenuViewHolder, which is one cell of the nested
 * menu grid: the menu icon, its label, and the upload icon that WorkRvAdapter.handleUploadIcon
 * shows or hides. Each lookup throws, naming the field, if k_item_work_menu lacks the id or the
 * view has another type; MenuViewHolder's constructor rethrows that as an IllegalStateException.
 */
package com.dornemex.re.housekeeper.improve.work.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.work.view.adapter.WorkRvAdapter.MenuViewHolder;

public class WorkRvAdapter$MenuViewHolder_ViewBinding implements Unbinder {
  private MenuViewHolder target;

  @UiThread
  public WorkRvAdapter$MenuViewHolder_ViewBinding(MenuViewHolder target, View source) {
    this.target = target;

    target.mIvMenuIcon = Utils.findRequiredViewAsType(source, R.id.iv_work_menu, "field 'mIvMenuIcon'", ImageView.class);
    target.mTvMenuIcon = Utils.findRequiredViewAsType(source, R.id.tv_work_menu, "field 'mTvMenuIcon'", TextView.class);
    target.mIvUploadIcon = Utils.findRequiredViewAsType(source, R.id.iv_upload, "field 'mIvUploadIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuViewHolder target = this.target;
    // A second unbind throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvMenuIcon = null;
    target.mTvMenuIcon = null;
    target.mIvUploadIcon = null;
  }
}
