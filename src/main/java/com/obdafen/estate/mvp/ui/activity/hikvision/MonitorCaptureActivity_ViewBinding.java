/*
 * Wires MonitorCaptureActivity's views and click handling. The constructor looks up each view by
 * id under the given root, stores it in the activity's field, and attaches a click listener that
 * forwards to the activity's single onClick method. Each clickable view is also kept in a private
 * field so that unbind can later detach its listener. unbind may run only once; it clears the
 * activity's fields and listeners so the views stop referencing the activity.
 */
package com.obdafen.estate.mvp.ui.activity.hikvision;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdafen.estate.R;

public class MonitorCaptureActivity_ViewBinding implements Unbinder {
  private MonitorCaptureActivity target;

  private View view2131296544;

  private View view2131298757;

  private View view2131298047;

  private View view2131297023;

  private View view2131296305;

  public MonitorCaptureActivity_ViewBinding(MonitorCaptureActivity target) {
    // Uses the window's decor view as the root, so every id must be present somewhere in the
    // activity's content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public MonitorCaptureActivity_ViewBinding(final MonitorCaptureActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method in its message, if the id is absent
    // from source. A layout without bg_capture therefore fails at bind time rather than on first
    // use.
    view = Utils.findRequiredView(source, R.id.bg_capture, "field 'captureImg' and method 'onClick'");
    target.captureImg = Utils.castView(view, R.id.bg_capture, "field 'captureImg'", ImageView.class);
    view2131296544 = view;
    // All five listeners route into the same onClick, which must tell views apart by id. The
    // debouncing wrapper drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'titleBack' and method 'onClick'");
    target.titleBack = Utils.castView(view, R.id.title_back_iv, "field 'titleBack'", ImageView.class);
    view2131298757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'mTitleView'", TextView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.job_select_rg, "field 'mRadioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.post_selected_tv, "field 'recordTypeTv' and method 'onClick'");
    target.recordTypeTv = Utils.castView(view, R.id.post_selected_tv, "field 'recordTypeTv'", TextView.class);
    view2131298047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.remarkView = Utils.findRequiredViewAsType(source, R.id.remark_view, "field 'remarkView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submitView' and method 'onClick'");
    target.submitView = Utils.castView(view, R.id.submit, "field 'submitView'", Button.class);
    view2131297023 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cancel view gets a listener but no activity field, so the activity can reach it only
    // through onClick's argument.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    view2131296305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MonitorCaptureActivity target = this.target;
    // Because the first call nulls target, a second unbind throws here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.captureImg = null;
    target.titleBack = null;
    target.mTitleView = null;
    target.mRadioGroup = null;
    target.recordTypeTv = null;
    target.remarkView = null;
    target.submitView = null;

    // Removing each listener drops the anonymous listener, which holds the activity through its
    // captured target.
    view2131296544.setOnClickListener(null);
    view2131296544 = null;
    view2131298757.setOnClickListener(null);
    view2131298757 = null;
    view2131298047.setOnClickListener(null);
    view2131298047 = null;
    view2131297023.setOnClickListener(null);
    view2131297023 = null;
    view2131296305.setOnClickListener(null);
    view2131296305 = null;
  }
}
