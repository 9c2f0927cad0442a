/*
 * Binds a PopupMediaContainerViewModel to the media container layout, showing the TabLayout only
 * while the view model's showIndicators LiveData holds true. Setting the view model or
 * invalidating sets a dirty bit and requests a rebind. executeBindings then registers that
 * LiveData in slot 0. A new value calls onFieldChange, which sets bit 0x1 and leads to another
 * bind.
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
 * Shows the page indicators only while the view model asks for them (observed).
 */
public class PopupMediaContainerFragmentBindingImpl extends PopupMediaContainerFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The ViewPager is found by its id and placed in slot 2 of the three slots that mapBindings
    // fills.
    sViewsWithIds.put(R.id.viewPager, 2);
  }

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  /** Dirty bits: 0x1 showIndicators, 0x2 a new view model, 0x4 a full rebind. */
  private long mDirtyFlags = -1L;

  public PopupMediaContainerFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private PopupMediaContainerFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field: slot 0, for the showIndicators LiveData.
    super(bindingComponent, root, 1
        , (com.google.android.material.tabs.TabLayout) bindings[1]
        , (androidx.viewpager.widget.ViewPager) bindings[2]);
    this.tabLayout.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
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
      setViewModel((com.esri.popupui.media.PopupMediaContainerViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable com.esri.popupui.media.PopupMediaContainerViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only BR._all (a new LiveData value) marks the field dirty.
    if (fieldId != BR._all || localFieldId < 0 || localFieldId >= 1) {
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
      mDirtyFlags = 0;
    }
    com.esri.popupui.media.PopupMediaContainerViewModel viewModel = mViewModel;
    androidx.lifecycle.LiveData<java.lang.Boolean> lv_showIndicators = null;
    java.lang.Boolean v_showIndicators = null;
    // Mask 0x7 covers all three bits, so any change re-reads the LiveData.
    if ((dirtyFlags & 0x7L) != 0) {
      if (viewModel != null) {
        lv_showIndicators = viewModel.getShowIndicators();
      }
      // Called even with null, so that a new view model drops the observer on the old one's
      // LiveData.
      updateLiveDataRegistration(0, lv_showIndicators);
      if (lv_showIndicators != null) {
        v_showIndicators = lv_showIndicators.getValue();
      }
    }
    if ((dirtyFlags & 0x7L) != 0) {
      // safeUnbox turns a null Boolean into false, so with no view model, no LiveData or no value
      // yet, the tabs are gone; a value of true shows them.
      this.tabLayout.setVisibility(safeUnbox(v_showIndicators) ? View.VISIBLE : View.GONE);
    }
  }
}
