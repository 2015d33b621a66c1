/*
 * Connects six month-option views in a MonthPopup's layout to its onViewClicked handler, and later
 * detaches them. The constructor finds each view by id under the given source view, keeps it in a
 * field and gives it a debouncing click listener that passes on the clicked view. unbind clears
 * the target and every listener, and it may run only once for each binding.
 */
package com.dornemex.re.housekeeper.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class MonthPopup_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private MonthPopup target;

  /**
   * These view fields exist only so unbind can remove their listeners; each is set once in the
   * constructor and nulled in unbind.
   */
  private View view2131296859;

  private View view2131296864;

  private View view2131296860;

  private View view2131296863;

  private View view2131296857;

  private View view2131296861;

  /**
   * Each lookup uses ButterKnife's required-view helper, which throws if the id is absent under
   * source, so the layout must hold all six views before binding.
   */
  public MonthPopup_ViewBinding(MonthPopup target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_one_month, "method 'onViewClicked'");
    view2131296859 = view;
    // All six listeners call the same onViewClicked, so the popup must tell the options apart by
    // the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_two_month, "method 'onViewClicked'");
    view2131296864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_three_month, "method 'onViewClicked'");
    view2131296860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fourth_month, "method 'onViewClicked'");
    view2131296863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_five_month, "method 'onViewClicked'");
    view2131296857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_six_month, "method 'onViewClicked'");
    view2131296861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops their hold on the popup, which the anonymous listeners reach
    // through the constructor parameter rather than through the field.
    view2131296859.setOnClickListener(null);
    view2131296859 = null;
    view2131296864.setOnClickListener(null);
    view2131296864 = null;
    view2131296860.setOnClickListener(null);
    view2131296860 = null;
    view2131296863.setOnClickListener(null);
    view2131296863 = null;
    view2131296857.setOnClickListener(null);
    view2131296857 = null;
    view2131296861.setOnClickListener(null);
    view2131296861 = null;
  }
}
