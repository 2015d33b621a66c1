/*
 * Binds HandlerActivity's view fields by id from a source view and wires the cancel view's click
 * to onViewClicked, and unbind clears them again. The one-argument constructor uses the window's
 * decor view as the source. Each lookup is required, so a missing id fails at bind time with the
 * field named in the message.
 */
package com.dornemex.re.housekeeper.improve.common.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class HandlerActivity_ViewBinding implements Unbinder {
  private HandlerActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View mCancelView;

  @UiThread
  public HandlerActivity_ViewBinding(HandlerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HandlerActivity_ViewBinding(final HandlerActivity target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    mCancelView = view;
    // The debouncing listener keeps rapid repeated taps from each calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mDividerSearch = Utils.findRequiredView(source, R.id.divider_search, "field 'mDividerSearch'");
    target.mRvHandler = Utils.findRequiredViewAsType(source, R.id.rv_handler, "field 'mRvHandler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HandlerActivity target = this.target;
    // unbind may run once only; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mEtSearch = null;
    target.mTvCancel = null;
    target.mDividerSearch = null;
    target.mRvHandler = null;

    // Removing the listener stops the cancel view from keeping a reference to the activity through
    // this binding.
    mCancelView.setOnClickListener(null);
    mCancelView = null;
  }
}
