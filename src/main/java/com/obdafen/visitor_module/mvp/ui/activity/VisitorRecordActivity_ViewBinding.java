/*
 * Connects the record screen's search box, pager and tab layout fields to their views and clears
 * them again. The constructor finds each view by id under a root, the decor view by default, and
 * unbind nulls the three fields, throwing if they were already cleared.
 */
package com.obdafen.visitor_module.mvp.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdafen.commonlib.customview.EstateTabLayout;
import com.obdafen.commonlib.customview.NoScrollViewPager;
import com.obdafen.visitor_module.R;

public class VisitorRecordActivity_ViewBinding implements Unbinder {
  private VisitorRecordActivity target;

  public VisitorRecordActivity_ViewBinding(VisitorRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VisitorRecordActivity_ViewBinding(VisitorRecordActivity target, View source) {
    this.target = target;

    // Fails at once if any of the three views is missing or has another type.
    target.mSearchEditext = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchEditext'", EditText.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.visitor_view_pager, "field 'viewPager'", NoScrollViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", EstateTabLayout.class);
  }

  @Override
  public void unbind() {
    VisitorRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEditext = null;
    target.viewPager = null;
    target.mTabLayout = null;
  }
}
