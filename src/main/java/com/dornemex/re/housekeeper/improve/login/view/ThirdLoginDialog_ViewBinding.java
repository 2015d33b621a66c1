/*
 * Attaches click listeners to the three options of the third-party login sheet, so each tap calls
 * the dialog's onViewClicked. No widget is stored in the dialog itself. The binding keeps the
 * three views only so it can detach their listeners in unbind.
 */
package com.dornemex.re.housekeeper.improve.login.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class ThirdLoginDialog_ViewBinding implements Unbinder {
  private ThirdLoginDialog target;

  private View view2131494187;

  private View view2131494185;

  private View view2131494184;

  @UiThread
  public ThirdLoginDialog_ViewBinding(ThirdLoginDialog target) {
    // The dialog window's decor view is the search root, so the content view must already be set,
    // as init does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThirdLoginDialog_ViewBinding(final ThirdLoginDialog target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the layout lacks the id; the quoted text names the handler in that
    // error.
    view = Utils.findRequiredView(source, R.id.tv_login_wechat, "method 'onViewClicked'");
    view2131494187 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_qq, "method 'onViewClicked'");
    view2131494185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_cacel, "method 'onViewClicked'");
    view2131494184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a repeat call throw. Only listeners are removed, since no dialog
    // fields were bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131494187.setOnClickListener(null);
    view2131494187 = null;
    view2131494185.setOnClickListener(null);
    view2131494185 = null;
    view2131494184.setOnClickListener(null);
    view2131494184 = null;
  }
}
