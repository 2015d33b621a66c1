/*
 * Connects MeterSearchActivity's view fields to the layout and sends submit-button clicks to
 * onViewClicked, then undoes this on unbind. The constructor looks up each view by id under the
 * given root and fails with the quoted field description when a view is missing or has the wrong
 * type. It keeps the button so its listener can be removed later. unbind clears the activity's
 * references and the listener, and may run only once.
 */
package com.dornemex.re.housekeeper.improve.meter.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.widget.stickyitemdecoration.StickyHeadContainer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MeterSearchActivity_ViewBinding implements Unbinder {
  private MeterSearchActivity target;

  private View btnSubmitView;

  public MeterSearchActivity_ViewBinding(MeterSearchActivity target) {
    // This form uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MeterSearchActivity_ViewBinding(final MeterSearchActivity target, View source) {
    this.target = target;

    target.mRvMeterList = Utils.findRequiredViewAsType(source, R.id.rv_search_meter_list, "field 'mRvMeterList'", RecyclerView.class);
    target.mStickyHeadContainer = Utils.findRequiredViewAsType(source, R.id.sticky_container, "field 'mStickyHeadContainer'", StickyHeadContainer.class);
    target.mTvFloorName = Utils.findRequiredViewAsType(source, R.id.tv_floor_name, "field 'mTvFloorName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onViewClicked'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    btnSubmitView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not both enter
    // submit mode and submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MeterSearchActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvMeterList = null;
    target.mStickyHeadContainer = null;
    target.mTvFloorName = null;
    target.mBtnSubmit = null;
    target.mRefreshLayout = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
