/*
 * Wires the edit-patrol screen's views into fields of EditDecorPatrolActivity, and sends back-icon
 * and submit clicks to that activity's onViewClicked. The constructor looks up each view by id
 * under the source root and assigns it to its field, failing at once if a required view is missing
 * or has the wrong type. Both click views are kept so that unbind can detach their listeners, null
 * every bound field and drop the activity reference. unbind works only once per instance.
 */
package com.obdafen.decoration_module.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdafen.decoration_module.R;

public class EditDecorPatrolActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which also marks the binding as cleared for the guard there.
     */
    private EditDecorPatrolActivity target;

    /**
     * Kept only so unbind can remove the click listener that refers to the activity.
     */
    private View backIconClickView;
    private View submitClickView;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content must already be
     * set or the required lookups will fail.
     */
    public EditDecorPatrolActivity_ViewBinding(EditDecorPatrolActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EditDecorPatrolActivity_ViewBinding(final EditDecorPatrolActivity target,
            View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleView'", TextView.class);
        // One lookup serves both the field and the click binding, and the description string names
        // both so a failure message points at each use.
        View view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'backView' and method 'onViewClicked'");
        target.backView = Utils.castView(view, R.id.title_back_iv, "field 'backView'", ImageView.class);
        backIconClickView = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap on back does
        // not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Back and submit call the same handler, so onViewClicked must tell them apart by
                // the clicked view's id.
                target.onViewClicked(p0);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mPatrolRemark = Utils.findRequiredViewAsType(source, R.id.patrol_remark, "field 'mPatrolRemark'", EditText.class);
        target.person = Utils.findRequiredViewAsType(source, R.id.person_text, "field 'person'", TextView.class);
        target.roomPath = Utils.findRequiredViewAsType(source, R.id.room_id_text, "field 'roomPath'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'time'", TextView.class);
        target.decor_doing = Utils.findRequiredViewAsType(source, R.id.decor_doing, "field 'decor_doing'", RadioButton.class);
        target.decor_check = Utils.findRequiredViewAsType(source, R.id.decor_check, "field 'decor_check'", RadioButton.class);
        target.patrol_normal = Utils.findRequiredViewAsType(source, R.id.patrol_normal, "field 'patrol_normal'", RadioButton.class);
        target.patrol_illegal = Utils.findRequiredViewAsType(source, R.id.patrol_illegal, "field 'patrol_illegal'", RadioButton.class);
        target.patrol_illegal_evil = Utils.findRequiredViewAsType(source, R.id.patrol_illegal_evil, "field 'patrol_illegal_evil'", RadioButton.class);
        target.decor_status = Utils.findRequiredViewAsType(source, R.id.decor_status, "field 'decor_status'", RadioGroup.class);
        target.patrol_status = Utils.findRequiredViewAsType(source, R.id.patrol_status, "field 'patrol_status'", RadioGroup.class);
        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", ConstraintLayout.class);
        // Submit is bound for clicks only and has no field on the activity.
        view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
        submitClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EditDecorPatrolActivity target = this.target;
        // A second unbind call fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.backView = null;
        target.mRecyclerView = null;
        target.mPatrolRemark = null;
        target.person = null;
        target.roomPath = null;
        target.time = null;
        target.decor_doing = null;
        target.decor_check = null;
        target.patrol_normal = null;
        target.patrol_illegal = null;
        target.patrol_illegal_evil = null;
        target.decor_status = null;
        target.patrol_status = null;
        target.title_bar = null;

        // Listeners are removed before the references are dropped, because the anonymous listeners
        // hold the activity.
        backIconClickView.setOnClickListener(null);
        backIconClickView = null;
        submitClickView.setOnClickListener(null);
        submitClickView = null;
    }
}
