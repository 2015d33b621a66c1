/*
 * Binds ContactSearchActivity's search field, list, refresh layout and title-bar views from a root
 * view, and routes clicks on the title's right text and back icon to the activity's
 * onViewClicked(View). The one-argument constructor uses the window's decor view as that root, so
 * it only works once the content view is set. unbind reverses the binding by nulling the
 * activity's view fields and detaching both click listeners, and it can run only once per
 * instance.
 */
package com.obdafen.estate.mvp.ui.activity.qcloud;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obdafen.estate.R;

public class ContactSearchActivity_ViewBinding implements Unbinder {
  private ContactSearchActivity target;

  /**
   * Kept so unbind can detach the click listener from the right title text, which is also bound to
   * mFindView.
   */
  private View mTitleRightView;

  private View mTitleBackView;

  public ContactSearchActivity_ViewBinding(ContactSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContactSearchActivity_ViewBinding(final ContactSearchActivity target, View source) {
    this.target = target;

    View view;
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mEditText'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.title_right_tv, "field 'mFindView' and method 'onViewClicked'");
    target.mFindView = Utils.castView(view, R.id.title_right_tv, "field 'mFindView'", TextView.class);
    mTitleRightView = view;
    // Both listeners pass the clicked view, so onViewClicked has to tell the right text from the
    // back icon by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onViewClicked'");
    mTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ContactSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mFindView = null;

    mTitleRightView.setOnClickListener(null);
    mTitleRightView = null;
    mTitleBackView.setOnClickListener(null);
    mTitleBackView = null;
  }
}
