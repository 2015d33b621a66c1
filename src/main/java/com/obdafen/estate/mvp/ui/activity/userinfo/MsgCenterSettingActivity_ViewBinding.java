/*
 * Butter Knife view binding for MsgCenterSettingActivity. The constructor looks up every annotated
 * view by id under a root view and stores it in the activity's fields. It also routes back-icon
 * clicks through a debouncing listener to onViewClicked. unbind clears those fields and the click
 * listener, and a second unbind throws.
 */
package com.obdafen.estate.mvp.ui.activity.userinfo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdafen.estate.R;

public class MsgCenterSettingActivity_ViewBinding implements Unbinder {
  private MsgCenterSettingActivity target;

  /**
   * Keeps the back icon view so unbind can remove the click listener it installed.
   */
  private View view7f0b0168;

  /**
   * Uses the window's decor view as the search root, so ids anywhere in the activity's window can
   * be found.
   */
  public MsgCenterSettingActivity_ViewBinding(MsgCenterSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MsgCenterSettingActivity_ViewBinding(final MsgCenterSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the id is missing or the view has another type. The
    // quoted text names the field in that message.
    target.mTitleNameTv = Utils.findRequiredViewAsType(source, R.id.common_title_name_tv, "field 'mTitleNameTv'", TextView.class);
    target.platfromView = Utils.findRequiredViewAsType(source, R.id.msg_setting_platfrom, "field 'platfromView'", ConstraintLayout.class);
    target.warningView = Utils.findRequiredViewAsType(source, R.id.msg_setting_warning, "field 'warningView'", ConstraintLayout.class);
    target.entryView = Utils.findRequiredViewAsType(source, R.id.msg_setting_entry, "field 'entryView'", ConstraintLayout.class);
    target.deviceView = Utils.findRequiredViewAsType(source, R.id.msg_setting_device, "field 'deviceView'", ConstraintLayout.class);
    target.goodsPassView = Utils.findRequiredViewAsType(source, R.id.msg_goods_pass, "field 'goodsPassView'", ConstraintLayout.class);
    target.checkApprovalView = Utils.findRequiredViewAsType(source, R.id.msg_check_approval, "field 'checkApprovalView'", ConstraintLayout.class);
    target.platfromBox = Utils.findRequiredViewAsType(source, R.id.platfrom_cb, "field 'platfromBox'", CheckBox.class);
    target.warningBox = Utils.findRequiredViewAsType(source, R.id.warning_cb, "field 'warningBox'", CheckBox.class);
    target.entryBox = Utils.findRequiredViewAsType(source, R.id.entry_cb, "field 'entryBox'", CheckBox.class);
    target.deviceBox = Utils.findRequiredViewAsType(source, R.id.device_cb, "field 'deviceBox'", CheckBox.class);
    target.cloudEyeView = Utils.findRequiredViewAsType(source, R.id.msg_cloud_eye, "field 'cloudEyeView'", ConstraintLayout.class);
    target.cloudBox = Utils.findRequiredViewAsType(source, R.id.cloud_eye_cb, "field 'cloudBox'", CheckBox.class);
    target.goodsPassBox = Utils.findRequiredViewAsType(source, R.id.goods_pass_cb, "field 'goodsPassBox'", CheckBox.class);
    target.checkApprovalBox = Utils.findRequiredViewAsType(source, R.id.check_approval_cb, "field 'checkApprovalBox'", CheckBox.class);
    // The back icon is looked up only to attach the click listener, not stored in an activity
    // field.
    view = Utils.findRequiredView(source, R.id.common_title_back_iv, "method 'onViewClicked'");
    view7f0b0168 = view;
    // Butter Knife's debouncing listener drops further clicks until it is re-enabled on the main
    // thread, so one fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MsgCenterSettingActivity target = this.target;
    // Clearing target first makes a second unbind fail at once instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleNameTv = null;
    target.platfromView = null;
    target.warningView = null;
    target.entryView = null;
    target.deviceView = null;
    target.goodsPassView = null;
    target.checkApprovalView = null;
    target.platfromBox = null;
    target.warningBox = null;
    target.entryBox = null;
    target.deviceBox = null;
    target.cloudEyeView = null;
    target.cloudBox = null;
    target.goodsPassBox = null;
    target.checkApprovalBox = null;

    // Detaching the listener drops its reference to the activity held by the anonymous class.
    view7f0b0168.setOnClickListener(null);
    view7f0b0168 = null;
  }
}
