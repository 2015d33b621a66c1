/*
 * Uses ButterKnife to bind the views of MainGroupFragment's layout to its fields by id and to wire
 * taps on the period label to onViewClicked. The constructor finds each required view in source
 * and fails with a message naming the field if one is missing. unbind clears the fields and the
 * click listener, and calling it a second time throws.
 */
package com.dornemex.re.housekeeper.improve.offline_task.view.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class MainGroupFragment_ViewBinding implements Unbinder {
  private MainGroupFragment target;

  /**
   * Kept so that unbind can detach the click listener it set.
   */
  private View view7f0c0580;

  public MainGroupFragment_ViewBinding(final MainGroupFragment target, View source) {
    this.target = target;

    View view;
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mRvGroupMain = Utils.findRequiredViewAsType(source, R.id.rv_group_main, "field 'mRvGroupMain'", RecyclerView.class);
    target.mCbMainAll = Utils.findRequiredViewAsType(source, R.id.cb_main_all, "field 'mCbMainAll'", CheckBox.class);
    target.mTvMainNormalAll = Utils.findRequiredViewAsType(source, R.id.tv_main_normal_all, "field 'mTvMainNormalAll'", TextView.class);
    target.mLlBatchContainer = Utils.findRequiredViewAsType(source, R.id.ll_batch_container, "field 'mLlBatchContainer'", LinearLayout.class);
    // The message names both the field and the method so a missing view can be traced to either.
    view = Utils.findRequiredView(source, R.id.tv_period, "field 'mTvPeriod' and method 'onViewClicked'");
    target.mTvPeriod = Utils.castView(view, R.id.tv_period, "field 'mTvPeriod'", TextView.class);
    view7f0c0580 = view;
    // ButterKnife's debouncing listener filters out rapid repeated taps before calling
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", TextView.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    // The id iv_delete is also used inside each search history row. The adapter looks those up per
    // row, apart from this field.
    target.mIvSearchDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvSearchDelete'", ImageView.class);
    target.mRvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rv_search_history, "field 'mRvSearchHistory'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MainGroupFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mRvGroupMain = null;
    target.mCbMainAll = null;
    target.mTvMainNormalAll = null;
    target.mLlBatchContainer = null;
    target.mTvPeriod = null;
    target.mEtSearch = null;
    target.mTvSearch = null;
    target.mIvSearchDelete = null;
    target.mRvSearchHistory = null;

    // Detaches the listener so the period view no longer references the fragment.
    view7f0c0580.setOnClickListener(null);
    view7f0c0580 = null;
  }
}
