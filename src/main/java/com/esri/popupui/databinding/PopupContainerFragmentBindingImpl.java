/*
 * Maps twelve views and observes five LiveData slots of a PopupContainerViewModel, writing its
 * title, subtitle, distance and image. popupImage is a LiveData that holds another LiveData. Slot
 * 3 observes the outer one and slot 4 the inner one it currently holds, so either a new inner
 * LiveData or a new drawable re-renders the image. The header click listener is installed only on
 * a full rebind. Taps arrive in _internalCallbackOnClick with source id 1.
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
 * Writes the popup's title, subtitle, distance and image (all observed; the image through the inner LiveData of each manager); a tap on the header zooms to the popup's element.
 */
public class PopupContainerFragmentBindingImpl extends PopupContainerFragmentBinding implements com.esri.popupui.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // These seven views are found by id into slots 5 to 11. Slots 1 to 4 are the bound views.
    sViewsWithIds.put(R.id.closeButton, 5);
    sViewsWithIds.put(R.id.containerTopLayout, 6);
    sViewsWithIds.put(R.id.header, 7);
    sViewsWithIds.put(R.id.headerButton, 8);
    sViewsWithIds.put(R.id.tabFragmentContainerView, 9);
    sViewsWithIds.put(R.id.tabLayout, 10);
    sViewsWithIds.put(R.id.tabSeparatorView, 11);
  }

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  private final View.OnClickListener mCallback1;
  /** Dirty bits: 0x1 title, 0x2 subtitle, 0x4 distance, 0x8 popupImage, 0x10 image, 0x20 a new view model, 0x40 a full rebind. */
  private long mDirtyFlags = -1L;

  public PopupContainerFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Twelve mapped views: the root plus eleven children.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private PopupContainerFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Five observed fields: title is 0, subtitle 1, distance 2, the outer popupImage 3 and the
    // inner image 4.
    super(bindingComponent, root, 5
        , (com.google.android.material.button.MaterialButton) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        , (com.google.android.material.textview.MaterialTextView) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
        , (com.google.android.material.button.MaterialButton) bindings[8]
        , (com.google.android.material.textview.MaterialTextView) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (androidx.fragment.app.FragmentContainerView) bindings[9]
        , (com.google.android.material.tabs.TabLayout) bindings[10]
        , (android.view.View) bindings[11]
        , (com.google.android.material.textview.MaterialTextView) bindings[2]);
    this.distanceTextView.setTag(null);
    this.locationTextView.setTag(null);
    this.statusImage.setTag(null);
    this.titleTextView.setTag(null);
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
      mDirtyFlags = 0x40L;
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
      setViewModel((com.esri.popupui.PopupContainerViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable com.esri.popupui.PopupContainerViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      // 0x20 is in every value mask (0x61, 0x62, 0x64 and 0x78) but not in 0x40. A new view model
      // therefore refreshes all values but does not reinstall the click listener.
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only BR._all (a new LiveData value) marks the field dirty.
    if (fieldId != BR._all || localFieldId < 0 || localFieldId >= 5) {
      return false;
    }
    synchronized (this) {
      // Example: the inner drawable changes on field 4 and sets 0x10. Only the 0x78 mask matches,
      // so both image blocks rerun and the outer LiveData is read again as well.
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
    com.esri.popupui.PopupContainerViewModel viewModel = mViewModel;
    androidx.lifecycle.LiveData<java.lang.String> lv_title = null;
    java.lang.String v_title = null;
    androidx.lifecycle.LiveData<java.lang.String> lv_subtitle = null;
    java.lang.String v_subtitle = null;
    androidx.lifecycle.LiveData<java.lang.String> lv_distance = null;
    java.lang.String v_distance = null;
    androidx.lifecycle.LiveData<androidx.lifecycle.LiveData<android.graphics.drawable.Drawable>> lv_popupImage = null;
    androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> v_popupImage = null;
    androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> lv_image = null;
    android.graphics.drawable.Drawable v_image = null;
    // 0x61 combines the title bit, the new-view-model bit (0x20) and the full-rebind bit (0x40).
    if ((dirtyFlags & 0x61L) != 0) {
      if (viewModel != null) {
        lv_title = viewModel.getTitle();
      }
      updateLiveDataRegistration(0, lv_title);
      if (lv_title != null) {
        v_title = lv_title.getValue();
      }
    }
    if ((dirtyFlags & 0x62L) != 0) {
      if (viewModel != null) {
        lv_subtitle = viewModel.getSubtitle();
      }
      updateLiveDataRegistration(1, lv_subtitle);
      if (lv_subtitle != null) {
        v_subtitle = lv_subtitle.getValue();
      }
    }
    if ((dirtyFlags & 0x64L) != 0) {
      if (viewModel != null) {
        lv_distance = viewModel.getDistance();
      }
      updateLiveDataRegistration(2, lv_distance);
      if (lv_distance != null) {
        v_distance = lv_distance.getValue();
      }
    }
    // 0x78 covers the outer bit (0x8), the inner bit (0x10), a new view model and a full rebind,
    // so a change in either layer re-reads both layers.
    if ((dirtyFlags & 0x78L) != 0) {
      if (viewModel != null) {
        lv_popupImage = viewModel.getPopupImage();
      }
      updateLiveDataRegistration(3, lv_popupImage);
      if (lv_popupImage != null) {
        v_popupImage = lv_popupImage.getValue();
      }
    }
    // This uses the same mask as the block above, so v_popupImage is current here. If the outer
    // value is null, lv_image stays null, and registering null drops the observer on the previous
    // inner LiveData.
    if ((dirtyFlags & 0x78L) != 0) {
      if (v_popupImage != null) {
        lv_image = v_popupImage;
      }
      updateLiveDataRegistration(4, lv_image);
      if (lv_image != null) {
        v_image = lv_image.getValue();
      }
    }
    if ((dirtyFlags & 0x61L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, v_title);
    }
    if ((dirtyFlags & 0x62L) != 0) {
      // The subtitle is written to locationTextView.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationTextView, v_subtitle);
    }
    if ((dirtyFlags & 0x64L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.distanceTextView, v_distance);
    }
    if ((dirtyFlags & 0x78L) != 0) {
      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.statusImage, v_image);
    }
    // The listener is set only on a full rebind. It reads mViewModel at tap time, so it follows
    // later view models without being reinstalled.
    if ((dirtyFlags & 0x40L) != 0) {
      this.header.setOnClickListener(mCallback1);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    com.esri.popupui.PopupContainerViewModel viewModel = mViewModel;
    // Taps made while no view model is bound do nothing.
    if (viewModel == null) {
      return;
    }
    // Only source id 1 is created in this class. Any other id falls through and does nothing.
    switch (sourceId) {
      case 1:
        viewModel.zoomTo();
        break;
    }
  }
}
