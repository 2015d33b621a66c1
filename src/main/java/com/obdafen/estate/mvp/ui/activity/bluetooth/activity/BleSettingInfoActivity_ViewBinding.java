/*
 * Connects BleSettingInfoActivity's annotated fields to views in its layout and sends clicks from
 * four views to its onClick. The constructor looks each view up by id, casts it and assigns the
 * field; clickable views are also kept in private fields. unbind clears the activity's fields and
 * those listeners, and it can run only once.
 */
package com.obdafen.estate.mvp.ui.activity.bluetooth.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdafen.estate.R;

public class BleSettingInfoActivity_ViewBinding implements Unbinder {
  private BleSettingInfoActivity target;

  private View viewTitleBack;

  private View viewStoragePos;

  private View viewLockType;

  private View viewMatchDevice;

  /**
   * With no explicit root, lookups start from the activity window's decor view.
   */
  public BleSettingInfoActivity_ViewBinding(BleSettingInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BleSettingInfoActivity_ViewBinding(final BleSettingInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is missing; the description string
    // names the field and method for that message.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'backView' and method 'onClick'");
    target.backView = Utils.castView(view, R.id.title_back_iv, "field 'backView'", ImageView.class);
    // The view is kept so unbind can remove its listener after the activity's field has been
    // cleared.
    viewTitleBack = view;
    // DebouncingOnClickListener drops further clicks that come before the first has been handled,
    // so fast double taps do not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleView'", TextView.class);
    target.DoorName = Utils.findRequiredViewAsType(source, R.id.enter_set_name, "field 'DoorName'", TextView.class);
    target.DoorLocation = Utils.findRequiredViewAsType(source, R.id.enter_set_location, "field 'DoorLocation'", TextView.class);
    target.DoorActiveTime = Utils.findRequiredViewAsType(source, R.id.enter_set_open_time, "field 'DoorActiveTime'", TextView.class);
    target.DoorLastTime = Utils.findRequiredViewAsType(source, R.id.enter_set_recently_time, "field 'DoorLastTime'", EditText.class);
    target.AIOMachineContainer = Utils.findRequiredViewAsType(source, R.id.aio_machine, "field 'AIOMachineContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.storage_pos, "field 'storagePos' and method 'onClick'");
    target.storagePos = Utils.castView(view, R.id.storage_pos, "field 'storagePos'", TextView.class);
    viewStoragePos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lock_type, "field 'lockTypeView' and method 'onClick'");
    target.lockTypeView = Utils.castView(view, R.id.lock_type, "field 'lockTypeView'", TextView.class);
    viewLockType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.path = Utils.findRequiredViewAsType(source, R.id.path, "field 'path'", EditText.class);
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    // The match button only has a click handler; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.match_device, "method 'onClick'");
    viewMatchDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BleSettingInfoActivity target = this.target;
    // A second unbind call fails here, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backView = null;
    target.titleView = null;
    target.DoorName = null;
    target.DoorLocation = null;
    target.DoorActiveTime = null;
    target.DoorLastTime = null;
    target.AIOMachineContainer = null;
    target.storagePos = null;
    target.lockTypeView = null;
    target.path = null;
    target.loading = null;

    // Removing the listeners breaks their reference to the activity after unbind.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewStoragePos.setOnClickListener(null);
    viewStoragePos = null;
    viewLockType.setOnClickListener(null);
    viewLockType = null;
    viewMatchDevice.setOnClickListener(null);
    viewMatchDevice = null;
  }
}
