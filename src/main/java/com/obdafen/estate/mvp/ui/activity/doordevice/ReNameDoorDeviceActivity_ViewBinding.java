/*
 * Binds ReNameDoorDeviceActivity's title, Save text and edit box by id, and routes clicks on the
 * Save text and the back icon to onViewClicked through debouncing listeners. unbind nulls the
 * three fields and removes both listeners, and it throws if called again.
 */
package com.obdafen.estate.mvp.ui.activity.doordevice;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdafen.estate.R;

public class ReNameDoorDeviceActivity_ViewBinding implements Unbinder {
  private ReNameDoorDeviceActivity target;

  private View view7f0909cf;

  private View view7f0909c5;

  public ReNameDoorDeviceActivity_ViewBinding(ReNameDoorDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReNameDoorDeviceActivity_ViewBinding(final ReNameDoorDeviceActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
    // The Save view is both a field and a click target, so it is looked up once and used for both.
    view = Utils.findRequiredView(source, R.id.title_right_tv, "field 'titleRight' and method 'onViewClicked'");
    target.titleRight = Utils.castView(view, R.id.title_right_tv, "field 'titleRight'", TextView.class);
    view7f0909cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    // The back icon has no field; it is bound only for its click listener.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onViewClicked'");
    view7f0909c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReNameDoorDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleNameTv = null;
    target.titleRight = null;
    target.editText = null;

    // Listeners are removed from the kept views so they no longer reach the released activity.
    view7f0909cf.setOnClickListener(null);
    view7f0909cf = null;
    view7f0909c5.setOnClickListener(null);
    view7f0909c5 = null;
  }
}
