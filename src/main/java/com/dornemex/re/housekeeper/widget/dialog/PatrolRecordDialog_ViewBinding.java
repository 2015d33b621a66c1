/*
 * Wires the three options of a PatrolRecordDialog to its onViewClicked method and removes them
 * again. Each view it finds is stored in a field and given a debouncing listener, and unbind nulls
 * the target and clears all three listeners.
 */
package com.dornemex.re.housekeeper.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class PatrolRecordDialog_ViewBinding implements Unbinder {
  private PatrolRecordDialog target;

  private View view2131297618;

  private View view2131297614;

  private View view2131297562;

  /**
   * Binds against the dialog window's decor view, so the content view must already be set and the
   * window must exist.
   */
  public PatrolRecordDialog_ViewBinding(PatrolRecordDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public PatrolRecordDialog_ViewBinding(PatrolRecordDialog target, View source) {
    this.target = target;

    View view;
    // The three listeners share one handler, which branches on the clicked view's id to choose
    // record, maintenance or cancel.
    view = Utils.findRequiredView(source, R.id.tv_patrol_record, "method 'onViewClicked'");
    view2131297618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_patrol_maintenance, "method 'onViewClicked'");
    view2131297614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    view2131297562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind twice throws, since the first call nulls target; the listeners are cleared
    // only after that check passes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297618.setOnClickListener(null);
    view2131297618 = null;
    view2131297614.setOnClickListener(null);
    view2131297614 = null;
    view2131297562.setOnClickListener(null);
    view2131297562 = null;
  }
}
