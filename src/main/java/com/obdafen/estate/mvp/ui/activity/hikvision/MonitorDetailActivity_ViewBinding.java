/*
 * Binds MonitorDetailActivity's eight display views to its fields and sends clicks on the capture
 * image and the back button to onViewClicked. The two clickable views are kept privately so that
 * unbind can detach their listeners after clearing the activity's fields. unbind may run only
 * once.
 */
package com.obdafen.estate.mvp.ui.activity.hikvision;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdafen.estate.R;

public class MonitorDetailActivity_ViewBinding implements Unbinder {
  private MonitorDetailActivity target;

  private View view2131298757;

  private View view2131296544;

  public MonitorDetailActivity_ViewBinding(MonitorDetailActivity target) {
    // Binds against the whole window, so each id must exist in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public MonitorDetailActivity_ViewBinding(final MonitorDetailActivity target, View source) {
    this.target = target;

    View view;
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
    target.signType = Utils.findRequiredViewAsType(source, R.id.sign_type, "field 'signType'", TextView.class);
    target.professionalTv = Utils.findRequiredViewAsType(source, R.id.professional, "field 'professionalTv'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    // capture_img is both a field and a click source. It is therefore found once, cast to
    // ImageView, and then given a listener.
    view = Utils.findRequiredView(source, R.id.capture_img, "field 'captureImg' and method 'onViewClicked'");
    target.captureImg = Utils.castView(view, R.id.capture_img, "field 'captureImg'", ImageView.class);
    view2131296544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
    target.signTime = Utils.findRequiredViewAsType(source, R.id.sign_time, "field 'signTime'", TextView.class);
    // The back button is looked up only for its listener; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onViewClicked'");
    view2131298757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MonitorDetailActivity target = this.target;
    // Guards against a second unbind, when target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleNameTv = null;
    target.signType = null;
    target.professionalTv = null;
    target.content = null;
    target.captureImg = null;
    target.name = null;
    target.deviceName = null;
    target.signTime = null;

    // Detaching the listeners releases the anonymous classes that capture the activity.
    view2131296544.setOnClickListener(null);
    view2131296544 = null;
    view2131298757.setOnClickListener(null);
    view2131298757 = null;
  }
}
