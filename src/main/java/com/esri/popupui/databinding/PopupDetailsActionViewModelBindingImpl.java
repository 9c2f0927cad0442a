/*
 * Reads the image and title straight from the view model, with no LiveData observed, so the row
 * changes only when setViewModel or invalidateAll sets a dirty bit. A click listener on the root
 * is installed on a full rebind and sends taps to _internalCallbackOnClick with source id 1.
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
 * Shows the action's icon and title; a tap on the row runs the action.
 */
public class PopupDetailsActionViewModelBindingImpl extends PopupDetailsActionViewModelBinding implements com.esri.popupui.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  private final View.OnClickListener mCallback1;
  /** Dirty bits: 0x1 a new view model, 0x2 a full rebind. */
  private long mDirtyFlags = -1L;

  public PopupDetailsActionViewModelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three views are mapped: the root at 0, the image at 1 and the title at 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private PopupDetailsActionViewModelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed fields. Changes inside the view model are not tracked and appear only after
    // another setViewModel or invalidateAll.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (com.google.android.material.textview.MaterialTextView) bindings[2]);
    this.actionImage.setTag(null);
    this.actionTitle.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Created before invalidateAll, so the first pass has a listener to install. The 1 passed here
    // comes back as sourceId.
    mCallback1 = new com.esri.popupui.generated.callback.OnClickListener(this, 1);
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
      setViewModel((com.esri.popupui.details.PopupDetailActionViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable com.esri.popupui.details.PopupDetailActionViewModel viewModel) {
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
      mDirtyFlags = 0;
    }
    com.esri.popupui.details.PopupDetailActionViewModel viewModel = mViewModel;
    // Either bit rewrites both views. With no view model, both the drawable and the text are set
    // from null.
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.actionImage, viewModel != null ? viewModel.getImage() : null);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionTitle, viewModel != null ? viewModel.getTitle() : null);
    }
    // The listener is set only on a full rebind. It reads mViewModel at tap time, so it follows
    // later view models without being reinstalled.
    if ((dirtyFlags & 0x2L) != 0) {
      this.mboundView0.setOnClickListener(mCallback1);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    com.esri.popupui.details.PopupDetailActionViewModel viewModel = mViewModel;
    // Taps made while no view model is bound do nothing.
    if (viewModel == null) {
      return;
    }
    // Only source id 1 is created in this class. Any other id falls through and does nothing.
    switch (sourceId) {
      case 1:
        viewModel.doItemAction();
        break;
    }
  }
}
