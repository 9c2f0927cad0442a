/*
 * Holds the attachment list but writes nothing to it. setViewModel stores the view model and sets
 * a dirty bit, and executeBindings only clears the bits and reads the view model without using it.
 * The recycler view is the layout root, which is why it is bindings[0].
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
 * Holds the attachment list; the fragment fills it.
 */
public class PopupAttachmentListFragmentBindingImpl extends PopupAttachmentListFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /** Dirty bits: 0x1 a new view model, 0x2 a full rebind. */
  private long mDirtyFlags = -1L;

  public PopupAttachmentListFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Only one view is mapped: the recycler view, which is itself the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private PopupAttachmentListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed fields, so there is never a LiveData whose changes reach onFieldChange.
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[0]);
    this.attachmentsRecyclerView.setTag(null);
    setRootTag(root);
    // Leaves mDirtyFlags at 0x2 until the first pass runs, so hasPendingBindings is true until
    // then.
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
      setViewModel((com.esri.popupui.attachments.PopupAttachmentListViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable com.esri.popupui.attachments.PopupAttachmentListViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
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
      // Clearing the bits is the only effect of a pass. Afterwards hasPendingBindings returns
      // false.
      mDirtyFlags = 0;
    }
    com.esri.popupui.attachments.PopupAttachmentListViewModel viewModel = mViewModel;
  }
}
