/*
 * Looks up MainActivity's views in a root view by id and assigns them to the activity's fields.
 * The three radio buttons are wired to the activity's onCheckChanged, and seven views are wired to
 * its onViewClicked. Every view that gets a listener is also kept in a private field here, so
 * unbind can detach the listeners. unbind also clears the activity's fields, and it works only
 * once.
 */
package com.dornemex.re.housekeeper.improve.main.view.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private MainActivity target;

  /**
   * Kept only so unbind can remove this radio button's listener. The other View fields below do
   * the same for their own ids, and the three tab views and the back button are referenced nowhere
   * else.
   */
  private View rbTodoView;

  private View rbWorkView;

  private View rbMineView;

  private View tvTakeOrderView;

  private View tvOrderCountView;

  private View ivCircleView;

  private View tabWorkView;

  private View tabTodoView;

  private View tabMineView;

  private View ivBtnBackView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or each required lookup fails.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field when the id is
    // missing from source. The typed variants also throw when the view has another class, so a
    // layout change that drops or retypes one of these ids fails here at bind time.
    target.mVpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'mVpMain'", ViewPager.class);
    target.mRgMain = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'mRgMain'", RadioGroup.class);
    // All three radio buttons share target.onCheckChanged, which gets the button and its new
    // checked state and must tell the buttons apart itself.
    view = Utils.findRequiredView(source, R.id.rb_todo, "field 'mRbTodo' and method 'onCheckChanged'");
    target.mRbTodo = Utils.castView(view, R.id.rb_todo, "field 'mRbTodo'", RadioButton.class);
    rbTodoView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_work, "field 'mRbWork' and method 'onCheckChanged'");
    target.mRbWork = Utils.castView(view, R.id.rb_work, "field 'mRbWork'", RadioButton.class);
    rbWorkView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_mine, "field 'mRbMine' and method 'onCheckChanged'");
    target.mRbMine = Utils.castView(view, R.id.rb_mine, "field 'mRbMine'", RadioButton.class);
    rbMineView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckChanged(p0, p1);
      }
    });
    target.mTvTodoCount = Utils.findRequiredViewAsType(source, R.id.tv_todo_count, "field 'mTvTodoCount'", TextView.class);
    target.mToolbarDivider = Utils.findRequiredView(source, R.id.toolbar_divider, "field 'mToolbarDivider'");
    view = Utils.findRequiredView(source, R.id.tv_take_order, "field 'mTvTakeOrder' and method 'onViewClicked'");
    target.mTvTakeOrder = Utils.castView(view, R.id.tv_take_order, "field 'mTvTakeOrder'", TextView.class);
    tvTakeOrderView = view;
    // Debouncing listeners suppress rapid repeat clicks. All seven click targets go to the single
    // target.onViewClicked, which has to branch on the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_count, "field 'mTvOrderCount' and method 'onViewClicked'");
    target.mTvOrderCount = Utils.castView(view, R.id.tv_order_count, "field 'mTvOrderCount'", TextView.class);
    tvOrderCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCircle, "field 'mIvCircle' and method 'onViewClicked'");
    target.mIvCircle = Utils.castView(view, R.id.ivCircle, "field 'mIvCircle'", ImageView.class);
    ivCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvCircleNewMsg = Utils.findRequiredViewAsType(source, R.id.iv_circle_new_msg, "field 'mIvCircleNewMsg'", ImageView.class);
    // The tab views and the back button have no field on the activity; only their click handler is
    // bound.
    view = Utils.findRequiredView(source, R.id.tab_work, "method 'onViewClicked'");
    tabWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_todo, "method 'onViewClicked'");
    tabTodoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_mine, "method 'onViewClicked'");
    tabMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onViewClicked'");
    ivBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its view references, so activity code that runs after
    // unbind sees these fields as null.
    target.mVpMain = null;
    target.mRgMain = null;
    target.mRbTodo = null;
    target.mRbWork = null;
    target.mRbMine = null;
    target.mTvTodoCount = null;
    target.mToolbarDivider = null;
    target.mTvTakeOrder = null;
    target.mTvOrderCount = null;
    target.mIvCircle = null;
    target.mIvCircleNewMsg = null;

    ((CompoundButton) rbTodoView).setOnCheckedChangeListener(null);
    // The listener is detached before the reference is dropped, so the view no longer calls back
    // into the activity.
    rbTodoView = null;
    ((CompoundButton) rbWorkView).setOnCheckedChangeListener(null);
    rbWorkView = null;
    ((CompoundButton) rbMineView).setOnCheckedChangeListener(null);
    rbMineView = null;
    tvTakeOrderView.setOnClickListener(null);
    tvTakeOrderView = null;
    tvOrderCountView.setOnClickListener(null);
    tvOrderCountView = null;
    ivCircleView.setOnClickListener(null);
    ivCircleView = null;
    tabWorkView.setOnClickListener(null);
    tabWorkView = null;
    tabTodoView.setOnClickListener(null);
    tabTodoView = null;
    tabMineView.setOnClickListener(null);
    tabMineView = null;
    ivBtnBackView.setOnClickListener(null);
    ivBtnBackView = null;
  }
}
