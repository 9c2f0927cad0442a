/*
 * Binds a separator whose only view is the root. setViewModel stores the view model and sets a
 * dirty bit, and executeBindings clears the bits without writing anything, so the view model
 * affects no view.
 */
package com.esri.popupui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.esri.popupui.BR;

/**
 * A divider; the view model carries nothing to show.
 */
public class PopupDetailSeparatorBindingImpl extends PopupDetailSeparatorBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final android.view.View mboundView0;
  /** Dirty bits: 0x1 a new view model, 0x2 a full rebind. */
  private long mDirtyFlags = -1L;

  public PopupDetailSeparatorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Only the root view is mapped, at index 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private PopupDetailSeparatorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed fields, so onFieldChange never has a field to flag.
    super(bindingComponent, root, 0);
    this.mboundView0 = (android.view.View) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets mDirtyFlags to 0x2, so hasPendingBindings is true until the first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.viewModel == variableId) {
      setViewModel((com.esri.popupui.details.SeparatorViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable com.esri.popupui.details.SeparatorViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      // The only effect of this bit is that hasPendingBindings reports true until the next pass.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No LiveData is registered, so every change report is declined.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // Clearing is the whole pass. Nothing reads dirtyFlags or viewModel afterwards.
      mDirtyFlags = 0;
    }
    com.esri.popupui.details.SeparatorViewModel viewModel = mViewModel;
  }
}
