/*
 * Binds the meter list fragment's views to its fields and sends submit-button clicks to its
 * onViewClicked. The constructor looks up each view by id under the given source view, casts it to
 * the expected type and keeps the button so unbind can detach its listener. unbind clears every
 * bound field and the listener, and may run only once per binding.
 */
package com.dornemex.re.housekeeper.improve.meter.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.widget.stickyitemdecoration.StickyHeadContainer;

public class MeterListFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so it also records whether the bindings were already cleared.
   */
  private MeterListFragment target;

  /**
   * Kept only so unbind can remove the click listener without another lookup.
   */
  private View btnSubmitView;

  public MeterListFragment_ViewBinding(MeterListFragment target, View source) {
    this.target = target;

    target.mRvMeterList = Utils.findRequiredViewAsType(source, R.id.rv_meter_list, "field 'mRvMeterList'", RecyclerView.class);
    target.mStickyHeadContainer = Utils.findRequiredViewAsType(source, R.id.sticky_container, "field 'mStickyHeadContainer'", StickyHeadContainer.class);
    target.mTvFloorName = Utils.findRequiredViewAsType(source, R.id.tv_floor_name, "field 'mTvFloorName'", TextView.class);
    View view;
    // The button is looked up once as a plain View because the same view both fills the field and
    // gets the listener; the description names both for the lookup's error message.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onViewClicked'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    btnSubmitView = view;
    // The anonymous listener holds the fragment, so unbind must clear it to let the fragment go.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MeterListFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvMeterList = null;
    target.mStickyHeadContainer = null;
    target.mTvFloorName = null;
    target.mBtnSubmit = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
