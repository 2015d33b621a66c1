/*
 * Binds the view fields of LeakSignatureInfoActivity to views found by id under a root view, and
 * sends taps on the toolbar back button to onClicked through a debouncing listener. unbind
 * reverses all of this once: it clears the stored target, nulls each bound field and detaches the
 * click listener. A second unbind call throws IllegalStateException.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class LeakSignatureInfoActivity_ViewBinding implements Unbinder {
  private LeakSignatureInfoActivity target;

  /**
   * The back-button view is kept so that unbind can remove the listener set on it.
   */
  private View view2131493294;

  @UiThread
  public LeakSignatureInfoActivity_ViewBinding(LeakSignatureInfoActivity target) {
    // Searches from the activity window's decor view, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeakSignatureInfoActivity_ViewBinding(final LeakSignatureInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from the layout or the view has the
    // wrong type, and the quoted field name appears in that error.
    target.tv_patrol_way_name = Utils.findRequiredViewAsType(source, R.id.tv_patrol_way_name, "field 'tv_patrol_way_name'", TextView.class);
    target.tv_patrol_way_date = Utils.findRequiredViewAsType(source, R.id.tv_patrol_way_date, "field 'tv_patrol_way_date'", TextView.class);
    target.tv_patrol_way_time = Utils.findRequiredViewAsType(source, R.id.tv_patrol_way_time, "field 'tv_patrol_way_time'", TextView.class);
    target.tv_patrol_member_name = Utils.findRequiredViewAsType(source, R.id.tv_patrol_member_name, "field 'tv_patrol_member_name'", TextView.class);
    target.tv_patrol_point_name = Utils.findRequiredViewAsType(source, R.id.tv_patrol_point_name, "field 'tv_patrol_point_name'", TextView.class);
    target.tv_feedback_msg = Utils.findRequiredViewAsType(source, R.id.tv_feedback_msg, "field 'tv_feedback_msg'", TextView.class);
    target.rv_image_res = Utils.findRequiredViewAsType(source, R.id.rv_image_res, "field 'rv_image_res'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onClicked'");
    view2131493294 = view;
    // The debouncing listener ignores a tap that follows too quickly after the previous one, so a
    // fast double tap calls onClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LeakSignatureInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a repeated unbind stops at the guard above.
    this.target = null;

    target.tv_patrol_way_name = null;
    target.tv_patrol_way_date = null;
    target.tv_patrol_way_time = null;
    target.tv_patrol_member_name = null;
    target.tv_patrol_point_name = null;
    target.tv_feedback_msg = null;
    target.rv_image_res = null;

    // Removing the listener stops the button from calling into the activity after unbind.
    view2131493294.setOnClickListener(null);
    view2131493294 = null;
  }
}
