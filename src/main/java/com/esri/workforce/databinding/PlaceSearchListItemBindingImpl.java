/*
 * Keeps a place-search row in step with its PlaceSearchListItem. executeBindings reads the item's
 * three LiveData values and its title, re-registers the LiveData under local ids 0-2, and writes
 * only the views whose inputs changed. A LiveData change reaches onFieldChange, which sets bit 1
 * << id and returns true so a rebind follows. setViewModel and invalidateAll set bits that refresh
 * every view. Clicks go through the single listener built in the constructor.
 */
package com.esri.workforce.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.esri.workforce.assignmentList.PlaceSearchListItem;

/**
 * Binds a PlaceSearchListItem row: title, subtitle (location), distance and type image, and a click
 * on the row makes the item current. The three LiveData values are observed as local fields 0-2.
 * Flags: 0x1 distance, 0x2 subTitle, 0x4 typeImageView, 0x8 viewModel, 0x10 full invalidation.
 */
public class PlaceSearchListItemBindingImpl extends PlaceSearchListItemBinding
    implements com.esri.workforce.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;
  @NonNull
  private final ConstraintLayout mboundView0;
  /**
   * Built once with this binding as its listener and source id 1.
   */
  private final View.OnClickListener mCallback1;
  private long mDirtyFlags = 0xffffffffffffffffL;

  public PlaceSearchListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Slots: 0 root, 1 thumbnail, 2 title, 3 location, 4 distance.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private PlaceSearchListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Three local fields for the three LiveData values. Views are passed in the base constructor's
    // order: distance from slot 4, location 3, thumbnail 1, title 2.
    super(bindingComponent, root, 3
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.distance.setTag(null);
    this.location.setTag(null);
    this.thumbnail.setTag(null);
    this.title.setTag(null);
    setRootTag(root);
    // Created after super, since it needs a fully constructed binding to call back into.
    mCallback1 = new com.esri.workforce.generated.callback.OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x10 alone is enough: every view mask in executeBindings includes it.
      mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only BR.viewModel is accepted; a value of another type fails the cast.
    if (com.esri.workforce.BR.viewModel == variableId) {
      setViewModel((PlaceSearchListItem) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable PlaceSearchListItem ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x8 appears in every view mask, so a new model refreshes all five outputs.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(com.esri.workforce.BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Any change of an observed LiveData marks its own flag.
    if (localFieldId < 0 || localFieldId > 2 || fieldId != com.esri.workforce.BR._all) {
      return false;
    }
    synchronized(this) {
      // Example: a subTitle change arrives as localFieldId 1, which sets 1L << 1 = 0x2. Only the
      // location text, whose mask 0x1a contains 0x2, is rewritten.
      mDirtyFlags |= 1L << localFieldId;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PlaceSearchListItem viewModel = mViewModel;
    LiveData<String> viewModelDistance = null;
    LiveData<String> viewModelSubTitle = null;
    LiveData<? extends Drawable> viewModelTypeImageView = null;
    String viewModelTitle = null;

    // 0x1f is any bit. Registration is refreshed on each pass, so observation follows the current
    // model's LiveData, and a null model registers null for all three ids.
    if ((dirtyFlags & 0x1fL) != 0) {
      if (viewModel != null) {
        viewModelDistance = viewModel.getDistance();
        viewModelSubTitle = viewModel.getSubTitle();
        viewModelTypeImageView = viewModel.getTypeImageView();
        viewModelTitle = viewModel.getTitle();
      }
      updateLiveDataRegistration(0, viewModelDistance);
      updateLiveDataRegistration(1, viewModelSubTitle);
      updateLiveDataRegistration(2, viewModelTypeImageView);
    }
    // 0x19 is 0x1 (distance changed), 0x8 (new model) or 0x10 (full invalidation).
    if ((dirtyFlags & 0x19L) != 0) {
      TextViewBindingAdapter.setText(this.distance, viewModelDistance != null ? viewModelDistance.getValue() : null);
    }
    // 0x1a combines the subTitle bit 0x2 with 0x8 and 0x10.
    if ((dirtyFlags & 0x1aL) != 0) {
      TextViewBindingAdapter.setText(this.location, viewModelSubTitle != null ? viewModelSubTitle.getValue() : null);
    }
    // 0x1c combines the image bit 0x4 with 0x8 and 0x10.
    if ((dirtyFlags & 0x1cL) != 0) {
      ImageViewBindingAdapter.setImageDrawable(this.thumbnail, viewModelTypeImageView != null ? viewModelTypeImageView.getValue() : null);
    }
    // The title is a plain String, not observed, so only a new model or a full invalidation
    // rewrites it.
    if ((dirtyFlags & 0x18L) != 0) {
      TextViewBindingAdapter.setText(this.title, viewModelTitle);
    }
    if ((dirtyFlags & 0x10L) != 0) {
      // The listener reads mViewModel at click time, so it is attached once.
      this.mboundView0.setOnClickListener(mCallback1);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    // mViewModel is read at click time; with no model the click does nothing.
    PlaceSearchListItem viewModel = mViewModel;
    if (viewModel != null) {
      viewModel.makeItemCurrent();
    }
  }
}
