/*
 * Performs the ButterKnife view binding for PatrolInfoActivity. The constructor looks up each
 * annotated view under a root view, assigns it to the activity's fields and resolves two colours
 * from the root's context. It also attaches debouncing click listeners to three views, all of
 * which call onViewClicked. unbind may run only once: it nulls the fields and detaches those
 * listeners, using the views kept in the private fields.
 */
package com.obdafen.decoration_module.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdafen.commonlib.customview.ClearEditText;
import com.obdafen.decoration_module.R;

public class PatrolInfoActivity_ViewBinding implements Unbinder {
  private PatrolInfoActivity target;

  /**
   * Each of these three fields keeps a clickable view so unbind can remove its listener, including
   * the back button, which has no activity field.
   */
  private View view7f0b025b;

  private View view7f0b0255;

  private View view7f0b022b;

  public PatrolInfoActivity_ViewBinding(PatrolInfoActivity target) {
    // Binds against the window's decor view, so every id is searched in the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public PatrolInfoActivity_ViewBinding(final PatrolInfoActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has a different type, so layout
    // changes surface as a failure at bind time.
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_right_iv, "field 'shareInfo' and method 'onViewClicked'");
    target.shareInfo = Utils.castView(view, R.id.title_right_iv, "field 'shareInfo'", ImageView.class);
    view7f0b025b = view;
    // The debouncing listener ignores repeated taps that arrive before it re-enables, which keeps
    // a double tap from sending two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.roomId = Utils.findRequiredViewAsType(source, R.id.room_id_text, "field 'roomId'", TextView.class);
    target.person = Utils.findRequiredViewAsType(source, R.id.person_text, "field 'person'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'time'", TextView.class);
    target.decorStatus = Utils.findRequiredViewAsType(source, R.id.decor_status, "field 'decorStatus'", TextView.class);
    target.patrolStatus = Utils.findRequiredViewAsType(source, R.id.patrol_status, "field 'patrolStatus'", TextView.class);
    target.patrolRemake = Utils.findRequiredViewAsType(source, R.id.patrol_remake, "field 'patrolRemake'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.patrolRemark = Utils.findRequiredViewAsType(source, R.id.patrol_remark, "field 'patrolRemark'", ClearEditText.class);
    target.checkRequest = Utils.findRequiredViewAsType(source, R.id.check_request, "field 'checkRequest'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    view7f0b022b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.showNullTv = Utils.findRequiredViewAsType(source, R.id.patrol_null_pic_tv, "field 'showNullTv'", TextView.class);
    target.mProgressRl = Utils.findRequiredViewAsType(source, R.id.progress_rl, "field 'mProgressRl'", LinearLayout.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.process_status, "field 'statusView'", ImageView.class);
    target.progressRemark = Utils.findRequiredViewAsType(source, R.id.process_remark, "field 'progressRemark'", TextView.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", ConstraintLayout.class);
    // The back button is bound only for its click; no field receives it.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onViewClicked'");
    view7f0b0255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    Context context = source.getContext();
    // Both colours are resolved once, at bind time, from the root view's context.
    target.colorBlue = ContextCompat.getColor(context, R.color.common_base_theme_color);
    target.colorRed = ContextCompat.getColor(context, R.color.red_e31939);
  }

  @Override
  public void unbind() {
    PatrolInfoActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleNameTv = null;
    target.shareInfo = null;
    target.roomId = null;
    target.person = null;
    target.time = null;
    target.decorStatus = null;
    target.patrolStatus = null;
    target.patrolRemake = null;
    target.recyclerView = null;
    target.radioGroup = null;
    target.patrolRemark = null;
    target.checkRequest = null;
    target.submit = null;
    target.showNullTv = null;
    target.mProgressRl = null;
    target.statusView = null;
    target.progressRemark = null;
    target.title_bar = null;

    // Detaching the listeners stops the views from holding on to the activity after it is unbound.
    view7f0b025b.setOnClickListener(null);
    view7f0b025b = null;
    view7f0b022b.setOnClickListener(null);
    view7f0b022b = null;
    view7f0b0255.setOnClickListener(null);
    view7f0b0255 = null;
  }
}
