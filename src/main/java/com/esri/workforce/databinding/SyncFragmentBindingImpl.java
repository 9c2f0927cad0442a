/*
 * Keeps the sync panel's two action texts, the action button color and the progress bar in step
 * with four LiveData values of the view model, and sends action button clicks to syncNow. Bits in
 * mDirtyFlags record what changed: 0x1 for primary text, 0x2 for isSyncing, 0x4 for secondary
 * text, 0x8 for button color, 0x10 for a new view model and 0x20 for a full invalidation. Each
 * change handler sets one bit, and executeBindings rereads only the LiveData whose mask matches,
 * so one changed value does not refresh the others.
 */
package com.esri.workforce.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.esri.workforce.R;

public class SyncFragmentBindingImpl extends SyncFragmentBinding implements com.esri.workforce.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Indexes 6 to 11 are views found by id only; indexes 0 to 5 are found through their binding
    // tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.separator, 6);
    sViewsWithIds.put(R.id.headerButton, 7);
    sViewsWithIds.put(R.id.closeButton, 8);
    sViewsWithIds.put(R.id.titleTextView, 9);
    sViewsWithIds.put(R.id.actionButtonLayout, 10);
    sViewsWithIds.put(R.id.editedAssignmentsRecyclerView, 11);
  }

  /**
   * Sits at index 5 of the bindings array and is kept privately, because the base class has no
   * field for this progress bar.
   */
  @NonNull
  private final android.widget.ProgressBar mboundView5;
  @Nullable
  private final android.view.View.OnClickListener mCallback40;
  /**
   * All bits are set at first; the constructor's invalidateAll replaces this value with 0x20.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public SyncFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 12 slots, one per mapped view, indexes 0 to 11.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private SyncFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Four observable slots, numbered 0 to 3 to match the cases in onFieldChange and the
    // updateLiveDataRegistration calls.
    super(bindingComponent, root, 4
        , (com.google.android.material.button.MaterialButton) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
        , (com.google.android.material.textview.MaterialTextView) bindings[3]
        , (com.google.android.material.textview.MaterialTextView) bindings[4]
        , (com.google.android.material.button.MaterialButton) bindings[8]
        , (androidx.recyclerview.widget.RecyclerView) bindings[11]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (com.google.android.material.button.MaterialButton) bindings[7]
        , (android.view.View) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (com.google.android.material.textview.MaterialTextView) bindings[9]
        );
    // Clears the binding tags used to locate these views, now that the array is filled.
    this.actionButton.setTag(null);
    this.actionPrimaryText.setTag(null);
    this.actionSecondaryText.setTag(null);
    this.header.setTag(null);
    this.mboundView5 = (android.widget.ProgressBar) bindings[5];
    this.mboundView5.setTag(null);
    this.syncPanel.setTag(null);
    setRootTag(root);
    // Source id 1 is passed back to _internalCallbackOnClick, which ignores it.
    mCallback40 = new com.esri.workforce.generated.callback.OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x20 is part of every mask checked in executeBindings (0x31, 0x32, 0x34, 0x38 and 0x20).
        // The next pass therefore updates every view and attaches the listener and the elevation
        // adapter.
        mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit means a binding pass is still due.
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
      setViewModel((com.esri.workforce.sync.SyncViewModel) variable);
    }
    else {
      // Ids other than 11 are not handled here and are reported as unset.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.esri.workforce.sync.SyncViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x10 is in each of the four LiveData masks, so all four values are reread and
      // reregistered against the new model.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Each case matches the slot number used when that LiveData was registered. Returning true
    // makes the base class request a rebind, and unknown slots return false.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelActionButtonPrimaryText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeViewModelIsSyncing((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
      case 2 :
        return onChangeViewModelActionButtonSecondaryText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
      case 3 :
        return onChangeViewModelActionButtonColor((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
    }
    return false;
  }
  // field id 0 means the whole value changed
  private boolean onChangeViewModelActionButtonPrimaryText(androidx.lifecycle.LiveData<java.lang.String> ViewModelActionButtonPrimaryText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          // Bit 0x1 limits the next pass to the 0x31 block and the primary text.
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelIsSyncing(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsSyncing, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          // Bit 0x2 reruns only the isSyncing read and the progress bar visibility.
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelActionButtonSecondaryText(androidx.lifecycle.LiveData<java.lang.String> ViewModelActionButtonSecondaryText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          // Bit 0x4 reruns only the secondary text read and its setText.
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelActionButtonColor(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelActionButtonColor, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          // Bit 0x8 reruns only the color read and the background tint.
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and zeroing the flags under the lock lets a value that changes during this pass
      // set new bits and trigger another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelActionButtonPrimaryTextGet = null;
    androidx.lifecycle.LiveData<java.lang.String> viewModelActionButtonPrimaryText = null;
    java.lang.Integer viewModelActionButtonColorGet = null;
    androidx.lifecycle.LiveData<java.lang.String> viewModelActionButtonSecondaryText = null;
    androidx.lifecycle.LiveData<java.lang.Integer> viewModelActionButtonColor = null;
    com.esri.workforce.sync.SyncViewModel viewModel = mViewModel;
    java.lang.String viewModelActionButtonSecondaryTextGet = null;
    boolean viewModelIsSyncingUnboxed = false;
    int ProgressBarAndroidVisibleViewVisibleGone = 0;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsSyncing = null;
    java.lang.Boolean viewModelIsSyncingGet = null;

    // 0x3f covers all six change bits. Each inner mask is one LiveData's own bit plus 0x10 and
    // 0x20.
    if ((dirtyFlags & 0x3fL) != 0) {


      // Example: if only isSyncing changed, dirtyFlags is 0x2. Since 0x2 & 0x31 is 0, this block
      // is skipped and the primary text is neither reread nor reset.
      if ((dirtyFlags & 0x31L) != 0) {

          if (viewModel != null) {
            // read viewModel.actionButtonPrimaryText
            viewModelActionButtonPrimaryText = viewModel.getActionButtonPrimaryText();
          }
          // With a null model this passes null, which drops any earlier observer in slot 0; the
          // same holds for slots 1 to 3 below.
          updateLiveDataRegistration(0, viewModelActionButtonPrimaryText);


          if (viewModelActionButtonPrimaryText != null) {
            // read viewModel.actionButtonPrimaryText.getValue()
            viewModelActionButtonPrimaryTextGet = viewModelActionButtonPrimaryText.getValue();
          }
      }
      if ((dirtyFlags & 0x32L) != 0) {

          if (viewModel != null) {
            // read viewModel.isSyncing
            viewModelIsSyncing = viewModel.isSyncing();
          }
          updateLiveDataRegistration(1, viewModelIsSyncing);


          // A null model, a null LiveData or a null value unboxes to false, which hides the
          // progress bar.
          if (viewModelIsSyncing != null) {
            // read viewModel.isSyncing.getValue()
            viewModelIsSyncingGet = viewModelIsSyncing.getValue();
          }
          // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isSyncing.getValue())
          viewModelIsSyncingUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsSyncingGet);
        if((dirtyFlags & 0x32L) != 0) {
          if(viewModelIsSyncingUnboxed) {
              dirtyFlags |= 0x80L;
          }
          else {
              dirtyFlags |= 0x40L;
          }
        }
          // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isSyncing.getValue()) ? View.VISIBLE : View.GONE
          ProgressBarAndroidVisibleViewVisibleGone = ((viewModelIsSyncingUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      }
      if ((dirtyFlags & 0x34L) != 0) {

          if (viewModel != null) {
            // read viewModel.actionButtonSecondaryText
            viewModelActionButtonSecondaryText = viewModel.getActionButtonSecondaryText();
          }
          updateLiveDataRegistration(2, viewModelActionButtonSecondaryText);


          if (viewModelActionButtonSecondaryText != null) {
            // read viewModel.actionButtonSecondaryText.getValue()
            viewModelActionButtonSecondaryTextGet = viewModelActionButtonSecondaryText.getValue();
          }
      }
      if ((dirtyFlags & 0x38L) != 0) {

          if (viewModel != null) {
            // read viewModel.actionButtonColor
            viewModelActionButtonColor = viewModel.getActionButtonColor();
          }
          updateLiveDataRegistration(3, viewModelActionButtonColor);


          if (viewModelActionButtonColor != null) {
            // read viewModel.actionButtonColor.getValue()
            viewModelActionButtonColorGet = viewModelActionButtonColor.getValue();
          }
      }
    }
    // Runs on a color change, a new model or a full invalidation.
    if ((dirtyFlags & 0x38L) != 0) {
      // background tint lists need API 21
      if(getBuildSdkInt() >= 21) {

        // The color is converted because the background tint takes a ColorStateList, not a single
        // color value.
        this.actionButton.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(viewModelActionButtonColorGet));
      }
    }
    if ((dirtyFlags & 0x20L) != 0) {

      // The listener and the elevation adapter are attached once, on full invalidation, not on
      // each LiveData change.
      this.actionButton.setOnClickListener(mCallback40);
      com.esri.utilities.BindingUtilsKt.bindElevationToScrollViewScrollPosition(this.header, this.editedAssignmentsRecyclerView, this.separator);
    }
    if ((dirtyFlags & 0x31L) != 0) {

      // Runs on bit 0x1, 0x10 or 0x20. The text is whatever the LiveData held, and it stays null
      // when no model is set.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionPrimaryText, viewModelActionButtonPrimaryTextGet);
    }
    if ((dirtyFlags & 0x34L) != 0) {

      // Runs on bit 0x4, 0x10 or 0x20, following the same null handling as the primary text.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionSecondaryText, viewModelActionButtonSecondaryTextGet);
    }
    if ((dirtyFlags & 0x32L) != 0) {

      // GONE removes the progress bar from the layout when not syncing, whereas INVISIBLE would
      // keep its space.
      this.mboundView5.setVisibility(ProgressBarAndroidVisibleViewVisibleGone);
    }
  }
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    com.esri.workforce.sync.SyncViewModel viewModel = mViewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;



    viewModelJavaLangObjectNull = (viewModel) != (null);
    // Without a view model, a click is ignored.
    if (viewModelJavaLangObjectNull) {




      // Every click on actionButton reaches this call, because it is the only view given
      // mCallback40.
      viewModel.syncNow();
    }
  }

}
