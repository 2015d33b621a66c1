/*
 * Connects the check-in activity to its layout by looking up each view by id from a root view,
 * storing typed references in the activity's fields, and routing clicks and radio-button checked
 * changes to the activity's onViewClicked and onCheckedChanged handlers. All lookups and listener
 * wiring happen once, in the constructor. Every view that gets a listener is also held in a field
 * of this class, so unbind can detach it later. unbind clears the activity's fields and listeners
 * and may run only once.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class EquCheckInActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private EquCheckInActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the other view fields below do the
   * same for their own listeners.
   */
  private View viewTvFaultType;

  private View viewLlHandler;

  private View viewBtnFinish;

  private View viewRbCheckNormal;

  private View viewRbCheckAbnormal;

  private View viewRbCheckRepairing;

  private View viewRbRepair;

  private View viewRbNotRepair;

  private View viewTvCheckParam;

  public EquCheckInActivity_ViewBinding(EquCheckInActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window; the
    // content view must already be set, or the required lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView lookup fails with an exception when the id is missing, and the
   * description string names the field or method that needed the view.
   */
  public EquCheckInActivity_ViewBinding(final EquCheckInActivity target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mTvDeviceName'", TextView.class);
    target.mRgCheckStatus = Utils.findRequiredViewAsType(source, R.id.rg_check_status, "field 'mRgCheckStatus'", RadioGroup.class);
    target.mRgRepair = Utils.findRequiredViewAsType(source, R.id.rg_repair, "field 'mRgRepair'", RadioGroup.class);
    target.mLlRepair = Utils.findRequiredViewAsType(source, R.id.ll_repair, "field 'mLlRepair'", LinearLayout.class);
    target.mDividerRepair = Utils.findRequiredView(source, R.id.divider_repair, "field 'mDividerRepair'");
    // This view is both stored in a field and given a click handler, so the description names
    // both.
    view = Utils.findRequiredView(source, R.id.tv_fault_type, "field 'mTvFaultType' and method 'onViewClicked'");
    // castView checks that the found view really is a TextView before storing it.
    target.mTvFaultType = Utils.castView(view, R.id.tv_fault_type, "field 'mTvFaultType'", TextView.class);
    viewTvFaultType = view;
    // The debouncing listener ignores repeat clicks that arrive before the previous click has been
    // handled on the main thread, so one tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The fault-type text, the handler row, the finish button and the check-parameter text all
        // call this one handler, which must tell them apart by the view passed in.
        target.onViewClicked(v);
      }
    });
    target.mLlFaultType = Utils.findRequiredViewAsType(source, R.id.ll_fault_type, "field 'mLlFaultType'", LinearLayout.class);
    target.mTvHandler = Utils.findRequiredViewAsType(source, R.id.tv_handler_name, "field 'mTvHandler'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_handler, "field 'mLlHandler' and method 'onViewClicked'");
    target.mLlHandler = Utils.castView(view, R.id.ll_handler, "field 'mLlHandler'", LinearLayout.class);
    viewLlHandler = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mDividerHandler = Utils.findRequiredView(source, R.id.divider_handler, "field 'mDividerHandler'");
    target.mDividerFaultType = Utils.findRequiredView(source, R.id.divider_fault_type, "field 'mDividerFaultType'");
    target.mEtCheckResult = Utils.findRequiredViewAsType(source, R.id.et_check_result, "field 'mEtCheckResult'", EditText.class);
    target.mRvCheckIn = Utils.findRequiredViewAsType(source, R.id.rv_check_in, "field 'mRvCheckIn'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'mBtnFinish' and method 'onViewClicked'");
    target.mBtnFinish = Utils.castView(view, R.id.btn_finish, "field 'mBtnFinish'", Button.class);
    viewBtnFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Radio buttons get no activity field, only a listener; the cast to CompoundButton fails if
    // the layout puts a different view type under this id.
    view = Utils.findRequiredView(source, R.id.rb_check_normal, "method 'onCheckedChanged'");
    viewRbCheckNormal = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Within a RadioGroup, switching the selection unchecks the old button too, so a change
        // produces one call with false and one with true.
        target.onCheckedChanged(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_check_abnormal, "method 'onCheckedChanged'");
    viewRbCheckAbnormal = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    // All five radio buttons share one onCheckedChanged, so the handler tells them apart by the
    // button argument.
    view = Utils.findRequiredView(source, R.id.rb_check_repairing, "method 'onCheckedChanged'");
    viewRbCheckRepairing = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_repair, "method 'onCheckedChanged'");
    viewRbRepair = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_not_repair, "method 'onCheckedChanged'");
    viewRbNotRepair = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    // Bound only for its click handler; the activity holds no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_check_param, "method 'onViewClicked'");
    viewTvCheckParam = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    EquCheckInActivity target = this.target;
    // Guards against a second unbind, which would otherwise work on fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call hits the guard above.
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.container = null;
    target.mTvDeviceName = null;
    target.mRgCheckStatus = null;
    target.mRgRepair = null;
    target.mLlRepair = null;
    target.mDividerRepair = null;
    target.mTvFaultType = null;
    target.mLlFaultType = null;
    target.mTvHandler = null;
    target.mLlHandler = null;
    target.mDividerHandler = null;
    target.mDividerFaultType = null;
    target.mEtCheckResult = null;
    target.mRvCheckIn = null;
    target.mBtnFinish = null;

    // Each listener is removed because the anonymous listeners hold a reference to the activity.
    viewTvFaultType.setOnClickListener(null);
    viewTvFaultType = null;
    viewLlHandler.setOnClickListener(null);
    viewLlHandler = null;
    viewBtnFinish.setOnClickListener(null);
    viewBtnFinish = null;
    ((CompoundButton) viewRbCheckNormal).setOnCheckedChangeListener(null);
    viewRbCheckNormal = null;
    ((CompoundButton) viewRbCheckAbnormal).setOnCheckedChangeListener(null);
    viewRbCheckAbnormal = null;
    ((CompoundButton) viewRbCheckRepairing).setOnCheckedChangeListener(null);
    viewRbCheckRepairing = null;
    ((CompoundButton) viewRbRepair).setOnCheckedChangeListener(null);
    viewRbRepair = null;
    ((CompoundButton) viewRbNotRepair).setOnCheckedChangeListener(null);
    viewRbNotRepair = null;
    viewTvCheckParam.setOnClickListener(null);
    viewTvCheckParam = null;
  }
}
