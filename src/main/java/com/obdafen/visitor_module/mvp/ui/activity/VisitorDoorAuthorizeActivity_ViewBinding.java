/*
 * Connects the door-authorize screen's annotated view fields to the views in its layout and
 * detaches them again. The constructor looks up each view by id under a root view, which is the
 * window's decor view when only the activity is passed, and stores it in the matching field.
 * unbind sets every one of those fields back to null and may be called only once.
 */
package com.obdafen.visitor_module.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdafen.visitor_module.R;

public class VisitorDoorAuthorizeActivity_ViewBinding implements Unbinder {
  private VisitorDoorAuthorizeActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set when
   * this runs.
   */
  public VisitorDoorAuthorizeActivity_ViewBinding(VisitorDoorAuthorizeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VisitorDoorAuthorizeActivity_ViewBinding(VisitorDoorAuthorizeActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another type; the quoted text
    // names the field in that error.
    target.qrcodeRbtn = Utils.findRequiredViewAsType(source, R.id.vi_qrcode_rb, "field 'qrcodeRbtn'", RadioButton.class);
    target.iccardRbtn = Utils.findRequiredViewAsType(source, R.id.vi_iccard_rb, "field 'iccardRbtn'", RadioButton.class);
    target.remoteRbtn = Utils.findRequiredViewAsType(source, R.id.vi_remote_rb, "field 'remoteRbtn'", RadioButton.class);
    target.fourTimeRbtn = Utils.findRequiredViewAsType(source, R.id.vi_four_time_rb, "field 'fourTimeRbtn'", RadioButton.class);
    target.sixTimeRbtn = Utils.findRequiredViewAsType(source, R.id.vi_six_time_rb, "field 'sixTimeRbtn'", RadioButton.class);
    target.infiniteTimeRbtn = Utils.findRequiredViewAsType(source, R.id.vi_infinite_rb, "field 'infiniteTimeRbtn'", RadioButton.class);
    target.passTypeRg = Utils.findRequiredViewAsType(source, R.id.pass_way_rg, "field 'passTypeRg'", RadioGroup.class);
    target.passTimeRg = Utils.findRequiredViewAsType(source, R.id.pass_time_rg, "field 'passTimeRg'", RadioGroup.class);
    target.doorRv = Utils.findRequiredViewAsType(source, R.id.vi_door_authorize_list, "field 'doorRv'", RecyclerView.class);
    target.completeBtn = Utils.findRequiredViewAsType(source, R.id.vi_complete_btn, "field 'completeBtn'", Button.class);
    target.mEntryCountTv = Utils.findRequiredViewAsType(source, R.id.vi_door_time_warn_tv, "field 'mEntryCountTv'", TextView.class);
  }

  @Override
  public void unbind() {
    VisitorDoorAuthorizeActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrcodeRbtn = null;
    target.iccardRbtn = null;
    target.remoteRbtn = null;
    target.fourTimeRbtn = null;
    target.sixTimeRbtn = null;
    target.infiniteTimeRbtn = null;
    target.passTypeRg = null;
    target.passTimeRg = null;
    target.doorRv = null;
    target.completeBtn = null;
    target.mEntryCountTv = null;
  }
}
