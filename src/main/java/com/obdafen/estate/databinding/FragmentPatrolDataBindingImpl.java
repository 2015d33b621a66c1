/*
 * Concrete binding for the patrol data layout, whose only bound view is the root ScrollView.
 * Construction maps the root, clears its tag and marks everything dirty so that a rebind is
 * requested. executeBindings later takes and clears the dirty flags under the same lock used by
 * invalidateAll and hasPendingBindings. The layout binds no expressions, so setting the model only
 * stores it and triggers no view update.
 */
package com.obdafen.estate.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obdafen.estate.BR;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.vm.PatrolDataViewModel;

public class FragmentPatrolDataBindingImpl extends FragmentPatrolDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final ScrollView mboundView0;

  private long mDirtyFlags = -1L;
  public FragmentPatrolDataBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings collects one view, the root, into bindings[0].
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private FragmentPatrolDataBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (ScrollView) bindings[0];
    // Clearing the tag removes the layout marker that the mapper checked, and setRootTag then
    // links the root to this binding.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only BR.model is accepted; any other id returns false, and a value that is not a
    // PatrolDataViewModel throws ClassCastException.
    if (BR.model == variableId) {
      setModel((PatrolDataViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable PatrolDataViewModel Model) {
    this.mModel = Model;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // batch finished
  }
}
