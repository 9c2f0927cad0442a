/*
 * Keeps a list row's title, icon and check mark in step with three LiveData fields of a
 * SelectableListItemViewModel. Replacing the view model, or a new value in one of the fields, sets
 * a bit in mDirtyFlags and requests a rebind. executeBindings then rereads only the fields whose
 * own bits, or the view-model or full-rebind bits, are set, and updates only their views. Every
 * access to mDirtyFlags holds the object's lock.
 */
package com.esri.utilities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.esri.utilities.BR;

/**
 * Shows the item's title, its icon (gone when null) and a check mark while it is selected.
 */
public class SelectableListItemBindingImpl extends SelectableListItemBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Every view in this layout takes part in an expression, so none needs to be found only by id.
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * Bits 0x1 to 0x4 match LiveData fields 0 to 2: text, selected and icon. 0x8 means the view
   * model was replaced, and 0x10 means a full rebind.
   */
  private long mDirtyFlags = -1;

  public SelectableListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The four slots are the root (0), icon (1), title (2) and check mark (3), matching the casts
    // below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private SelectableListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Three local field slots let the base class observe text, selected and icon separately.
    super(bindingComponent, root, 3
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.checkmark.setTag(null);
    this.icon.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.title.setTag(null);
    setRootTag(root);
    // The constructor ends dirty, so the first rebind fills all three views even before a view
    // model is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x10L;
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
    if (BR.viewModel == variableId) {
      setViewModel((com.esri.utilities.SelectableListItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.esri.utilities.SelectableListItemViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only BR._all (a new LiveData value) marks the field dirty.
    if (fieldId != BR._all) {
      return false;
    }
    // An unknown slot falls through to false, which schedules no rebind.
    switch (localFieldId) {
      case 0 :
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      case 1 :
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      case 2 :
        synchronized(this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Taking and zeroing the bits under the lock lets a change that lands during this pass
      // request a later pass instead of being lost.
      mDirtyFlags = 0;
    }
    com.esri.utilities.SelectableListItemViewModel viewModel = mViewModel;
    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelText = null;
    java.lang.String viewModelTextGetValue = null;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelSelected = null;
    boolean viewModelSelectedGetValue = false;
    androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> viewModelIcon = null;
    android.graphics.drawable.Drawable viewModelIconGetValue = null;

    if ((dirtyFlags & 0x1fL) != 0) {

      // Each field mask is its own bit plus 0x8 and 0x10. For example, a new selected value sets
      // only 0x2, so 0x1a matches while 0x19 and 0x1c do not, and only the check mark is updated.
      if ((dirtyFlags & 0x19L) != 0) {
        if (viewModel != null) {
          // read viewModel.text
          viewModelText = viewModel.getText();
        }
        updateLiveDataRegistration(0, viewModelText);
        if (viewModelText != null) {
          // read viewModel.text.getValue()
          viewModelTextGetValue = viewModelText.getValue();
        }
      }
      if ((dirtyFlags & 0x1aL) != 0) {
        if (viewModel != null) {
          // read viewModel.selected
          viewModelSelected = viewModel.getSelected();
        }
        // safeUnbox turns a null Boolean, from a missing view model or an unset value, into false,
        // so the check mark is hidden.
        updateLiveDataRegistration(1, viewModelSelected);
        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.selected.getValue())
        viewModelSelectedGetValue = ViewDataBinding.safeUnbox((viewModelSelected != null) ? viewModelSelected.getValue() : null);
      }
      if ((dirtyFlags & 0x1cL) != 0) {
        if (viewModel != null) {
          // read viewModel.icon
          viewModelIcon = viewModel.getIcon();
        }
        updateLiveDataRegistration(2, viewModelIcon);
        if (viewModelIcon != null) {
          // read viewModel.icon.getValue()
          viewModelIconGetValue = viewModelIcon.getValue();
        }
      }
    }
    if ((dirtyFlags & 0x19L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelTextGetValue);
    }
    // INVISIBLE rather than GONE keeps the check mark's space in the layout while the row is
    // unselected.
    if ((dirtyFlags & 0x1aL) != 0) {

      // read viewModel.selected.getValue() ? View.VISIBLE : View.INVISIBLE
      this.checkmark.setVisibility(viewModelSelectedGetValue ? View.VISIBLE : View.INVISIBLE);
    }
    if ((dirtyFlags & 0x1cL) != 0) {

      // A null icon is hidden with GONE, so its space collapses, unlike the check mark's.
      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.icon, viewModelIconGetValue);
      // read viewModel.icon.getValue() == null ? View.GONE : View.VISIBLE
      this.icon.setVisibility((viewModelIconGetValue == null) ? View.GONE : View.VISIBLE);
    }
  }
}
