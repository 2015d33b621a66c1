/*
 * Binds the activity's photo view by id, looking in the given root view or, with the one-argument
 * constructor, in the window's decor view. unbind sets the field back to null. unbind works only
 * once: the first call clears the target reference, so a second call throws.
 */
package com.obdafen.estate.mvp.ui.activity.hikvision;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.obdafen.estate.R;

public class ImageDisplayActivity_ViewBinding implements Unbinder {
  private ImageDisplayActivity target;

  @UiThread
  public ImageDisplayActivity_ViewBinding(ImageDisplayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageDisplayActivity_ViewBinding(ImageDisplayActivity target, View source) {
    this.target = target;

    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.img_iv, "field 'mPhotoView'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageDisplayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoView = null;
  }
}
