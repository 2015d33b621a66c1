/*
 * Binds ConfirmDialog's six view fields by id and routes clicks on both buttons to its
 * onViewClicked through a DebouncingOnClickListener. Each button is kept in its own field so
 * unbind can detach its listener. unbind nulls the dialog's fields, clears both click listeners,
 * and may run only once.
 */
package com.dornemex.re.housekeeper.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class ConfirmDialog_ViewBinding implements Unbinder {
  private ConfirmDialog target;

  private View view7f080283;

  private View view7f080199;

  public ConfirmDialog_ViewBinding(ConfirmDialog target) {
    // Looks the views up under the dialog window's decor view, which holds the layout set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ConfirmDialog_ViewBinding(final ConfirmDialog target, View source) {
    this.target = target;

    View view;
    target.mDialogConfirmTitle = Utils.findRequiredViewAsType(source, R.id.dialog_confirm_title, "field 'mDialogConfirmTitle'", TextView.class);
    target.mDialogConfirmContent = Utils.findRequiredViewAsType(source, R.id.dialog_confirm_content, "field 'mDialogConfirmContent'", TextView.class);
    target.mDividerDialogContent = Utils.findRequiredView(source, R.id.divider_dialog_content, "field 'mDividerDialogContent'");
    // A missing id or a view of the wrong type makes findRequiredView or castView fail, with the
    // quoted field description in the message, so the layout must keep these ids and types.
    view = Utils.findRequiredView(source, R.id.btn_dialog_confirm, "field 'mBtnDialogConfirm' and method 'onViewClicked'");
    target.mBtnDialogConfirm = Utils.castView(view, R.id.btn_dialog_confirm, "field 'mBtnDialogConfirm'", Button.class);
    view7f080283 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap does not reach
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mDividerBtn = Utils.findRequiredView(source, R.id.divider_btn, "field 'mDividerBtn'");
    view = Utils.findRequiredView(source, R.id.btn_dialog_cancel, "field 'mBtnDialogCancel' and method 'onViewClicked'");
    target.mBtnDialogCancel = Utils.castView(view, R.id.btn_dialog_cancel, "field 'mBtnDialogCancel'", Button.class);
    view7f080199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmDialog target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDialogConfirmTitle = null;
    target.mDialogConfirmContent = null;
    target.mDividerDialogContent = null;
    target.mBtnDialogConfirm = null;
    target.mDividerBtn = null;
    target.mBtnDialogCancel = null;

    view7f080283.setOnClickListener(null);
    view7f080283 = null;
    view7f080199.setOnClickListener(null);
    view7f080199 = null;
  }
}
