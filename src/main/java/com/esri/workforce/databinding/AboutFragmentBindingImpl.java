package com.esri.workforce.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.esri.workforce.R;
import com.esri.workforce.profile.AboutViewModel;

public class AboutFragmentBindingImpl extends AboutFragmentBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to their slots in the bindings array. Slots 0 to 3 are not listed here. They are
   * the root and the three text views with bound text, and the constructor clears their tags.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.app_version_row, 4);
    sViewsWithIds.put(R.id.app_version_title, 5);
    sViewsWithIds.put(R.id.build_row, 6);
    sViewsWithIds.put(R.id.licensing_row, 7);
    sViewsWithIds.put(R.id.contributors_row, 8);
    sViewsWithIds.put(R.id.acknowledgements_row, 9);
    sViewsWithIds.put(R.id.learn_more_row, 10);
    sViewsWithIds.put(R.id.powered_by_row, 11);
    sViewsWithIds.put(R.id.provide_feedback_row, 12);
    sViewsWithIds.put(R.id.copyright_guide, 13);
  }
  @NonNull
  private final com.google.android.material.textview.MaterialTextView mboundView1;
  @NonNull
  private final com.google.android.material.textview.MaterialTextView mboundView2;

  private long mDirtyFlags = -1L;

  public AboutFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 14 is the size of the bindings array, covering slots 0 through 13.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private AboutFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (com.google.android.material.textview.MaterialTextView) bindings[9],
        (LinearLayout) bindings[4], (com.google.android.material.textview.MaterialTextView) bindings[5],
        (LinearLayout) bindings[6], (com.google.android.material.textview.MaterialTextView) bindings[8],
        (com.google.android.material.textview.MaterialTextView) bindings[3], (Guideline) bindings[13],
        (com.google.android.material.textview.MaterialTextView) bindings[10], (com.google.android.material.textview.MaterialTextView) bindings[7],
        (LinearLayout) bindings[11], (com.google.android.material.textview.MaterialTextView) bindings[12], (ConstraintLayout) bindings[0]
        );
    // The tags used to locate these views are cleared once the views are held in fields.
    this.copyright.setTag(null);
    this.mboundView1 = (com.google.android.material.textview.MaterialTextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (com.google.android.material.textview.MaterialTextView) bindings[2];
    this.mboundView2.setTag(null);
    this.userInfoGroup.setTag(null);
    setRootTag(root);
    // Marks everything dirty so the first binding pass fills the views, even before a view model
    // is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This is an assignment, not an OR. Any pending 0x1 bit is replaced, which loses nothing
      // because either bit triggers the same refresh.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit means a pass is pending. There are no child bindings to ask as well.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 11 is the variable id this binding uses for viewModel, the same id passed to
    // notifyPropertyChanged below. Any other id returns false, to tell the caller the variable
    // does not belong to this layout.
    if (11 == variableId) {
      setViewModel((AboutViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable AboutViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // OR keeps a pending 0x2 bit from invalidateAll as well.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    // No observable fields are registered (the local field count is 0), so a field change never
    // triggers a rebind here.
    return false;
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and cleared together under the lock. A change that arrives while
      // binding runs then sets new flags and schedules another pass instead of being wiped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelBuildNumber = null;
    java.lang.String viewModelVersion = null;
    java.lang.String viewModelCopyrightYear = null;
    com.esri.workforce.profile.AboutViewModel viewModel = mViewModel;
    java.lang.String viewModelCopyrightViewResourcesString = null;

    // Either flag causes a refresh. For example, 0x1 after setViewModel or 0x2 after invalidateAll
    // both give a nonzero result with 0x3.
    if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.copyrightYear
                    viewModelCopyrightYear = viewModel.getCopyrightYear();
                    // read viewModel.buildNumber
                    viewModelBuildNumber = viewModel.getBuildNumber();
                    // read viewModel.version
                    viewModelVersion = viewModel.getVersion();
                }


                // format @string/copyright_format with viewModel.copyrightYear
                viewModelCopyrightViewResourcesString = String.format(copyright.getResources().getString(R.string.copyright_format), viewModelCopyrightYear);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.copyright, viewModelCopyrightViewResourcesString);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelVersion);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelBuildNumber);
    }
  }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
