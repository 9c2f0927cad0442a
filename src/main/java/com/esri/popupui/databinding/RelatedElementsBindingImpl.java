/*
 * Binds a RelatedElementsViewModel's title, relatedToText and distance LiveData to three text
 * views, in local field slots 0, 1 and 2. A new value in one LiveData reaches onFieldChange, which
 * sets that slot's bit. The next executeBindings then re-reads and rewrites only that text view. A
 * new view model or a full rebind re-reads all three. The buttons and the RecyclerView are only
 * looked up by id and are not written here.
 */
package com.esri.popupui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.esri.popupui.BR;
import com.esri.popupui.R;

/**
 * Writes the relationship title, the related-to text and the distance (all observed).
 */
public class RelatedElementsBindingImpl extends RelatedElementsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // These views are found by id and placed in slots 4, 5 and 6; no binding value is written to
    // them.
    sViewsWithIds.put(R.id.closeButton, 4);
    sViewsWithIds.put(R.id.headerButton, 5);
    sViewsWithIds.put(R.id.relatedRecyclerView, 6);
  }

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  /** Dirty bits: 0x1 title, 0x2 relatedToText, 0x4 distance, 0x8 a new view model, 0x10 a full rebind. */
  private long mDirtyFlags = -1L;

  public RelatedElementsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private RelatedElementsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Three local fields map to bits 0x1, 0x2 and 0x4: slot 0 title, slot 1 relatedToText, slot 2
    // distance.
    super(bindingComponent, root, 3
        , (com.google.android.material.button.MaterialButton) bindings[4]
        , (com.google.android.material.textview.MaterialTextView) bindings[3]
        , (com.google.android.material.button.MaterialButton) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (com.google.android.material.textview.MaterialTextView) bindings[2]
        , (com.google.android.material.textview.MaterialTextView) bindings[1]);
    this.distanceTextView.setTag(null);
    this.relatedToTextView.setTag(null);
    this.titleTextView.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // invalidateAll replaces the initial -1 with the full-rebind bit, so the first bind reads all
    // three LiveData.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x10L;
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
    // Only the viewModel id is accepted; any other id returns false and changes nothing.
    if (BR.viewModel == variableId) {
      setViewModel((com.esri.popupui.details.relatedrecords.RelatedElementsViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable com.esri.popupui.details.relatedrecords.RelatedElementsViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only BR._all (a new LiveData value) marks the field dirty.
    if (fieldId != BR._all || localFieldId < 0 || localFieldId >= 3) {
      return false;
    }
    synchronized (this) {
      mDirtyFlags |= 1L << localFieldId;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // Reading and zeroing under one lock means an update arriving during the bind sets its bit
      // again for the next pass.
      mDirtyFlags = 0;
    }
    com.esri.popupui.details.relatedrecords.RelatedElementsViewModel viewModel = mViewModel;
    androidx.lifecycle.LiveData<java.lang.String> lv_title = null;
    java.lang.String v_title = null;
    androidx.lifecycle.LiveData<java.lang.String> lv_relatedToText = null;
    java.lang.String v_relatedToText = null;
    androidx.lifecycle.LiveData<java.lang.String> lv_distance = null;
    java.lang.String v_distance = null;
    // Each mask is the field's own bit plus 0x8 and 0x10: 0x19 for title, 0x1a for relatedToText,
    // 0x1c for distance. For example, flags 0x4 after a distance change run only the third block.
    if ((dirtyFlags & 0x19L) != 0) {
      if (viewModel != null) {
        lv_title = viewModel.getTitle();
      }
      // Registering even a null LiveData drops the observer left on a previous view model's
      // LiveData in this slot.
      updateLiveDataRegistration(0, lv_title);
      if (lv_title != null) {
        v_title = lv_title.getValue();
      }
    }
    if ((dirtyFlags & 0x1aL) != 0) {
      if (viewModel != null) {
        lv_relatedToText = viewModel.getRelatedToText();
      }
      updateLiveDataRegistration(1, lv_relatedToText);
      if (lv_relatedToText != null) {
        v_relatedToText = lv_relatedToText.getValue();
      }
    }
    if ((dirtyFlags & 0x1cL) != 0) {
      if (viewModel != null) {
        lv_distance = viewModel.getDistance();
      }
      updateLiveDataRegistration(2, lv_distance);
      if (lv_distance != null) {
        v_distance = lv_distance.getValue();
      }
    }
    // The text views are written after all values are read, each under the same mask as its read.
    // A null value, as with no view model, clears the text.
    if ((dirtyFlags & 0x19L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, v_title);
    }
    if ((dirtyFlags & 0x1aL) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.relatedToTextView, v_relatedToText);
    }
    if ((dirtyFlags & 0x1cL) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.distanceTextView, v_distance);
    }
  }
}
