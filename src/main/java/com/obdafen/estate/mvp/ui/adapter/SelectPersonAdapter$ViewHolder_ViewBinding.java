/*
 * Wires a SelectPersonAdapter.ViewHolder's name text and check image to views found by id in the
 * row view, and clears both fields again on unbind. The constructor fills the target; unbind may
 * then be called only once, since a second call finds the target already null and throws.
 */
package com.obdafen.estate.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdafen.estate.R;

public class SelectPersonAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectPersonAdapter.ViewHolder target;

  @UiThread
  public SelectPersonAdapter$ViewHolder_ViewBinding(SelectPersonAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires a view with that id and type in source; the quoted string only names
    // the field in the error.
    target.per_name_tv = Utils.findRequiredViewAsType(source, R.id.per_name_tv, "field 'per_name_tv'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.per_selected_iv, "field 'mCheckBox'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPersonAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.per_name_tv = null;
    target.mCheckBox = null;
  }
}
