/*
 * Connects the user-info layout to UserInfoActivity's view fields and sends clicks on thirteen
 * views to its single onViewClicked(View) method. The second constructor looks up each view by id
 * under the given root and assigns it to the activity. For every clickable view it installs a
 * DebouncingOnClickListener and keeps the view in one of the private fields below. unbind()
 * reverses this: it nulls the activity's view fields, removes each stored listener and drops the
 * references, and it may be called only once per binding.
 */
package com.obdafen.estate.mvp.ui.activity.userinfo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdafen.estate.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() relies on null here to detect a second
     * call.
     */
    private UserInfoActivity target;

    /**
     * Each of these thirteen fields holds one view that received a click listener, so that
     * unbind() can detach it; views bound only to an activity field are not kept here because they
     * have no listener to remove.
     */
    private View view7f0903db;
    private View view7f090bfe;
    private View view7f0902f5;
    private View view7f0902ec;
    private View view7f0903da;
    private View view7f0903ee;
    private View view7f090c01;
    private View view7f090721;
    private View view7f09011d;
    private View view7f090c00;
    private View view7f0903e7;
    private View view7f09095f;
    private View view7f0903f0;

    /**
     * The lookups start from the window's decor view, so this must run after the activity has set
     * its content view, or every required lookup throws.
     */
    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because every anonymous listener below captures it and calls the activity
     * directly.
     */
    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        this.target = target;

        target.mInfoNameTv = Utils.findRequiredViewAsType(source, R.id.info_name_tv, "field 'mInfoNameTv'", TextView.class);
        // The description names both the field and the method, so the exception thrown for a
        // missing view says which binding needed it.
        View view = Utils.findRequiredView(source, R.id.info_job_tv, "field 'mInfoJobTv' and method 'onViewClicked'");
        // castView checks that the found view really is a TextView before assigning it, so a
        // layout that changes the element type fails here at bind time rather than at first use.
        target.mInfoJobTv = Utils.castView(view, R.id.info_job_tv, "field 'mInfoJobTv'", TextView.class);
        view7f0903db = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap does not
        // reach onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener forwards the clicked view itself, so onViewClicked must branch on
                // view.getId() to tell the thirteen click sources apart.
                target.onViewClicked(p0);
            }
        });
        target.mInfoWorkCode = Utils.findRequiredViewAsType(source, R.id.info_work_code, "field 'mInfoWorkCode'", TextView.class);
        target.mInfoProjectTv = Utils.findRequiredViewAsType(source, R.id.info_project_tv, "field 'mInfoProjectTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.user_head, "field 'mUserHeadIv' and method 'onViewClicked'");
        target.mUserHeadIv = Utils.castView(view, R.id.user_head, "field 'mUserHeadIv'", ImageView.class);
        view7f090bfe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mVersionCodeTv = Utils.findRequiredViewAsType(source, R.id.version_code, "field 'mVersionCodeTv'", TextView.class);
        target.mProjectArrow = Utils.findRequiredViewAsType(source, R.id.info_project_arrow, "field 'mProjectArrow'", ImageView.class);
        target.mLabelId = Utils.findRequiredViewAsType(source, R.id.work_code_label, "field 'mLabelId'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.face_status = Utils.findRequiredViewAsType(source, R.id.face_status_tv, "field 'face_status'", TextView.class);
        view = Utils.findRequiredView(source, R.id.face_info_ll, "field 'mFaceDisplayContainer' and method 'onViewClicked'");
        target.mFaceDisplayContainer = Utils.castView(view, R.id.face_info_ll, "field 'mFaceDisplayContainer'", LinearLayout.class);
        view7f0902f5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.debugShowView = Utils.findRequiredViewAsType(source, R.id.debug_show , "field 'debugShowView'" , TextView.class);
        view = Utils.findRequiredView(source, R.id.exit_tv, "field 'exitBtn' and method 'onViewClicked'");
        target.exitBtn = Utils.castView(view, R.id.exit_tv, "field 'exitBtn'", Button.class);
        view7f0902ec = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.info_job_iv, "field 'showRoleListIv' and method 'onViewClicked'");
        target.showRoleListIv = Utils.castView(view, R.id.info_job_iv, "field 'showRoleListIv'", ImageView.class);
        view7f0903da = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.info_update_tv, "field 'updateTv' and method 'onViewClicked'");
        target.updateTv = Utils.castView(view, R.id.info_update_tv, "field 'updateTv'", TextView.class);
        view7f0903ee = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.editIv = Utils.findRequiredViewAsType(source, R.id.user_info_edit_iv, "field 'editIv'", ImageView.class);
        target.editTv = Utils.findRequiredViewAsType(source, R.id.user_info_edit_tv, "field 'editTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.user_info_back, "field 'backIv' and method 'onViewClicked'");
        target.backIv = Utils.castView(view, R.id.user_info_back, "field 'backIv'", ImageView.class);
        view7f090c01 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.private_protocol_ll,"field 'privateProtocolLl' and method 'onViewClicked'");
        target.privateProtocolLl = Utils.castView(view, R.id.private_protocol_ll,"field 'privateProtocolLl'", LinearLayout.class);
        view7f090721 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.cancel_account_ll,"field 'cancelAccountLl' and method 'onViewClicked'");
        target.cancelAccountLl = Utils.castView(view, R.id.cancel_account_ll,"field 'cancelAccountLl'", LinearLayout.class);
        view7f09011d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The remaining four views are bound only for clicks; the activity has no field for them,
        // so the binding's own field is the only reference that unbind() can use to detach their
        // listeners.
        view = Utils.findRequiredView(source, R.id.user_info, "method 'onViewClicked'");
        view7f090c00 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.info_project_ll, "method 'onViewClicked'");
        view7f0903e7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.status_info_ll, "method 'onViewClicked'");
        view7f09095f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.info_version_ll, "method 'onViewClicked'");
        view7f0903f0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling the field before clearing anything makes a
        // repeated unbind() throw at the check instead of running the clearing a second time.
        UserInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's fields stops the activity from holding its views after teardown,
        // and any later use of them fails with a NullPointerException instead of touching stale
        // views.
        target.mInfoNameTv = null;
        target.mInfoJobTv = null;
        target.mInfoWorkCode = null;
        target.mInfoProjectTv = null;
        target.mUserHeadIv = null;
        target.mVersionCodeTv = null;
        target.mProjectArrow = null;
        target.mLabelId = null;
        target.mRecyclerView = null;
        target.face_status= null ;
        target.mFaceDisplayContainer = null;
        target.debugShowView = null;
        target.exitBtn = null;
        target.showRoleListIv = null;
        target.updateTv = null;
        target.editIv = null;
        target.editTv = null;
        target.backIv = null;
        target.privateProtocolLl = null;
        target.cancelAccountLl = null;

        // Listeners are detached before the references are dropped, because each anonymous
        // listener holds the activity and a view that outlived it would otherwise keep it
        // reachable.
        view7f0903db.setOnClickListener(null);
        view7f0903db = null;
        view7f090bfe.setOnClickListener(null);
        view7f090bfe = null;
        view7f0902f5.setOnClickListener(null);
        view7f0902f5 = null;
        view7f0902ec.setOnClickListener(null);
        view7f0902ec = null;
        view7f0903da.setOnClickListener(null);
        view7f0903da = null;
        view7f0903ee.setOnClickListener(null);
        view7f0903ee = null;
        view7f090c01.setOnClickListener(null);
        view7f090c01 = null;

        view7f090721.setOnClickListener(null);
        view7f090721 = null;
        view7f09011d.setOnClickListener(null);
        view7f09011d = null;

        view7f090c00.setOnClickListener(null);
        view7f090c00 = null;
        view7f0903e7.setOnClickListener(null);
        view7f0903e7 = null;
        view7f09095f.setOnClickListener(null);
        view7f09095f = null;
        view7f0903f0.setOnClickListener(null);
        view7f0903f0 = null;
    }
}
