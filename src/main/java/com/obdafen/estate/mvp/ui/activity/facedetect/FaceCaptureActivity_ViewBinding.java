/*
 * Wires a FaceCaptureActivity to its inflated layout. The constructor looks up four required views
 * by id and stores them in the activity's fields, and attaches debounced click listeners to the
 * retry text and the back icon, both of which forward to onViewClicked. It also resolves four
 * colors into the swapColor fields. unbind reverses this by clearing the view fields and detaching
 * both listeners, and it can run only once, because a second call finds target null and throws.
 */
package com.obdafen.estate.mvp.ui.activity.facedetect;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdafen.estate.R;
import com.obdafen.estate.mview.CustomCircleProgressBar;
import com.obdafen.estate.mview.face.AutoFitTextureView;

public class FaceCaptureActivity_ViewBinding implements Unbinder {
  private FaceCaptureActivity target;

  /**
   * Holds the retry view so unbind can still remove its listener after the activity's
   * mCaptureAgain field has been nulled.
   */
  private View view7f0909e9;

  private View view7f0909c5;

  public FaceCaptureActivity_ViewBinding(FaceCaptureActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public FaceCaptureActivity_ViewBinding(final FaceCaptureActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", CustomCircleProgressBar.class);
    target.textureView = Utils.findRequiredViewAsType(source, R.id.mCamera, "field 'textureView'", AutoFitTextureView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.try_again, "field 'mCaptureAgain' and method 'onViewClicked'");
    target.mCaptureAgain = Utils.castView(view, R.id.try_again, "field 'mCaptureAgain'", TextView.class);
    view7f0909e9 = view;
    // The debouncing listener drops clicks that arrive while an earlier click is still being
    // handled, so a double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onViewClicked'");
    view7f0909c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Colors are resolved through the source view's context, which is the activity itself when the
    // one-argument constructor is used.
    Context context = source.getContext();
    target.swapColor1 = ContextCompat.getColor(context, R.color.base_blue_h);
    target.swapColor2 = ContextCompat.getColor(context, R.color.common_base_theme_color);
    target.swapColor3 = ContextCompat.getColor(context, R.color.base_lightblue_h);
    target.swapColor4 = ContextCompat.getColor(context, R.color.base_lightblue);
  }

  @Override
  public void unbind() {
    FaceCaptureActivity target = this.target;
    // A null target marks a binding that is already cleared, so the second unbind fails loudly
    // instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.textureView = null;
    target.titleView = null;
    target.mCaptureAgain = null;

    view7f0909e9.setOnClickListener(null);
    view7f0909e9 = null;
    view7f0909c5.setOnClickListener(null);
    view7f0909c5 = null;
  }
}
