/*
 * Fills the three view fields of WorkReportRvAdapter.ViewHolder from one row view: the icon, title
 * and description that WorkReportRvAdapter.convert writes into. ButterKnife.bind in the holder's
 * constructor creates this binding, and each lookup throws, naming the field, if its id is missing
 * from the row layout or belongs to another view type.
 */
package com.dornemex.re.housekeeper.improve.work.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.work.view.adapter.WorkReportRvAdapter.ViewHolder;

public class WorkReportRvAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  @UiThread
  public WorkReportRvAdapter$ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    target.mIvWorkReport = Utils.findRequiredViewAsType(source, R.id.iv_work_report, "field 'mIvWorkReport'", ImageView.class);
    target.mTvWorkReportTitle = Utils.findRequiredViewAsType(source, R.id.tv_work_report_title, "field 'mTvWorkReportTitle'", TextView.class);
    target.mTvWorkReportDesc = Utils.findRequiredViewAsType(source, R.id.tv_work_report_desc, "field 'mTvWorkReportDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of quietly nulling the fields
    // again.
    this.target = null;

    target.mIvWorkReport = null;
    target.mTvWorkReportTitle = null;
    target.mTvWorkReportDesc = null;
  }
}
