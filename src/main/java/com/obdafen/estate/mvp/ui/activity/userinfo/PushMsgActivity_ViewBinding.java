/*
 * Connects PushMsgActivity to its layout: the constructor looks up the title text, tab layout and
 * pager by id, stores them in the activity's fields, and routes taps on the back arrow to
 * onViewClicked through a debouncing listener. unbind undoes all of this and may run only once.
 */
package com.obdafen.estate.mvp.ui.activity.userinfo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdafen.commonlib.customview.EstateTabLayout;
import com.obdafen.commonlib.customview.NoScrollViewPager;
import com.obdafen.estate.R;

public class PushMsgActivity_ViewBinding implements Unbinder {
  private PushMsgActivity target;

  private View view7f0909c5;

  public PushMsgActivity_ViewBinding(PushMsgActivity target) {
    // With no explicit root, views are searched from the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PushMsgActivity_ViewBinding(final PushMsgActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'mTitleNameTv'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", EstateTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onViewClicked'");
    // The back arrow is kept only so that unbind can detach its click listener later.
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
    PushMsgActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleNameTv = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    view7f0909c5.setOnClickListener(null);
    view7f0909c5 = null;
  }
}
