/*
 * Binds VisitorActivity's commit Button from a root view and clears that reference on unbind; the
 * one-argument constructor uses the activity window's decor view as the root.
 */
package com.obdafen.visitor_module.mvp.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdafen.visitor_module.R;

public class VisitorActivity_ViewBinding implements Unbinder {
  private VisitorActivity target;

  public VisitorActivity_ViewBinding(VisitorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VisitorActivity_ViewBinding(VisitorActivity target, View source) {
    this.target = target;

    target.BtnCommit = Utils.findRequiredViewAsType(source, R.id.vi_commit_tv, "field 'BtnCommit'", Button.class);
  }

  @Override
  public void unbind() {
    VisitorActivity target = this.target;
    // Calling unbind a second time throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.BtnCommit = null;
  }
}
