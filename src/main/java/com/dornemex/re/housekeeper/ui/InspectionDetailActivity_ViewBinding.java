/*
 * Binds InspectionDetailActivity's view fields to the layout and clears them again. The
 * one-argument constructor searches the activity window's decor view, while the two-argument one
 * searches any given root view. It looks each field up by its resource id, checks the view's type
 * and stores it on the activity. unbind drops those references and the link to the activity so the
 * views are no longer held, and a second unbind throws.
 */
package com.dornemex.re.housekeeper.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class InspectionDetailActivity_ViewBinding implements Unbinder {
  private InspectionDetailActivity target;

  public InspectionDetailActivity_ViewBinding(InspectionDetailActivity target) {
    // Searches the whole window, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public InspectionDetailActivity_ViewBinding(InspectionDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when a view is missing or of
    // another type, so layout ids and field types must stay in step.
    target.mTvInspectionName = Utils.findRequiredViewAsType(source, R.id.tv_inspection_name, "field 'mTvInspectionName'", TextView.class);
    target.mTvInspectionWay = Utils.findRequiredViewAsType(source, R.id.tv_inspection_way, "field 'mTvInspectionWay'", TextView.class);
    target.mTvInspectionRequirement = Utils.findRequiredViewAsType(source, R.id.tv_inspection_requirement, "field 'mTvInspectionRequirement'", TextView.class);
    target.mTvInspectionTime = Utils.findRequiredViewAsType(source, R.id.tv_inspection_time, "field 'mTvInspectionTime'", TextView.class);
    target.mTvInspectionActualTime = Utils.findRequiredViewAsType(source, R.id.tv_inspection_actual_time, "field 'mTvInspectionActualTime'", TextView.class);
    target.mTvInspectionResult = Utils.findRequiredViewAsType(source, R.id.tv_inspection_result, "field 'mTvInspectionResult'", TextView.class);
    target.mTvInspectionBreakdown = Utils.findRequiredViewAsType(source, R.id.tv_inspection_breakdown, "field 'mTvInspectionBreakdown'", TextView.class);
    target.mTvInspectionRemark = Utils.findRequiredViewAsType(source, R.id.tv_inspection_remark, "field 'mTvInspectionRemark'", TextView.class);
    target.mLabelPiture = Utils.findRequiredViewAsType(source, R.id.label_inspection_picture, "field 'mLabelPiture'", TextView.class);
    target.mRvFeedbackPic = Utils.findRequiredViewAsType(source, R.id.rv_feedback_pic, "field 'mRvFeedbackPic'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    InspectionDetailActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvInspectionName = null;
    target.mTvInspectionWay = null;
    target.mTvInspectionRequirement = null;
    target.mTvInspectionTime = null;
    target.mTvInspectionActualTime = null;
    target.mTvInspectionResult = null;
    target.mTvInspectionBreakdown = null;
    target.mTvInspectionRemark = null;
    target.mLabelPiture = null;
    target.mRvFeedbackPic = null;
  }
}
