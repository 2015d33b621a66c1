/*
 * Fills the views of a PatrolDetailActivity into its fields and routes taps on the cancel-save
 * button to its onViewClicked, and unbind undoes both. A constructor must run before the activity
 * touches those fields, and unbind must be called at most once. Each lookup is required, so a
 * layout missing any of these ids throws at binding time instead of leaving a null field.
 */
package com.obdafen.patrol_module;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PatrolDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null and treats null as the sign that the bindings
   * are gone.
   */
  private PatrolDetailActivity target;

  /**
   * Kept so that unbind can take the click listener off the same view it was put on.
   */
  private View cancelSaveView;

  public PatrolDetailActivity_ViewBinding(PatrolDetailActivity target) {
    // Searches the window's whole decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public PatrolDetailActivity_ViewBinding(final PatrolDetailActivity target, View source) {
    this.target = target;

    View view;
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.tours_title_tv, "field 'titleNameTv'", TextView.class);
    target.person = Utils.findRequiredViewAsType(source, R.id.person, "field 'person'", TextView.class);
    target.lineName = Utils.findRequiredViewAsType(source, R.id.lineName, "field 'lineName'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pro_bar, "field 'mProgressBar'", ProgressBar.class);
    target.progressTv = Utils.findRequiredViewAsType(source, R.id.progressTv, "field 'progressTv'", TextView.class);
    target.progressCenterTv = Utils.findRequiredViewAsType(source, R.id.progressCenterTv, "field 'progressCenterTv'", TextView.class);
    target.patrolDate = Utils.findRequiredViewAsType(source, R.id.patrolDate, "field 'patrolDate'", TextView.class);
    target.patrolWeek = Utils.findRequiredViewAsType(source, R.id.patrolWeek, "field 'patrolWeek'", TextView.class);
    target.patrolWorkTime = Utils.findRequiredViewAsType(source, R.id.patrolWorkTime, "field 'patrolWorkTime'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel_save_btn, "method 'onViewClicked'");
    cancelSaveView = view;
    // The debouncing listener drops further taps until the first one has been handled, so a quick
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PatrolDetailActivity target = this.target;
    // A second unbind stops here with an exception instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views, so any later use of them
    // fails at once.
    target.titleNameTv = null;
    target.person = null;
    target.lineName = null;
    target.mProgressBar = null;
    target.progressTv = null;
    target.progressCenterTv = null;
    target.patrolDate = null;
    target.patrolWeek = null;
    target.patrolWorkTime = null;
    target.recyclerView = null;

    // Without this, a tap after unbind would still reach the old activity.
    cancelSaveView.setOnClickListener(null);
    cancelSaveView = null;
  }
}
