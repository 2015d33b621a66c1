/*
 * Connects the login screen's widgets to a LoginActivity and sends all their clicks to its single
 * onViewClicked handler. The constructor finds each view by id under a root view and stores it in
 * the activity's fields. For clickable views it also keeps its own reference, so unbind can later
 * detach the listener. The binding must be created after the activity's layout is set, and unbind
 * can undo it only once; after that the activity's bound fields are null.
 */
package com.dornemex.re.housekeeper.improve.login.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It becomes null after unbind, which is how a second unbind call is
   * detected.
   */
  private LoginActivity target;

  /**
   * Each of these view fields holds one clickable view so its listener can be removed in unbind;
   * the activity never sees them.
   */
  private View view2131494121;

  private View view2131493310;

  private View view2131493277;

  private View view2131492988;

  private View view2131494396;

  private View view2131494115;

  private View view2131492946;

  private View view2131492949;

  private View view2131492948;

  private View view2131494366;

  /**
   * Uses the window's decor view as the search root, so any id inflated into the activity's
   * content can be found; the layout has to be set before this runs.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws instead of leaving a field null. The quoted text names the field in
    // that error, and the AsType form also checks the view's class.
    target.mTvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'mTvLoginTitle'", TextView.class);
    target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'mEtPhoneNum'", EditText.class);
    // A view that is both a field and a click target is found once, cast separately, then stored
    // for later listener removal.
    view = Utils.findRequiredView(source, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode' and method 'onViewClicked'");
    target.mTvGetVerifyCode = Utils.castView(view, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode'", TextView.class);
    view2131494121 = view;
    // The debouncing listener drops rapid repeat clicks, so one tap reaches onViewClicked once;
    // the handler tells views apart by the id of the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The country-code label is bound under the field mTvCountryCode and uses the same shared
    // click handler.
    view = Utils.findRequiredView(source, R.id.label_country_code, "field 'mTvCountryCode' and method 'onViewClicked'");
    target.mTvCountryCode = Utils.castView(view, R.id.label_country_code, "field 'mTvCountryCode'", TextView.class);
    view2131493310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_pwd_visible, "field 'mIvPwdVisible' and method 'onViewClicked'");
    target.mIvPwdVisible = Utils.castView(view, R.id.iv_pwd_visible, "field 'mIvPwdVisible'", ImageView.class);
    view2131493277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_psw, "field 'mTvForgetPassword' and method 'onViewClicked'");
    target.mTvForgetPassword = Utils.castView(view, R.id.tv_forget_psw, "field 'mTvForgetPassword'", TextView.class);
    view2131494115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_verify_code_login, "field 'mTvVerifyCodeLogin' and method 'onViewClicked'");
    target.mTvVerifyCodeLogin = Utils.castView(view, R.id.tv_verify_code_login, "field 'mTvVerifyCodeLogin'", TextView.class);
    view2131494396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    view2131492988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The environment-switch views are required too, so the layout must contain them or binding
    // fails.
    target.llSwitchEnv = Utils.findRequiredViewAsType(source, R.id.llSwitchEnv, "field 'llSwitchEnv'", LinearLayout.class);
    target.mRgSwitch = Utils.findRequiredViewAsType(source, R.id.rg_switch_env, "field 'mRgSwitch'", RadioGroup.class);
    // All three environment buttons go to the same onViewClicked; field names and ids differ, for
    // example btnEnvTest is found under btnAlpha.
    view = Utils.findRequiredView(source, R.id.btnAlpha, "field 'btnEnvTest' and method 'onViewClicked'");
    target.btnEnvTest = Utils.castView(view, R.id.btnAlpha, "field 'btnEnvTest'", Button.class);
    view2131492946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEnvReleaseAlpha, "field 'btnEnvAlpha' and method 'onViewClicked'");
    target.btnEnvAlpha = Utils.castView(view, R.id.btnEnvReleaseAlpha, "field 'btnEnvAlpha'", Button.class);
    view2131492949 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEnvRelease, "field 'btnEnvRelease' and method 'onViewClicked'");
    target.btnEnvRelease = Utils.castView(view, R.id.btnEnvRelease, "field 'btnEnvRelease'", Button.class);
    view2131492948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCurrentEnv = Utils.findRequiredViewAsType(source, R.id.tvCurrentEnv, "field 'tvCurrentEnv'", TextView.class);
    target.tvCurrentIP = Utils.findRequiredViewAsType(source, R.id.tvCurrentIp, "field 'tvCurrentIP'", TextView.class);
    // This view is only a click target, so no activity field receives it and unbind has no field
    // to null.
    view = Utils.findRequiredView(source, R.id.tv_third_login, "method 'onViewClicked'");
    view2131494366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * It is marked CallSuper, so any override must call it to release the listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call finds the target already cleared and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets activity code detect, with a null check, that the views are gone.
    target.mTvLoginTitle = null;
    target.mEtPhoneNum = null;
    target.mTvGetVerifyCode = null;
    target.mTvCountryCode = null;
    target.mEtVerifyCode = null;
    target.mEtPassword = null;
    target.mIvPwdVisible = null;
    target.mTvForgetPassword = null;
    target.mTvVerifyCodeLogin = null;
    target.mBtnLogin = null;
    target.llSwitchEnv = null;
    target.mRgSwitch = null;
    target.btnEnvTest = null;
    target.btnEnvAlpha = null;
    target.btnEnvRelease = null;
    target.tvCurrentEnv = null;
    target.tvCurrentIP = null;

    // Detaching listeners removes the anonymous listeners, which capture the activity, from the
    // views.
    view2131494121.setOnClickListener(null);
    view2131494121 = null;
    view2131493310.setOnClickListener(null);
    view2131493310 = null;
    view2131493277.setOnClickListener(null);
    view2131493277 = null;
    view2131494115.setOnClickListener(null);
    view2131494115 = null;
    view2131494396.setOnClickListener(null);
    view2131494396 = null;
    view2131492988.setOnClickListener(null);
    view2131492988 = null;
    view2131492946.setOnClickListener(null);
    view2131492946 = null;
    view2131492949.setOnClickListener(null);
    view2131492949 = null;
    view2131492948.setOnClickListener(null);
    view2131492948 = null;
    view2131494366.setOnClickListener(null);
    view2131494366 = null;
  }
}
