/*
 * Binds SignatrueRankActivity's count label, header label and ranking list by id, and routes
 * clicks on ll_month_select and iv_toolbar_back to the same onClicked method, which tells them
 * apart by view id. The one-argument constructor binds against the window's decor view. unbind
 * removes both listeners, nulls every bound field, and throws if the bindings were already
 * cleared.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class SignatrueRankActivity_ViewBinding implements Unbinder {
  private SignatrueRankActivity target;

  /**
   * The clicked views are kept only so unbind can remove their listeners.
   */
  private View llMonthSelect;

  private View ivToolbarBack;

  public SignatrueRankActivity_ViewBinding(SignatrueRankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignatrueRankActivity_ViewBinding(final SignatrueRankActivity target, View source) {
    this.target = target;

    View view;
    target.tv_sign_count = Utils.findRequiredViewAsType(source, R.id.tv_sign_count, "field 'tv_sign_count'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.rv_sign_rank = Utils.findRequiredViewAsType(source, R.id.rv_sign_rank, "field 'rv_sign_rank'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_month_select, "method 'onClicked'");
    llMonthSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, passed on so that onClicked's switch can branch on its id.
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onClicked'");
    ivToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SignatrueRankActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_sign_count = null;
    target.tv_month = null;
    target.rv_sign_rank = null;

    llMonthSelect.setOnClickListener(null);
    llMonthSelect = null;
    ivToolbarBack.setOnClickListener(null);
    ivToolbarBack = null;
  }
}
