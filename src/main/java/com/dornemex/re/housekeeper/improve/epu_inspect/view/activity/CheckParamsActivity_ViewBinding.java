/*
 * Looks up the views and the click handler of CheckParamsActivity from a root view and clears them
 * again in unbind. The one-argument constructor uses the window's decor view as that root.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class CheckParamsActivity_ViewBinding implements Unbinder {
  private CheckParamsActivity target;

  /**
   * Kept so that unbind can remove its click listener.
   */
  private View btnToCheckInView;

  @UiThread
  public CheckParamsActivity_ViewBinding(CheckParamsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckParamsActivity_ViewBinding(final CheckParamsActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the layout lacks the ID, naming the field or method in the
    // message.
    target.mRvCheckParams = Utils.findRequiredViewAsType(source, R.id.rv_check_params, "field 'mRvCheckParams'", RecyclerView.class);
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    view = Utils.findRequiredView(source, R.id.btn_to_check_in, "method 'onViewClicked'");
    btnToCheckInView = view;
    // Debouncing drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckParamsActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvCheckParams = null;
    target.container = null;

    btnToCheckInView.setOnClickListener(null);
    btnToCheckInView = null;
  }
}
