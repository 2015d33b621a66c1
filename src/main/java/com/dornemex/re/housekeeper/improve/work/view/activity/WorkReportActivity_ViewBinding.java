/*
 * Connects WorkReportActivity's mRvWorkReport field to the RecyclerView with id rv_work_report,
 * and later disconnects it. The one-argument constructor searches the window's decor view, so it
 * only finds the list once the activity's content view is set. unbind nulls the field and throws
 * IllegalStateException on a second call.
 */
package com.dornemex.re.housekeeper.improve.work.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class WorkReportActivity_ViewBinding implements Unbinder {
  private WorkReportActivity target;

  @UiThread
  public WorkReportActivity_ViewBinding(WorkReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkReportActivity_ViewBinding(WorkReportActivity target, View source) {
    this.target = target;

    target.mRvWorkReport = Utils.findRequiredViewAsType(source, R.id.rv_work_report, "field 'mRvWorkReport'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvWorkReport = null;
  }
}
