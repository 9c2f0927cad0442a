/*
 * Keeps an action sheet's title in step with its ActionSheetViewModel. setViewModel records the
 * model, marks dirty bit 0x1 and requests a rebind. executeBindings then reads the title and sets
 * both the text and the visibility of titleTextView. The action list is only located by id and
 * receives no data here. mDirtyFlags is shared between the setters and the rebind pass under a
 * lock on the binding.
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

public class ActionSheetBindingImpl extends ActionSheetBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The RecyclerView is found by its id and stored in slot 2 of the mapped array. Slot 0 is the
    // root and slot 1 the title.
    sViewsWithIds.put(R.id.actionList, 2);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * Begins at -1 until the constructor's invalidateAll sets it to 0x2.
   */
  private long mDirtyFlags = -1;

  public ActionSheetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ActionSheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleTextView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 is the full-refresh bit. Together with 0x1 it forms the 0x3 mask that executeBindings
      // checks.
      mDirtyFlags = 0x2L;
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
    // Any id other than viewModel returns false and leaves the binding unchanged.
    if (BR.viewModel == variableId) {
      setViewModel((com.esri.utilities.actionsheet.ActionSheetViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.esri.utilities.actionsheet.ActionSheetViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // OR-ing preserves a pending full refresh.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing observable is registered, so there is never a change to handle.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are copied and cleared under the lock, so bits set during this pass wait for the
      // next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.esri.utilities.actionsheet.ActionSheetViewModel viewModel = mViewModel;
    java.lang.String viewModelTitle = null;
    boolean androidTextIsEmptyViewModelTitle = false;
    int androidTextIsEmptyViewModelTitleViewVISIBLEViewGONE = 0;
    if ((dirtyFlags & 0x3L) != 0) {



      // With no model, viewModelTitle stays null. TextUtils.isEmpty treats null as empty, so the
      // title is hidden.
      if (viewModel != null) {
        // read viewModel.title
        viewModelTitle = viewModel.getTitle();
      }


      // read android.text.TextUtils.isEmpty(viewModel.title)
      androidTextIsEmptyViewModelTitle = android.text.TextUtils.isEmpty(viewModelTitle);
      if((dirtyFlags & 0x3L) != 0) {
        if(androidTextIsEmptyViewModelTitle) {
            // These two bits record only which visibility branch applies. They are kept in the
            // local copy and not read again.
            dirtyFlags |= 0x8L;
        }
        else {
            dirtyFlags |= 0x4L;
        }
      }


        // read android.text.TextUtils.isEmpty(viewModel.title) ? View.GONE : View.VISIBLE
        androidTextIsEmptyViewModelTitleViewVISIBLEViewGONE = ((androidTextIsEmptyViewModelTitle) ? (View.GONE) : (View.VISIBLE));
    }
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, viewModelTitle);
      this.titleTextView.setVisibility(androidTextIsEmptyViewModelTitleViewVISIBLEViewGONE);
    }
  }
}
