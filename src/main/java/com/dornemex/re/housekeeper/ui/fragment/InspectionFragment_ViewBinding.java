/*
 * Binds the fragment's six annotated view fields to views found by id under the given root, and
 * fails when a view is missing or has the wrong type. The target is held until unbind, which
 * clears those fields and the target. A second unbind call throws because the target is already
 * null.
 */
package com.dornemex.re.housekeeper.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class InspectionFragment_ViewBinding implements Unbinder {
  private InspectionFragment target;

  public InspectionFragment_ViewBinding(InspectionFragment target, View source) {
    this.target = target;

    // Each description string names the field in the error raised when its view cannot be bound.
    target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mTvCurrentTime'", TextView.class);
    target.mCbNormal = Utils.findRequiredViewAsType(source, R.id.cb_normal, "field 'mCbNormal'", CheckBox.class);
    target.mTvNormalCount = Utils.findRequiredViewAsType(source, R.id.tv_normal_count, "field 'mTvNormalCount'", TextView.class);
    target.mCbAbnormal = Utils.findRequiredViewAsType(source, R.id.cb_abnormal, "field 'mCbAbnormal'", CheckBox.class);
    target.mTvAbnormalCount = Utils.findRequiredViewAsType(source, R.id.tv_abnormal_count, "field 'mTvAbnormalCount'", TextView.class);
    target.mLvInspection = Utils.findRequiredViewAsType(source, R.id.lv_inspection, "field 'mLvInspection'", ListView.class);
  }

  @Override
  public void unbind() {
    InspectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCurrentTime = null;
    target.mCbNormal = null;
    target.mTvNormalCount = null;
    target.mCbAbnormal = null;
    target.mTvAbnormalCount = null;
    target.mLvInspection = null;
  }
}
