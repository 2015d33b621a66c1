/*
 * Connects the device detail activity to its layout by looking up each view by id from a root view
 * and storing typed references in the activity's fields. It routes check-in button clicks to the
 * activity's no-argument onViewClicked. unbind clears those fields and the listener, and a second
 * call throws.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.lib.view.tablayout.SlidingTabLayout;
import com.dornemex.re.housekeeper.R;

public class InspectDetailActivity_ViewBinding implements Unbinder {
  private InspectDetailActivity target;

  /**
   * The check-in button is not stored in the activity; this field exists only so unbind can detach
   * its listener.
   */
  private View viewBtnCheckIn;

  public InspectDetailActivity_ViewBinding(InspectDetailActivity target) {
    // Searches the window's decor view, so this must run after the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public InspectDetailActivity_ViewBinding(final InspectDetailActivity target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mTvDeviceName'", TextView.class);
    target.mTvDeviceLevel = Utils.findRequiredViewAsType(source, R.id.tv_device_level, "field 'mTvDeviceLevel'", TextView.class);
    target.mTvDeviceLocation = Utils.findRequiredViewAsType(source, R.id.tv_device_location, "field 'mTvDeviceLocation'", TextView.class);
    target.mTvProduceDate = Utils.findRequiredViewAsType(source, R.id.tv_produce_date, "field 'mTvProduceDate'", TextView.class);
    target.mTvInstallDate = Utils.findRequiredViewAsType(source, R.id.tv_install_date, "field 'mTvInstallDate'", TextView.class);
    target.mTvVendor = Utils.findRequiredViewAsType(source, R.id.tv_vendor, "field 'mTvVendor'", TextView.class);
    target.mVpInspectDetail = Utils.findRequiredViewAsType(source, R.id.vp_inspect_detail, "field 'mVpInspectDetail'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_check_in, "method 'onViewClicked'");
    viewBtnCheckIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler takes no arguments, so the clicked view is dropped; clicks are debounced so
        // one tap opens the check-in screen once.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    InspectDetailActivity target = this.target;
    // Prevents a second unbind from working on fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.mTvDeviceName = null;
    target.mTvDeviceLevel = null;
    target.mTvDeviceLocation = null;
    target.mTvProduceDate = null;
    target.mTvInstallDate = null;
    target.mTvVendor = null;
    target.mVpInspectDetail = null;
    target.mTabLayout = null;

    // Removing the listener drops the button's reference to the activity held by the anonymous
    // listener.
    viewBtnCheckIn.setOnClickListener(null);
    viewBtnCheckIn = null;
  }
}
