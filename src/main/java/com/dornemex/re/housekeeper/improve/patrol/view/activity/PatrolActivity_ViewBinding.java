/*
 * Binds PatrolActivity's layout views to its fields by id under a root view. Three clickable views
 * all send their taps to the single onViewClicked method through debouncing listeners, so
 * onViewClicked has to tell them apart by view id. Each clickable view is kept in its own field so
 * that unbind can detach its listener. unbind clears the target and every bound field, and it
 * throws if called a second time.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.lib.view.tablayout.SlidingTabLayout;
import com.dornemex.re.housekeeper.R;

public class PatrolActivity_ViewBinding implements Unbinder {
  private PatrolActivity target;

  private View view2131493005;

  private View view2131493982;

  private View view2131492997;

  @UiThread
  public PatrolActivity_ViewBinding(PatrolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatrolActivity_ViewBinding(final PatrolActivity target, View source) {
    this.target = target;

    View view;
    // container is bound as a plain View, with no type check.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mTvCurrentTime'", TextView.class);
    target.mTlPatrol = Utils.findRequiredViewAsType(source, R.id.tl_patrol, "field 'mTlPatrol'", SlidingTabLayout.class);
    target.mVpPatrol = Utils.findRequiredViewAsType(source, R.id.vp_patrol, "field 'mVpPatrol'", ViewPager.class);
    target.mBottomBtn = Utils.findRequiredViewAsType(source, R.id.bottom_btn, "field 'mBottomBtn'", LinearLayout.class);
    // The scan button is both a field and a click source, so it is looked up once and reused for
    // both.
    view = Utils.findRequiredView(source, R.id.btn_scan, "field 'mBtnScan' and method 'onViewClicked'");
    // castView checks that the found view is a Button and reports the field name if it is not.
    target.mBtnScan = Utils.castView(view, R.id.btn_scan, "field 'mBtnScan'", Button.class);
    view2131493005 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The batch-operation and record views only receive clicks; no activity field holds them.
    view = Utils.findRequiredView(source, R.id.tv_batch_operation, "method 'onViewClicked'");
    view2131493982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_record, "method 'onViewClicked'");
    view2131492997 = view;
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
    PatrolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw at the guard instead of
    // running again.
    this.target = null;

    target.container = null;
    target.mTvCurrentTime = null;
    target.mTlPatrol = null;
    target.mVpPatrol = null;
    target.mBottomBtn = null;
    target.mBtnScan = null;

    // Each listener is removed so that these views stop calling into the activity after unbind.
    view2131493005.setOnClickListener(null);
    view2131493005 = null;
    view2131493982.setOnClickListener(null);
    view2131493982 = null;
    view2131492997.setOnClickListener(null);
    view2131492997 = null;
  }
}
