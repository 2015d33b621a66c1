/*
 * Connects MineFragment to its inflated layout. The constructor finds each required view in
 * source, stores six of them in the fragment's fields, and gives eleven views a
 * DebouncingOnClickListener that passes the clicked view to onViewClicked. The clickable views are
 * also kept in this object's own fields so unbind can detach their listeners later. unbind clears
 * the fragment's fields and every listener; a second call throws because target is already null.
 */
package com.dornemex.re.housekeeper.improve.mine.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null means the bindings were already cleared.
     */
    private MineFragment target;

    /**
     * Each of these fields holds one view that was given a click listener, so unbind can remove
     * that listener.
     */
    private View view2131493276;
    private View view2131493809;
    private View view2131493368;
    private View view2131493342;
    private View view2131493360;
    private View view2131493380;
    private View view2131493374;
    private View view2131493353;
    private View view2131493372;
    private View view2131493351;
    private View view2131494188;

    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        View view;
        // The lookup throws an IllegalStateException naming the field when the layout lacks the
        // id; a view of the wrong type also fails.
        target.mPbUserInfo = Utils.findRequiredViewAsType(source, R.id.pb_user_info, "field 'mPbUserInfo'", ProgressBar.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        // iv_portrait is both a field and a click target, so it is found once and then cast for
        // the field.
        view = Utils.findRequiredView(source, R.id.iv_portrait, "field 'mIvPortrait' and method 'onViewClicked'");
        target.mIvPortrait = Utils.castView(view, R.id.iv_portrait, "field 'mIvPortrait'", ImageView.class);
        view2131493276 = view;
        // A debounced listener ignores further clicks on any debounced view until the main thread
        // runs the re-enable step it posts, so a double tap opens a screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mTvProject = Utils.findRequiredViewAsType(source, R.id.tv_project, "field 'mTvProject'", TextView.class);
        target.mTvNewVersion = Utils.findRequiredViewAsType(source, R.id.tv_new_version, "field 'mTvNewVersion'", TextView.class);
        // This row and every later row are only click targets and are not stored on the fragment.
        view = Utils.findRequiredView(source, R.id.rl_project_and_name, "method 'onViewClicked'");
        view2131493809 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_order_record, "method 'onViewClicked'");
        view2131493368 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_appraise, "method 'onViewClicked'");
        view2131493342 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Clicks on ll_keys and ll_sync_data reach onViewClicked, which has no action for these
        // ids.
        view = Utils.findRequiredView(source, R.id.ll_keys, "method 'onViewClicked'");
        view2131493360 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sync_data, "method 'onViewClicked'");
        view2131493380 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_safe_center, "method 'onViewClicked'");
        view2131493374 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_help_center, "method 'onViewClicked'");
        view2131493353 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_questions, "method 'onViewClicked'");
        view2131493372 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_guide, "method 'onViewClicked'");
        view2131493351 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Logout is debounced like the other rows, so a quick double tap finishes the activity
        // only once.
        view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onViewClicked'");
        view2131494188 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // target is copied and nulled first, so a repeated unbind throws instead of touching views
        // that were already cleared.
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are null, so code in MineFragment must not use
        // them once unbound.
        target.mPbUserInfo = null;
        target.mRefreshLayout = null;
        target.mIvPortrait = null;
        target.mTvNickname = null;
        target.mTvProject = null;
        target.mTvNewVersion = null;

        // Every listener holds the fragment, so it is removed from its view before the view
        // reference is dropped; this breaks the link from those views back to the fragment.
        view2131493276.setOnClickListener(null);
        view2131493276 = null;
        view2131493809.setOnClickListener(null);
        view2131493809 = null;
        view2131493368.setOnClickListener(null);
        view2131493368 = null;
        view2131493342.setOnClickListener(null);
        view2131493342 = null;
        view2131493360.setOnClickListener(null);
        view2131493360 = null;
        view2131493380.setOnClickListener(null);
        view2131493380 = null;
        view2131493374.setOnClickListener(null);
        view2131493374 = null;
        view2131493353.setOnClickListener(null);
        view2131493353 = null;
        view2131493372.setOnClickListener(null);
        view2131493372 = null;
        view2131493351.setOnClickListener(null);
        view2131493351 = null;
        view2131494188.setOnClickListener(null);
        view2131494188 = null;
    }
}
