/*
 * Binds a RelatedRecordViewModel to a row of one image and two text views, and sends a tap on the
 * row to the view model's doItemAction. setViewModel and invalidateAll set dirty bits and request
 * a rebind. executeBindings then takes and clears the bits under the lock and writes the view
 * model's values, clearing them when the view model is null. The view model's values are read, not
 * observed, so the views refresh only after setViewModel or invalidateAll.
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
 * Shows a relationship's icon, title and (when several records) count; a tap on the row runs its action.
 */
public class PopupDetailsRelatedRecordViewModelBindingImpl extends PopupDetailsRelatedRecordViewModelBinding implements com.esri.popupui.generated.callback.OnClickListener.Listener {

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

  public PopupDetailsRelatedRecordViewModelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private PopupDetailsRelatedRecordViewModelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (com.google.android.material.textview.MaterialTextView) bindings[3]
        , (com.google.android.material.textview.MaterialTextView) bindings[2]);
    this.actionImage.setTag(null);
    this.attributeSubtitle.setTag(null);
    this.attributeTitle.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Source id 1 is the id that _internalCallbackOnClick acts on; the listener is made once here
    // and attached by the first full rebind.
    mCallback1 = new com.esri.popupui.generated.callback.OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigning drops a pending 0x1, which loses nothing because the 0x3 mask in executeBindings
      // also covers 0x2.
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
      setViewModel((com.esri.popupui.details.relatedrecords.RelatedRecordViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable com.esri.popupui.details.relatedrecords.RelatedRecordViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With a local field count of 0 nothing is observed, so there is never a change to report.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Reading and zeroing under one lock means a setViewModel that lands mid-bind sets its bit
    // again and gets another pass.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.esri.popupui.details.relatedrecords.RelatedRecordViewModel viewModel = mViewModel;
    // For example, flags 0x1 after setViewModel pass this 0x3 mask but not the 0x2 listener check
    // below.
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.actionImage, viewModel != null ? viewModel.getImage() : null);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeTitle, viewModel != null ? viewModel.getTitle() : null);
      java.lang.String subtitle = viewModel != null ? viewModel.getSubtitle() : null;
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeSubtitle, subtitle);
      // A null subtitle, as a null view model gives, hides the view rather than leaving an empty
      // line.
      this.attributeSubtitle.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
    }
    if ((dirtyFlags & 0x2L) != 0) {
      this.mboundView0.setOnClickListener(mCallback1);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    // The view model is read at tap time, so the action belongs to whichever view model is bound
    // then.
    com.esri.popupui.details.relatedrecords.RelatedRecordViewModel viewModel = mViewModel;
    // Taps made while no view model is bound do nothing.
    if (viewModel == null) {
      return;
    }
    switch (sourceId) {
      case 1:
        viewModel.doItemAction();
        break;
    }
  }
}
