/*
 * Binds the views of RosterCreateActivity's layout into its fields and sends clicks on five of
 * them to the activity's single onViewClicked handler, then undoes all of it in unbind. The
 * constructor looks up each view by id under a source root, casts it to the field's type, and
 * keeps each clickable view in a private field so that unbind can detach its listener. Unbinding
 * is one-shot: target is cleared first, so a second call throws.
 */
package com.obdafen.visitor_module.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdafen.commonlib.customview.ClearEditText;
import com.obdafen.visitor_module.R;

public class RosterCreateActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while the bindings are live; unbind nulls it and uses it as the "already
   * cleared" flag.
   */
  private RosterCreateActivity target;

  /**
   * This field and the four View fields below it hold one clickable view each, kept only so that
   * unbind can remove its listener.
   */
  private View titleBackView;

  private View rosterTypeView;

  private View selectIdentityView;

  private View cancelView;

  private View insertView;

  public RosterCreateActivity_ViewBinding(RosterCreateActivity target) {
    // Searching from the decor view finds any view in the activity's window, so the content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public RosterCreateActivity_ViewBinding(final RosterCreateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'mTitleInfoIv' and method 'onViewClicked'");
    target.mTitleInfoIv = Utils.castView(view, R.id.title_back_iv, "field 'mTitleInfoIv'", ImageView.class);
    titleBackView = view;
    // A debouncing listener ignores a repeated tap that arrives in quick succession, so
    // onViewClicked does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All five clickable views share this one handler, so onViewClicked must tell them apart
        // by the clicked view's id.
        target.onViewClicked(clicked);
      }
    });
    // Views that are not clickable are found and cast in one call and get no listener, so no
    // private View field is needed for them.
    target.mTitleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'mTitleNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.roster_type_tv, "field 'mRosterTypeTv' and method 'onViewClicked'");
    target.mRosterTypeTv = Utils.castView(view, R.id.roster_type_tv, "field 'mRosterTypeTv'", TextView.class);
    rosterTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRoNameEt = Utils.findRequiredViewAsType(source, R.id.ro_name_et, "field 'mRoNameEt'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_select_identity, "field 'mTvSelectIdentity' and method 'onViewClicked'");
    target.mTvSelectIdentity = Utils.castView(view, R.id.tv_select_identity, "field 'mTvSelectIdentity'", TextView.class);
    selectIdentityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRoNumEt = Utils.findRequiredViewAsType(source, R.id.ro_num_et, "field 'mRoNumEt'", ClearEditText.class);
    target.mRoContentEt = Utils.findRequiredViewAsType(source, R.id.ro_content_et, "field 'mRoContentEt'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.ro_cancel_tv, "field 'mRoCancelTv' and method 'onViewClicked'");
    target.mRoCancelTv = Utils.castView(view, R.id.ro_cancel_tv, "field 'mRoCancelTv'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ro_insert_tv, "field 'mRoInsertTv' and method 'onViewClicked'");
    target.mRoInsertTv = Utils.castView(view, R.id.ro_insert_tv, "field 'mRoInsertTv'", Button.class);
    insertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRoContentCountTv = Utils.findRequiredViewAsType(source, R.id.ro_content_count_tv, "field 'mRoContentCountTv'", TextView.class);
  }

  @Override
  public void unbind() {
    RosterCreateActivity target = this.target;
    // A second unbind fails loudly instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleInfoIv = null;
    target.mTitleNameTv = null;
    target.mRosterTypeTv = null;
    target.mRoNameEt = null;
    target.mTvSelectIdentity = null;
    target.mRoNumEt = null;
    target.mRoContentEt = null;
    target.mRoCancelTv = null;
    target.mRoInsertTv = null;
    target.mRoContentCountTv = null;

    // Removing each listener drops the anonymous object that holds the activity, so the view no
    // longer keeps the activity reachable.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    rosterTypeView.setOnClickListener(null);
    rosterTypeView = null;
    selectIdentityView.setOnClickListener(null);
    selectIdentityView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    insertView.setOnClickListener(null);
    insertView = null;
  }
}
