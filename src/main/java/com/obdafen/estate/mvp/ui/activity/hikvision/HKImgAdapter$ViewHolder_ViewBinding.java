/*
 * Fills the two ImageView fields of an HKImgAdapter.ViewHolder with the views found by id in the
 * item view, and unbind sets them back to null. The constructor must run before unbind, and unbind
 * works only once: it clears the target reference, so a second call throws.
 */
package com.obdafen.estate.mvp.ui.activity.hikvision;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdafen.estate.R;

public class HKImgAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HKImgAdapter.ViewHolder target;

  public HKImgAdapter$ViewHolder_ViewBinding(HKImgAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mHkImg = Utils.findRequiredViewAsType(source, R.id.hk_img, "field 'mHkImg'", ImageView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HKImgAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHkImg = null;
    target.mCheckBox = null;
  }
}
