/*
 * Keeps the start screen's two sign-in buttons and its progress bar in step with the view model,
 * and forwards button clicks to it. Changes are tracked as bits in mDirtyFlags: 0x1 when the
 * isSigningIn LiveData reports a new value, 0x2 when a new view model is set, and 0x4 for a full
 * invalidation. setViewModel and onFieldChange set bits and request a rebind; executeBindings
 * later takes and clears the bits and updates only what they cover. Clicks go through two listener
 * objects that call back into _internalCallbackOnClick with their source ids.
 */
package com.esri.workforce.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.esri.workforce.R;

public class StartFragmentBindingImpl extends StartFragmentBinding implements com.esri.workforce.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Views that have an id but no bound expression are located by id and placed at indexes 5 to 7
    // of the bindings array; indexes 0 to 4 hold views found through their binding tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.backgroundView, 5);
    sViewsWithIds.put(R.id.buttonView, 6);
    sViewsWithIds.put(R.id.workforceLogo, 7);
  }

  @Nullable
  private final android.view.View.OnClickListener mCallback12;
  @Nullable
  private final android.view.View.OnClickListener mCallback11;
  /**
   * Starts with every bit set, but the constructor's invalidateAll narrows it to 0x4 before any
   * binding pass runs.
   */
  private long mDirtyFlags = -1L;

  public StartFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The layout has 8 views to map, so the bindings array has 8 slots, indexes 0 to 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private StartFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local observable slot, used for the isSigningIn LiveData that executeBindings registers
    // as slot 0.
    super(bindingComponent, root, 1
        , (com.google.android.material.button.MaterialButton) bindings[1]
        , (android.widget.ImageView) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        , (com.google.android.material.button.MaterialButton) bindings[2]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ProgressBar) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[7]
        );
    // Clears the binding tags that were used to locate these views, now that the array is filled.
    this.arcgisSignIn.setTag(null);
    this.enterpriseSignIn.setTag(null);
    this.logoImageView.setTag(null);
    this.progressBar.setTag(null);
    this.start.setTag(null);
    // Tags the root so the view can later be mapped back to this binding.
    setRootTag(root);
    // Each listener carries its source id back to _internalCallbackOnClick, which picks the
    // sign-in call from that id.
    mCallback12 = new com.esri.workforce.generated.callback.OnClickListener(this, 2);
    mCallback11 = new com.esri.workforce.generated.callback.OnClickListener(this, 1);
    // Forces the first pass to attach the listeners and read the view model state.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs because 0x4 alone already passes every check in executeBindings:
        // both 0x4 & 0x7 and 0x4 & 0x4 are nonzero.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit, including one from a changed LiveData value, means executeBindings still
        // has work to do.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 11 is the id of the viewModel variable
    if (11 == variableId) {
      setViewModel((com.esri.workforce.StartViewModel) variable);
    }
    else {
      // Returning false tells the caller that this binding has no variable with that id.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.esri.workforce.StartViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x2 makes the next pass reread isSigningIn from the new model and move the LiveData
      // registration to it.
      mDirtyFlags |= 0x2L;
    }
    // Announces the @Bindable property to observers of this binding; the view refresh itself
    // happens in the rebind requested next.
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the slot passed to updateLiveDataRegistration(0, ...). Returning true makes
    // the base class request a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelIsSigningIn((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelIsSigningIn(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsSigningIn, int fieldId) {
    // field id 0 means the whole value changed
    if (fieldId == 0) {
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
      // Taking and clearing the bits under the lock means a change that arrives during this pass
      // sets fresh bits and gets its own rebind instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsSigningIn = null;
    boolean viewModelIsSigningInUnboxed = false;
    int ProgressBarAndroidVisibleViewVisibleInvisible = 0;
    int viewModelIsSigningInViewInvisibleViewVisible = 0;
    java.lang.Boolean viewModelIsSigningInGet = null;
    com.esri.workforce.StartViewModel viewModel = mViewModel;

    if ((dirtyFlags & 0x7L) != 0) {

      if (viewModel != null) {
        // read viewModel.isSigningIn
        viewModelIsSigningIn = viewModel.isSigningIn();
      }
      // Moves the observer to the current LiveData. When the model is null this passes null, which
      // drops any earlier registration.
      updateLiveDataRegistration(0, viewModelIsSigningIn);


      // A null model, a null LiveData or a null value all unbox to false, so the buttons are shown
      // and the progress bar is hidden.
      if (viewModelIsSigningIn != null) {
        // read viewModel.isSigningIn.getValue()
        viewModelIsSigningInGet = viewModelIsSigningIn.getValue();
      }
      // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isSigningIn.getValue())
      viewModelIsSigningInUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsSigningInGet);
      if((dirtyFlags & 0x7L) != 0) {
        if(viewModelIsSigningInUnboxed) {
            dirtyFlags |= 0x10L;
            dirtyFlags |= 0x40L;
        }
        else {
            dirtyFlags |= 0x8L;
            dirtyFlags |= 0x20L;
        }
      }
      // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isSigningIn.getValue()) ? View.VISIBLE : View.INVISIBLE
      ProgressBarAndroidVisibleViewVisibleInvisible = ((viewModelIsSigningInUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
      // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isSigningIn.getValue()) ? View.INVISIBLE : View.VISIBLE
      viewModelIsSigningInViewInvisibleViewVisible = ((viewModelIsSigningInUnboxed) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
    }
    if ((dirtyFlags & 0x4L) != 0) {

      // The listeners and the margin adapter are set only on a full invalidation (bit 0x4), not on
      // each state change.
      this.arcgisSignIn.setOnClickListener(mCallback11);
      this.enterpriseSignIn.setOnClickListener(mCallback12);
      com.esri.utilities.BindingUtilsKt.bindMarginBottomFromNavigationBar(this.logoImageView, 0.0f);
    }
    if ((dirtyFlags & 0x7L) != 0) {

      // The buttons and the progress bar take opposite visibilities, and INVISIBLE keeps their
      // space in the layout. For example, a value of true gives both buttons INVISIBLE and the
      // progress bar VISIBLE.
      this.arcgisSignIn.setVisibility(viewModelIsSigningInViewInvisibleViewVisible);
      this.enterpriseSignIn.setVisibility(viewModelIsSigningInViewInvisibleViewVisible);
      this.progressBar.setVisibility(ProgressBarAndroidVisibleViewVisibleInvisible);
    }
  }
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    com.esri.workforce.StartViewModel viewModel = mViewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;



    viewModelJavaLangObjectNull = (viewModel) != (null);
    // With no view model set, a click does nothing.
    if (viewModelJavaLangObjectNull) {




      // Source id 1 comes from mCallback11 on arcgisSignIn, and id 2 from mCallback12 on
      // enterpriseSignIn.
      switch(sourceId) {
        case 1: {
          viewModel.signInToOnline();
          break;
        }
        case 2: {
          viewModel.signInToEnterprise();
          break;
        }
      }
    }
  }

}
