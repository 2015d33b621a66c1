/*
 * Binds a FaceCaptureSuccessActivity to its layout. The constructor finds the progress bar, the
 * back icon and the retry text by id, and stores each in the activity. Debounced click listeners
 * on the back icon and the retry text both forward to onViewClicked, which tells them apart by
 * view id. Four colors are resolved into the swapColor fields. unbind clears the fields and both
 * listeners, and it throws if it is called a second time.
 */
package com.obdafen.estate.mvp.ui.activity.facedetect;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdafen.estate.R;
import com.obdafen.estate.mview.CustomCircleProgressBar;

public class FaceCaptureSuccessActivity_ViewBinding implements Unbinder {
  private FaceCaptureSuccessActivity target;

  private View view7f0902f0;

  private View view7f090992;

  public FaceCaptureSuccessActivity_ViewBinding(FaceCaptureSuccessActivity target) {
    // Uses the decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public FaceCaptureSuccessActivity_ViewBinding(final FaceCaptureSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", CustomCircleProgressBar.class);
    // A single lookup serves both the backIv field and the click listener; the message names both,
    // so a missing id reports what depended on it.
    view = Utils.findRequiredView(source, R.id.face_back_iv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.face_back_iv, "field 'backIv'", ImageView.class);
    // Kept separately from backIv so unbind can detach the listener after the field has been
    // cleared.
    view7f0902f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.taste_re_login, "field 'updateTv' and method 'onViewClicked'");
    target.updateTv = Utils.castView(view, R.id.taste_re_login, "field 'updateTv'", TextView.class);
    view7f090992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Colors come from the source view's context, which is the activity when the decor view is the
    // root.
    Context context = source.getContext();
    target.swapColor1 = ContextCompat.getColor(context, R.color.base_blue_h);
    target.swapColor2 = ContextCompat.getColor(context, R.color.common_base_theme_color);
    target.swapColor3 = ContextCompat.getColor(context, R.color.base_lightblue_h);
    target.swapColor4 = ContextCompat.getColor(context, R.color.base_lightblue);
  }

  @Override
  public void unbind() {
    FaceCaptureSuccessActivity target = this.target;
    // A null target means unbind has already run; clearing this.target first makes any later call
    // fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.backIv = null;
    target.updateTv = null;

    // Removing the listeners drops their references to the activity, so the views no longer reach
    // it after unbinding.
    view7f0902f0.setOnClickListener(null);
    view7f0902f0 = null;
    view7f090992.setOnClickListener(null);
    view7f090992 = null;
  }
}
