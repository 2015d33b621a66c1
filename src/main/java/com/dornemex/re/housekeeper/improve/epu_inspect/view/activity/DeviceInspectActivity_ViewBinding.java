/*
 * Looks up the type list and two buttons of DeviceInspectActivity from a root view, using the
 * decor view when no root is given, and clears them in unbind. Each button gets its own debouncing
 * listener, and both call the same onViewClicked(View).
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class DeviceInspectActivity_ViewBinding implements Unbinder {
  private DeviceInspectActivity target;

  private View tvBatchOperationView;

  private View btnScanView;

  @UiThread
  public DeviceInspectActivity_ViewBinding(DeviceInspectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceInspectActivity_ViewBinding(final DeviceInspectActivity target, View source) {
    this.target = target;

    View view;
    target.mRvInspectType = Utils.findRequiredViewAsType(source, R.id.rv_inspect_type, "field 'mRvInspectType'", RecyclerView.class);
    // The tapped view is passed through so onViewClicked can tell the two buttons apart by ID.
    view = Utils.findRequiredView(source, R.id.tv_batch_operation, "method 'onViewClicked'");
    tvBatchOperationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scan, "method 'onViewClicked'");
    btnScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceInspectActivity target = this.target;
    // A second unbind throws; the first one nulls the list field and removes both listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvInspectType = null;

    tvBatchOperationView.setOnClickListener(null);
    tvBatchOperationView = null;
    btnScanView.setOnClickListener(null);
    btnScanView = null;
  }
}
