/*
 * Looks up the feedback screen's views inside a root view and stores them in
 * PatrolFeedBackActivity's fields, then wires the feedback-type row and the save button to the
 * activity's onViewClicked. The constructor has to run after the activity's content view is set,
 * because every lookup is required. unbind reverses all of this and may be called only once.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class PatrolFeedBackActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind so that unbind can null the activity's fields; a null value marks the
     * binding as already cleared.
     */
    private PatrolFeedBackActivity target;


    /**
     * The two clickable views are kept here so unbind can detach their listeners even after the
     * activity's fields have been nulled.
     */
    private View view359;
    private View view721;

    /**
     * Uses the window's decor view as the search root, so any view in the activity's layout can be
     * found.
     */
    public PatrolFeedBackActivity_ViewBinding(PatrolFeedBackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PatrolFeedBackActivity_ViewBinding(final PatrolFeedBackActivity target, View source) {
        this.target = target;


        // Each required lookup throws an exception naming the field when the id is absent or the
        // view has another type, so the layout and these fields must change together.
        target.mTvFeedbackErrDetail = Utils.findRequiredViewAsType(source, R.id.tv_feedback_err_detail, "field 'mTvFeedbackErrDetail'", TextView.class);
        target.mTvFeedbackTime = Utils.findRequiredViewAsType(source, R.id.tv_feedback_time, "field 'mTvFeedbackTime'", TextView.class);
        target.mTvFeedbackType = Utils.findRequiredViewAsType(source, R.id.tv_feedback_type, "field 'mTvFeedbackType'", TextView.class);
        view359 = Utils.findRequiredView(source, R.id.ll_feedback_type, "field 'mLlFeedbackType' and method 'onViewClicked'");
        target.mLlFeedbackType = Utils.castView(view359, R.id.ll_feedback_type, "field 'mLlFeedbackType'", LinearLayout.class);
        // The debouncing listener ignores repeat clicks that come in quick succession, so a double
        // tap does not reach the handler twice; the clicked view is passed on.
        view359.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mEtFeedbackRemark = Utils.findRequiredViewAsType(source, R.id.et_feedback_remark, "field 'mEtFeedbackRemark'", EditText.class);
        target.mRvFeedbackPic = Utils.findRequiredViewAsType(source, R.id.rv_feedback_pic, "field 'mRvFeedbackPic'", RecyclerView.class);
        view721 = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onViewClicked'");
        target.mBtnSave = Utils.castView(view721, R.id.btn_save, "field 'mBtnSave'", Button.class);
        // Save shares onViewClicked with the type row, and the handler receives the button view
        // itself.
        view721.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mIvToolbarBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'mIvToolbarBack'", ImageView.class);
        target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
        target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        PatrolFeedBackActivity target = this.target;
        // A second call throws instead of passing silently, because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;


        target.mTvFeedbackErrDetail = null;
        target.mTvFeedbackTime = null;
        target.mTvFeedbackType = null;
        target.mLlFeedbackType = null;
        target.mEtFeedbackRemark = null;
        target.mRvFeedbackPic = null;
        target.mBtnSave = null;
        target.mIvToolbarBack = null;
        target.mTvToolbarTitle = null;
        target.mCommonToolbar = null;

        // Detaching the listeners drops their reference to the activity, so the views no longer
        // hold it.
        view359.setOnClickListener(null);
        view359 = null;
        view721.setOnClickListener(null);
        view721 = null;
    }
}
