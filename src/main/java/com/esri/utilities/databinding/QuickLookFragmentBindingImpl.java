/*
 * Binds a QuickLookViewModel to the quick look layout. Setting the view model through setVariable
 * or setViewModel, or a new value of its title LiveData, sets bits in mDirtyFlags and requests a
 * rebind. executeBindings later reads and clears those bits and writes the title to the toolbar.
 * The pager and the snackbar area are only looked up by id. mDirtyFlags is shared between the
 * setters and executeBindings, so each access holds the object's lock.
 */
package com.esri.utilities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.esri.utilities.BR;
import com.esri.utilities.R;

/**
 * Shows the view model's title ("n of m") in the quick look toolbar.
 */
public class QuickLookFragmentBindingImpl extends QuickLookFragmentBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The pager and the snackbar area have ids but no expressions.
    sViewsWithIds.put(R.id.view_pager, 2);
    sViewsWithIds.put(R.id.snackbar_area, 3);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * 0x1 means the title LiveData changed, 0x2 the view model was replaced, 0x4 a full rebind.
   */
  private long mDirtyFlags = -1;

  public QuickLookFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a four-slot array: slot 0 is the root, slot 1 is the toolbar found through
    // its binding tag, and slots 2 and 3 are the views listed in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private QuickLookFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[3]
        , (androidx.viewpager.widget.ViewPager) bindings[2]
        );
    this.quickLookToolbar.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Starting dirty makes the first rebind write the title even if no view model is ever set, in
    // which case the toolbar gets a null title.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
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
      setViewModel((com.esri.utilities.attachments.QuickLookViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.esri.utilities.attachments.QuickLookViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning true lets the base class schedule a rebind; any other slot or property id returns
    // false and changes nothing.
    if (localFieldId == 0 && fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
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
      // Because the bits are cleared under the lock, a change that arrives while bindings run sets
      // fresh bits and gets its own pass.
      mDirtyFlags = 0;
    }
    com.esri.utilities.attachments.QuickLookViewModel viewModel = mViewModel;
    androidx.lifecycle.LiveData<java.lang.String> viewModelTitle = null;
    java.lang.String viewModelTitleGetValue = null;

    if ((dirtyFlags & 0x7L) != 0) {

      if (viewModel != null) {
        // read viewModel.title
        viewModelTitle = viewModel.getTitle();
      }
      // Moves the slot 0 observer to the current title LiveData, so a replaced view model stops
      // feeding updates; with null, the old observer is simply dropped.
      updateLiveDataRegistration(0, viewModelTitle);
      if (viewModelTitle != null) {
        // read viewModel.title.getValue()
        viewModelTitleGetValue = viewModelTitle.getValue();
      }
    }
    if ((dirtyFlags & 0x7L) != 0) {

      this.quickLookToolbar.setTitle(viewModelTitleGetValue);
    }
  }
}
