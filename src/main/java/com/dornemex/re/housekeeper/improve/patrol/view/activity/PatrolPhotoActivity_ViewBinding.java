/*
 * Binds PatrolPhotoActivity's name, time and picture-grid views from a root view and routes the
 * confirm button to onViewClicked, which saves the photos. unbind nulls those fields and removes
 * the button listener, and a second call throws.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class PatrolPhotoActivity_ViewBinding implements Unbinder {
    private PatrolPhotoActivity target;

    /**
     * Kept only so unbind can remove its listener, since the button has no field in the activity.
     */
    private View view564;

    public PatrolPhotoActivity_ViewBinding(PatrolPhotoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PatrolPhotoActivity_ViewBinding(final PatrolPhotoActivity target, View source) {
        this.target = target;


        target.mTvPatrolName = Utils.findRequiredViewAsType(source, R.id.tv_patrol_name, "field 'mTvPatrolName'", TextView.class);
        target.mTvPatrolTime = Utils.findRequiredViewAsType(source, R.id.tv_patrol_time, "field 'mTvPatrolTime'", TextView.class);
        target.mRvPatrolPic = Utils.findRequiredViewAsType(source, R.id.rv_patrol_pic, "field 'mRvPatrolPic'", RecyclerView.class);
        // A missing confirm button fails here with an exception that names the method.
        view564 = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
        view564.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The handler takes no argument, so it does not use which view was clicked.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PatrolPhotoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;


        target.mTvPatrolName = null;
        target.mTvPatrolTime = null;
        target.mRvPatrolPic = null;

        view564.setOnClickListener(null);
        view564 = null;
    }
}
