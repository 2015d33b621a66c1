/*
 * Typed binding for the patrol data layout, exposing one model variable of type
 * PatrolDataViewModel. The static inflate methods inflate that layout, and the bind methods wrap
 * an existing view. Each variant without a component argument passes the default component from
 * DataBindingUtil. The concrete behaviour, including how setModel stores the model, lives in
 * FragmentPatrolDataBindingImpl.
 */
package com.obdafen.estate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obdafen.estate.R;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.vm.PatrolDataViewModel;

public abstract class FragmentPatrolDataBinding extends ViewDataBinding {
  /**
   * Read by getModel and written by the subclass's setModel; it stays null until a model is set.
   */
  @Bindable
  protected PatrolDataViewModel mModel;

  protected FragmentPatrolDataBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setModel(@Nullable PatrolDataViewModel model);

  @Nullable
  public PatrolDataViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentPatrolDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPatrolDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPatrolDataBinding>inflateInternal(inflater, R.layout.fragment_patrol_data, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPatrolDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPatrolDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the layout is inflated detached, so the caller must add the root view to a
    // hierarchy itself.
    return ViewDataBinding.<FragmentPatrolDataBinding>inflateInternal(inflater, R.layout.fragment_patrol_data, null, false, component);
  }

  public static FragmentPatrolDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPatrolDataBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's root belongs to this layout; the mapper throws for a tag it does
    // not expect.
    return (FragmentPatrolDataBinding)bind(component, view, R.layout.fragment_patrol_data);
  }
}
