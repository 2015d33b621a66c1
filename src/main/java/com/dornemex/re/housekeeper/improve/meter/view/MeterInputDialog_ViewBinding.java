/*
 * Connects MeterInputDialog to its layout. The one-argument constructor looks views up in the
 * dialog window's decor view, stores them in the dialog's package-visible fields and attaches
 * click listeners. A tap on the container calls the no-argument onViewClicked, and taps on cancel
 * and confirm call onViewClicked(View) with the tapped view. unbind reverses this by nulling the
 * fields and detaching the three click listeners. It can run only once, because the cleared target
 * makes a second call throw.
 */
package com.dornemex.re.housekeeper.improve.meter.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class MeterInputDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MeterInputDialog target;

  /**
   * Keeps the container view so unbind can remove its click listener; the two fields below do the
   * same for cancel and confirm.
   */
  private View view7f0a03dd;

  private View view7f0a06b0;

  private View view7f0a0728;

  @UiThread
  public MeterInputDialog_ViewBinding(MeterInputDialog target) {
    // Uses the decor view, so the dialog's content view must already be set, as the dialog
    // constructor does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeterInputDialog_ViewBinding(final MeterInputDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.container, "field 'mContainer' and method 'onViewClicked'");
    target.mContainer = view;
    view7f0a03dd = view;
    // These are ButterKnife's debouncing listeners, so rapid repeated taps are filtered before
    // they reach the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mContainerBtn = Utils.findRequiredViewAsType(source, R.id.container_btn, "field 'mContainerBtn'", ConstraintLayout.class);
    target.mTvFloorName = Utils.findRequiredViewAsType(source, R.id.tv_floor_name, "field 'mTvFloorName'", TextView.class);
    target.mTvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'mTvRoomName'", TextView.class);
    target.mTvMeterName = Utils.findRequiredViewAsType(source, R.id.tv_meter_name, "field 'mTvMeterName'", TextView.class);
    target.mTvLastReading = Utils.findRequiredViewAsType(source, R.id.tv_last_reading, "field 'mTvLastReading'", TextView.class);
    target.mTvThisReading = Utils.findRequiredViewAsType(source, R.id.tv_this_reading, "field 'mTvThisReading'", TextView.class);
    target.mEtMeterInput = Utils.findRequiredViewAsType(source, R.id.et_meter_input, "field 'mEtMeterInput'", EditText.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_meter, "field 'mCheckBox'", CheckBox.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDividerBottom = Utils.findRequiredView(source, R.id.divider_bottom, "field 'mDividerBottom'");
    target.mTvLastReadDate = Utils.findRequiredViewAsType(source, R.id.tv_last_read_date, "field 'mTvLastReadDate'", TextView.class);
    // Cancel and confirm share one handler, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    view7f0a06b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    view7f0a0728 = view;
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
    MeterInputDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mContainerBtn = null;
    target.mTvFloorName = null;
    target.mTvRoomName = null;
    target.mTvMeterName = null;
    target.mTvLastReading = null;
    target.mTvThisReading = null;
    target.mEtMeterInput = null;
    target.mCheckBox = null;
    target.mDivider = null;
    target.mDividerBottom = null;
    target.mTvLastReadDate = null;

    view7f0a03dd.setOnClickListener(null);
    view7f0a03dd = null;
    view7f0a06b0.setOnClickListener(null);
    view7f0a06b0 = null;
    view7f0a0728.setOnClickListener(null);
    view7f0a0728 = null;
  }
}
