/*
 * Binds the project picker's views to the activity's fields and sends cancel clicks to
 * onViewClicked. The one-argument constructor searches the window's decor view, so it must run
 * after the content view is set. unbind clears every field and the listener, and a second call
 * throws.
 */
package com.dornemex.re.housekeeper.improve.mine.view.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class SelectProjectActivity_ViewBinding implements Unbinder {
  private SelectProjectActivity target;

  /**
   * The activity has no field for the cancel view, so it is kept here only to remove its listener
   * in unbind.
   */
  private View tvCancelView;

  public SelectProjectActivity_ViewBinding(SelectProjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectProjectActivity_ViewBinding(SelectProjectActivity target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mSearchDivider = Utils.findRequiredView(source, R.id.divider_search, "field 'mSearchDivider'");
    target.mRvGuideTitle = Utils.findRequiredViewAsType(source, R.id.rv_guide_title, "field 'mRvGuideTitle'", RecyclerView.class);
    target.mRvProjectList = Utils.findRequiredViewAsType(source, R.id.rv_project_list, "field 'mRvProjectList'", RecyclerView.class);
    View view;
    // The description names only the method because this view fills no field.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on so the activity's switch can act on its id.
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SelectProjectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mEtSearch = null;
    target.mSearchDivider = null;
    target.mRvGuideTitle = null;
    target.mRvProjectList = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
