/*
 * Keeps the list footer in step with an AssignmentFooterViewModel: its title goes into
 * footerTitle, and its showFooter LiveData decides whether the whole footer root is VISIBLE or
 * GONE. Three dirty bits drive this: 0x1 when the observed LiveData reports a change, 0x2 when a
 * new view model is set, and 0x4 for a full invalidate. executeBindings reads the title only for
 * 0x2 or 0x4, but re-registers and re-reads showFooter for any of the three. As a result, a
 * LiveData change refreshes visibility without touching the text.
 */
package com.esri.workforce.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.esri.workforce.R;
import com.esri.workforce.assignmentList.AssignmentFooterViewModel;

public class AssignmentListFooterBindingImpl extends AssignmentListFooterBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Gives separator slot 2 and footer_subtitle slot 3; slots 0 and 1, the root and footerTitle,
    // are not listed here.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.separator, 2);
    sViewsWithIds.put(R.id.footer_subtitle, 3);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public AssignmentListFooterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private AssignmentListFooterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observable slot, index 0, which executeBindings uses for the showFooter LiveData.
    super(bindingComponent, root, 1
        , (TextView) bindings[3]
        , (TextView) bindings[1]
        , (View) bindings[2]
        );
    // initialize fields
    this.footerTitle.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 is part of both masks 0x6 and 0x7, so the next pass refreshes both the title and the
      // visibility.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 11 is accepted; any other id leaves state unchanged and returns false.
    if (11 == variableId) {
      setViewModel((AssignmentFooterViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable
      AssignmentFooterViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the LiveData registered in executeBindings; no other slot is registered.
        return onChangeViewModelShowFooter((LiveData) observable, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelShowFooter(LiveData<Boolean> viewModelShowFooter,
      int fieldId) {
    switch (fieldId) {
      // Returning true after setting 0x1 tells ViewDataBinding a rebind is needed; other field ids
      // are ignored.
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    // localize variables for thread safety
    // viewModel
    AssignmentFooterViewModel viewModel = mViewModel;
    // viewModel.showFooter
    LiveData<Boolean> viewModelShowFooter = null;
    // viewModel.showFooter.getValue(), null read as false
    boolean javaLangBooleanUnbox = false;
    // viewModelTitle
    String viewModelTitle = null;
    int viewModelShowFooterBooleanViewVISIBLEViewGONE = 0;

    // The title depends only on which model is set, so a LiveData change (0x1 alone) skips this
    // block.
    if ((dirtyFlags & 0x6L) != 0) {

      if (viewModel != null) {
        // read viewModel.getTitle()
        viewModelTitle = viewModel.getTitle();
      }
    }

    if ((dirtyFlags & 0x7L) != 0) {

      if (viewModel != null) {
        // read viewModel.showFooter
        viewModelShowFooter = viewModel.getShowFooter();
      }
      // Runs even with a null LiveData, which drops the earlier registration; when the model
      // changes, it moves observation to the new model's LiveData.
      updateLiveDataRegistration(0, viewModelShowFooter);


      // safeUnbox turns a null value into false, so a LiveData that holds no value yet hides the
      // footer.
      if (viewModelShowFooter != null) {
        // read viewModel.showFooter.getValue()
        javaLangBooleanUnbox = ViewDataBinding.safeUnbox(viewModelShowFooter.getValue());
      }
      dirtyFlags |= javaLangBooleanUnbox ? 0x10L : 0x8L;


      // read (viewModel.showFooter.getValue()) ? (View.VISIBLE) : (View.GONE)
      viewModelShowFooterBooleanViewVISIBLEViewGONE = ((javaLangBooleanUnbox) ? (View.VISIBLE) : (View.GONE));
    }
    if ((dirtyFlags & 0x6L) != 0) {
      TextViewBindingAdapter.setText(this.footerTitle, viewModelTitle);
    }
    if ((dirtyFlags & 0x7L) != 0) {
      // Example: a model is set whose showFooter holds true, so flags are 0x2 and the footer is
      // VISIBLE. The LiveData then posts false, onChangeViewModelShowFooter sets 0x1, and the next
      // pass skips the title and sets GONE.
      this.mboundView0.setVisibility(viewModelShowFooterBooleanViewVISIBLEViewGONE);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
