/*
 * Binds ReportProjectActivity's search box and list to the views et_search and rv_report_project,
 * and wires the tv_cancel view to onViewClicked. The one-argument constructor binds against the
 * window's decor view. unbind detaches the click listener and clears the fields, and it may run
 * only once.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class ReportProjectActivity_ViewBinding implements Unbinder {
  private ReportProjectActivity target;

  private View tvCancel;

  public ReportProjectActivity_ViewBinding(ReportProjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportProjectActivity_ViewBinding(final ReportProjectActivity target, View source) {
    this.target = target;

    View view;
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mRvReportProject = Utils.findRequiredViewAsType(source, R.id.rv_report_project, "field 'mRvReportProject'", RecyclerView.class);
    // Only the view is kept, so unbind can later remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    tvCancel = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReportProjectActivity target = this.target;
    // A second unbind finds target already cleared and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mRvReportProject = null;

    tvCancel.setOnClickListener(null);
    tvCancel = null;
  }
}
