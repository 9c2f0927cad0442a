/*
 * Keeps the media image screen in step with a MediaImageViewModel whose source URL, title and
 * caption are LiveData, observed as local fields 0, 1 and 2. A new emission or a new view model
 * sets bits in mDirtyFlags and asks for a rebind. executeBindings takes the bits and re-registers
 * observers. It passes the URL LiveData, with the loading and failure views, to the image adapter
 * and updates the two texts.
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
 * Loads the image at the view model's source URL (observed), showing the loading and failure views, and writes title and caption.
 */
public class MediaImageFragmentBindingImpl extends MediaImageFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * The failure image and loading indicator have ids but no expressions, so they take fixed slots
   * 5 and 4; the root, image, title and caption fill 0 to 3.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.failedImageView, 5);
    sViewsWithIds.put(R.id.loadingIndicator, 4);
  }

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  /** Dirty bits: 0x1 sourceUrl, 0x2 title, 0x4 caption, 0x8 a new view model, 0x10 a full rebind. */
  private long mDirtyFlags = -1L;

  public MediaImageFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots, matching indices 0 to 5 read by the constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private MediaImageFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 3
        , (com.google.android.material.textview.MaterialTextView) bindings[3]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ProgressBar) bindings[4]
        , (android.widget.ImageView) bindings[1]
        , (com.google.android.material.textview.MaterialTextView) bindings[2]);
    // Only the views mapBindings found by tag have their tags cleared; the loading and failure
    // views were found by id.
    this.captionTextView.setTag(null);
    this.mediaImageView.setTag(null);
    this.titleTextView.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Narrows the initial -1 to the full-rebind bit 0x10 and schedules the first binding pass.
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
    if (BR.viewModel == variableId) {
      setViewModel((com.esri.popupui.media.MediaImageViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable com.esri.popupui.media.MediaImageViewModel viewModel) {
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
      // Field 0 sets 0x1 (source URL), 1 sets 0x2 (title) and 2 sets 0x4 (caption).
      mDirtyFlags |= 1L << localFieldId;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Reading and zeroing the flags together under the lock stops an update that arrives mid-pass
    // from being dropped.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.esri.popupui.media.MediaImageViewModel viewModel = mViewModel;
    androidx.lifecycle.LiveData<java.lang.String> lv_sourceUrl = null;
    java.lang.String v_sourceUrl = null;
    androidx.lifecycle.LiveData<java.lang.String> lv_title = null;
    java.lang.String v_title = null;
    androidx.lifecycle.LiveData<java.lang.String> lv_caption = null;
    java.lang.String v_caption = null;
    // 0x19 means the source URL changed (0x1), the view model changed (0x8) or a full rebind
    // (0x10).
    if ((dirtyFlags & 0x19L) != 0) {
      if (viewModel != null) {
        lv_sourceUrl = viewModel.getSourceUrl();
      }
      // Re-registering on each pass follows the view model's current LiveData, so URL emissions
      // return as field 0.
      updateLiveDataRegistration(0, lv_sourceUrl);
      if (lv_sourceUrl != null) {
        v_sourceUrl = lv_sourceUrl.getValue();
      }
    }
    if ((dirtyFlags & 0x1aL) != 0) {
      if (viewModel != null) {
        lv_title = viewModel.getTitle();
      }
      updateLiveDataRegistration(1, lv_title);
      if (lv_title != null) {
        v_title = lv_title.getValue();
      }
    }
    if ((dirtyFlags & 0x1cL) != 0) {
      if (viewModel != null) {
        lv_caption = viewModel.getCaption();
      }
      updateLiveDataRegistration(2, lv_caption);
      if (lv_caption != null) {
        v_caption = lv_caption.getValue();
      }
    }
    if ((dirtyFlags & 0x19L) != 0) {
      if (viewModel != null) {
        // The adapter receives the LiveData, not the URL string, plus the loading and failure
        // views; with no view model nothing is loaded and the image is left as is.
        com.esri.popupui.media.BindingAdaptersKt.bindImageViewGlideUrl(this.mediaImageView, lv_sourceUrl, this.loadingIndicator, this.failedImageView);
      }
    }
    if ((dirtyFlags & 0x1aL) != 0) {
      // Example: a title emission sets 0x2; 0x2 & 0x19 is 0, so no image reload, and 0x2 & 0x1a is
      // 0x2, so only this text changes.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, v_title);
    }
    if ((dirtyFlags & 0x1cL) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.captionTextView, v_caption);
    }
  }
}
