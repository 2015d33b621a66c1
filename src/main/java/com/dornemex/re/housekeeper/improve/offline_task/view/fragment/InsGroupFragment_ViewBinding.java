/*
 * Connects the fragment's view fields to the views of its inflated layout by id, and routes clicks
 * on the period view to the fragment's onViewClicked. Each required lookup names the field it
 * fills, for use in the error raised when the view is missing. unbind reverses this: it nulls
 * every field, detaches the period click listener, and rejects a second call.
 */
package com.dornemex.re.housekeeper.improve.offline_task.view.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class InsGroupFragment_ViewBinding implements Unbinder {
    private InsGroupFragment target;

    /**
     * The period view is kept so unbind can remove its click listener after the fragment's fields
     * are cleared.
     */
    private View tvPeriodView;

    public InsGroupFragment_ViewBinding(InsGroupFragment target, View source) {
        this.target = target;

        target.mRvInsGroup = Utils.findRequiredViewAsType(source, R.id.rv_ins_group, "field 'mRvInsGroup'", RecyclerView.class);
        target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
        target.mLLBatchContainer = Utils.findRequiredView(source, R.id.ll_batch_container, "field 'mLLBatchContainer'");
        target.mCbInsAll = Utils.findRequiredViewAsType(source, R.id.cb_ins_all, "field 'mCbInsAll'", CheckBox.class);
        target.mTvInsNormal = Utils.findRequiredViewAsType(source, R.id.tv_ins_normal_all, "field 'mTvInsNormal'", TextView.class);
        target.mTvInsAbnormal = Utils.findRequiredViewAsType(source, R.id.tv_ins_abnormal_all, "field 'mTvInsAbnormal'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_period, "field 'mTvPeriod' and method 'onViewClicked'");
        target.mTvPeriod = Utils.castView(view, R.id.tv_period, "field 'mTvPeriod'", TextView.class);
        tvPeriodView = view;
        // The debouncing listener drops rapid repeat taps, so the cycle popup is not opened
        // several times at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", TextView.class);
        target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
        target.mIvSearchDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvSearchDelete'", ImageView.class);
        target.mRvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rv_search_history, "field 'mRvSearchHistory'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        InsGroupFragment target = this.target;
        // Clearing target first makes a second unbind fail with this exception instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvInsGroup = null;
        target.mContainer = null;
        target.mLLBatchContainer = null;
        target.mCbInsAll = null;
        target.mTvInsNormal = null;
        target.mTvInsAbnormal = null;
        target.mTvPeriod = null;
        target.mEtSearch = null;
        target.mTvSearch = null;
        target.mIvSearchDelete = null;
        target.mRvSearchHistory = null;

        // The listener is removed so the view no longer holds a reference back to the fragment.
        tvPeriodView.setOnClickListener(null);
        tvPeriodView = null;
    }
}
