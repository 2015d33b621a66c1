/*
 * Assigns RoomMeterActivity's container, tab strip and pager from the layout by id, failing with
 * the quoted field name when a view is missing or has the wrong type. unbind nulls them again.
 */
package com.dornemex.re.housekeeper.improve.meter.view.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.lib.view.tablayout.SlidingTabLayout;
import com.dornemex.re.housekeeper.R;

public class RoomMeterActivity_ViewBinding implements Unbinder {
  private RoomMeterActivity target;

  public RoomMeterActivity_ViewBinding(RoomMeterActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RoomMeterActivity_ViewBinding(RoomMeterActivity target, View source) {
    this.target = target;

    // The container needs no type check because getContainerView returns it as a plain View.
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mTlUnit = Utils.findRequiredViewAsType(source, R.id.tl_unit, "field 'mTlUnit'", SlidingTabLayout.class);
    target.mVpUnit = Utils.findRequiredViewAsType(source, R.id.vp_unit, "field 'mVpUnit'", ViewPager.class);
  }

  @Override
  public void unbind() {
    RoomMeterActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mTlUnit = null;
    target.mVpUnit = null;
  }
}
