/*
 * Binds DecorationListActivity's annotated fields to views in its content and wires the back and
 * scan buttons to onViewClicked. The constructor looks up each view by id, failing if a view is
 * missing or has the wrong type, and resolves the two tab colors from the source view's context.
 * unbind reverses all of this and may run only once.
 */
package com.obdafen.decoration_module.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.obdafen.decoration_module.R;

public class DecorationListActivity_ViewBinding implements Unbinder {
  private DecorationListActivity target;

  /**
   * Kept so that unbind can detach the click listeners after the target's fields are cleared.
   */
  private View backIvView;
  private View rightIvView;

  public DecorationListActivity_ViewBinding(DecorationListActivity target) {
    // Searches the whole window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DecorationListActivity_ViewBinding(final DecorationListActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView =
        Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'mTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'mBackView' and method 'onViewClicked'");
    target.mBackView = Utils.castView(view, R.id.title_back_iv, "field 'mBackView'", ImageView.class);
    backIvView = view;
    // The debouncing listener drops repeated clicks that arrive before the previous one is
    // handled. It then passes the view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTabLayout =
        Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager =
        Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.title_right_iv, "field 'scanCodeView' and method 'onViewClicked'");
    target.scanCodeView = Utils.castView(view, R.id.title_right_iv, "field 'scanCodeView'", ImageView.class);
    rightIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title_bar =
        Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", ConstraintLayout.class);
    Context context = source.getContext();
    // Colors are resolved once, at bind time; later resource or theme changes do not update these
    // fields.
    target.normalColor = ContextCompat.getColor(context, R.color.text_light_color);
    target.selectedColor = ContextCompat.getColor(context, R.color.common_base_text_color);
  }

  @Override
  public void unbind() {
    DecorationListActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mBackView = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.scanCodeView = null;
    target.title_bar = null;

    // Clearing the listeners releases the anonymous listener classes that hold the target
    // activity.
    backIvView.setOnClickListener(null);
    backIvView = null;
    rightIvView.setOnClickListener(null);
    rightIvView = null;
  }
}
