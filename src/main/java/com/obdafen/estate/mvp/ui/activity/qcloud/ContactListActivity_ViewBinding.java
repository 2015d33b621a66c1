/*
 * Looks up the activity's views by id, stores them in its package-visible fields, and routes
 * clicks on the back, title and right views to onViewClicked through debouncing listeners. The
 * three click targets are also kept here so unbind can detach their listeners, clear the fields,
 * and reject a second call.
 */
package com.obdafen.estate.mvp.ui.activity.qcloud;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdafen.commonlib.customview.EstateTabLayout;
import com.obdafen.estate.R;

public class ContactListActivity_ViewBinding implements Unbinder {
  private ContactListActivity target;

  /**
   * Views that received a click listener, kept only so unbind can remove it.
   */
  private View viewTitleBack;

  private View viewTitleName;

  private View viewTitleRight;

  /**
   * Uses the window's decor view as the root for every id lookup.
   */
  public ContactListActivity_ViewBinding(ContactListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContactListActivity_ViewBinding(final ContactListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView reports the given description if the id is not found in the layout, so a
    // renamed id fails at bind time.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'mTitleInfoIv' and method 'onViewClicked'");
    target.mTitleInfoIv = Utils.castView(view, R.id.title_back_iv, "field 'mTitleInfoIv'", ImageView.class);
    viewTitleBack = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession before
    // calling the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_name_tv, "field 'mTitleNameTv' and method 'onViewClicked'");
    target.mTitleNameTv = Utils.castView(view, R.id.title_name_tv, "field 'mTitleNameTv'", TextView.class);
    viewTitleName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These views have no click handler, so they are only looked up and cast.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", EstateTabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.title_right_iv, "field 'mSearchView' and method 'onViewClicked'");
    target.mSearchView = Utils.castView(view, R.id.title_right_iv, "field 'mSearchView'", ImageView.class);
    viewTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleBarLayout'", ConstraintLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ContactListActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleInfoIv = null;
    target.mTitleNameTv = null;
    target.mTabLayout = null;
    target.mViewpager = null;
    target.mSearchView = null;
    target.mTitleBarLayout = null;
    target.mContainer = null;

    // Detaching the listeners stops later clicks from reaching the activity after unbinding.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewTitleName.setOnClickListener(null);
    viewTitleName = null;
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
  }
}
