/*
 * Assigns WelcomeActivity's content layout and image view from the given root, throwing if either
 * id is absent or has another type. unbind clears both fields once and throws if called again.
 */
package com.dornemex.re.housekeeper.improve.main.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    target.mLlWelcomeContent = Utils.findRequiredViewAsType(source, R.id.ll_welcome_content, "field 'mLlWelcomeContent'", LinearLayout.class);
    target.mIvWelcome = Utils.findRequiredViewAsType(source, R.id.iv_welcome, "field 'mIvWelcome'", ImageView.class);
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlWelcomeContent = null;
    target.mIvWelcome = null;
  }
}
