/*
 * Binds the verification-code screen's input, code label and divider into VerifyCodeActivity, and
 * sends taps on the code label and login button to its onViewClicked. The two clickable views are
 * kept here so unbind can remove their listeners. Unbind also nulls the three activity fields, and
 * the activity's countdown checks the label field before updating it.
 */
package com.dornemex.re.housekeeper.improve.login.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class VerifyCodeActivity_ViewBinding implements Unbinder {
  private VerifyCodeActivity target;

  private View view2131494121;

  private View view2131492988;

  @UiThread
  public VerifyCodeActivity_ViewBinding(VerifyCodeActivity target) {
    // The decor view is the search root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyCodeActivity_ViewBinding(final VerifyCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode' and method 'onViewClicked'");
    target.mTvGetVerifyCode = Utils.castView(view, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode'", TextView.class);
    view2131494121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View, so only its presence is checked, not its type.
    target.mDividerPassword = Utils.findRequiredView(source, R.id.divider_password, "field 'mDividerPassword'");
    // The login button is only a click target; the activity holds no field for it.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    view2131492988 = view;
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
    VerifyCodeActivity target = this.target;
    // A repeat unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtVerifyCode = null;
    target.mTvGetVerifyCode = null;
    target.mDividerPassword = null;

    view2131494121.setOnClickListener(null);
    view2131494121 = null;
    view2131492988.setOnClickListener(null);
    view2131492988 = null;
  }
}
