/*
 * Connects a SafetyPostItActivity's view fields to its layout and routes clicks on four views to
 * the activity's onViewClicked. The constructor looks each view up by id under a root view,
 * failing at once if a view is missing or of the wrong class. It then sets the fields and keeps
 * the four clickable views. unbind undoes all of it and may run only once per binding.
 */
package com.obdafen.safetyevent_module.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdafen.commonlib.customview.ClearEditText;
import com.obdafen.safetyevent_module.R;

public class SafetyPostItActivity_ViewBinding implements Unbinder {
  private SafetyPostItActivity target;

  /**
   * The four clickable views are kept here so unbind can still detach their listeners after the
   * activity's fields are cleared.
   */
  private View view_title_info_iv;

  private View view_submit;

  private View view_cancel;

  private View view_post_selected_tv;

  @UiThread
  public SafetyPostItActivity_ViewBinding(SafetyPostItActivity target) {
    // The window's decor view is the root, so lookups cover the whole activity layout; the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafetyPostItActivity_ViewBinding(final SafetyPostItActivity target, View source) {
    this.target = target;

    View view;
    // The description string only fills the error message thrown when the id is not found under
    // source.
    view = Utils.findRequiredView(source, R.id.title_info_iv, "field 'mTitleInfoIv' and method 'onViewClicked'");
    target.mTitleInfoIv = Utils.castView(view, R.id.title_info_iv, "field 'mTitleInfoIv'", ImageView.class);
    view_title_info_iv = view;
    // The debouncing listener drops a second click that arrives before the main thread has
    // finished handling the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same method with the clicked view, so onViewClicked must
        // tell them apart by its id.
        target.onViewClicked(p0);
      }
    });
    // Lookup and cast happen in one step; a view of another class throws IllegalStateException
    // naming the field.
    target.mTitleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'mTitleNameTv'", TextView.class);
    target.mPostAddressEt = Utils.findRequiredViewAsType(source, R.id.post_it_address_et, "field 'mPostAddressEt'", ClearEditText.class);
    target.mPostContentEt = Utils.findRequiredViewAsType(source, R.id.post_it_content_et, "field 'mPostContentEt'", EditText.class);
    target.mPostTipText = Utils.findRequiredViewAsType(source, R.id.post_tip_text, "field 'mPostTipText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.post_selected_tv, "field 'mPostSelectedTv' and method 'onViewClicked'");
    target.mPostSelectedTv = Utils.castView(view, R.id.post_selected_tv, "field 'mPostSelectedTv'", TextView.class);
    view_post_selected_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mImportRg = Utils.findRequiredViewAsType(source, R.id.import_rg, "field 'mImportRg'", RadioGroup.class);
    target.mRbIsImport = Utils.findRequiredViewAsType(source, R.id.rb_is_import, "field 'mRbIsImport'", RadioButton.class);
    target.mRbNotImport = Utils.findRequiredViewAsType(source, R.id.rb_not_import, "field 'mRbNotImport'", RadioButton.class);
    target.mTextCount = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'mTextCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", Button.class);
    view_submit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onViewClicked'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", Button.class);
    view_cancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafetyPostItActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleInfoIv = null;
    target.mTitleNameTv = null;
    target.mPostAddressEt = null;
    target.mPostContentEt = null;
    target.mPostTipText = null;
    target.mPostSelectedTv = null;
    target.mImportRg = null;
    target.mRbIsImport = null;
    target.mRbNotImport = null;
    target.mTextCount = null;
    target.mSubmit = null;
    target.mCancel = null;
    target.mRecyclerView = null;

    // Each anonymous listener holds target, so it is removed to let the views stop keeping the
    // activity reachable.
    view_title_info_iv.setOnClickListener(null);
    view_title_info_iv = null;
    view_submit.setOnClickListener(null);
    view_submit = null;
    view_cancel.setOnClickListener(null);
    view_cancel = null;
    view_post_selected_tv.setOnClickListener(null);
    view_post_selected_tv = null;
  }
}
