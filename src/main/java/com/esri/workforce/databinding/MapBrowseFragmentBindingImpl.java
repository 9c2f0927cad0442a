/*
 * Binds a map browse layout to a MapBrowseViewModel. The empty-state title and subtitle texts come
 * from two LiveData strings, and the empty-state panel is shown only while the subtitle value is
 * non-null. Changes to either LiveData, or a new view model, set bits in mDirtyFlags under the
 * lock and request a rebind. executeBindings later takes those bits, re-reads only the affected
 * LiveData and writes the texts and panel visibility.
 */
package com.esri.workforce.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.workforce.R;

public class MapBrowseFragmentBindingImpl extends MapBrowseFragmentBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Slots 4 to 7 hold views that have ids but no bound values. Slots 0 to 3 are the root, the
    // empty-state panel, the title and the subtitle.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.maps_toolbar, 4);
    sViewsWithIds.put(R.id.swiperefresh, 5);
    sViewsWithIds.put(R.id.map_list, 6);
    sViewsWithIds.put(R.id.separator, 7);
  }
  // views
  @NonNull
  private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout emptyStateLayout;

  public MapBrowseFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 is the slot count, covering indices 0 to 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private MapBrowseFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // There are 2 local fields: the title LiveData at 0 and the subtitle LiveData at 1.
    super(bindingComponent, root, 2
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (com.google.android.material.appbar.MaterialToolbar) bindings[4]
        , (android.view.View) bindings[7]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
        );
    this.emptyStateSubtitle.setTag(null);
    this.emptyStateTitle.setTag(null);
    this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.emptyStateLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.emptyStateLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is the all-bindings bit and sits in both masks 0xd and 0xe, so one pass refreshes
        // the title, the subtitle and the panel.
        mDirtyFlags = 0x8L;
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
    // Only variable id 11 is accepted. Any other id returns false and changes nothing.
    if (11 == variableId) {
      setViewModel((com.esri.workforce.browse.MapBrowseViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.esri.workforce.browse.MapBrowseViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
        // 0x4 is in both masks, so a new view model re-reads and re-registers both LiveData
        // objects.
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelEmptyStateTitle((androidx.lifecycle.MediatorLiveData<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeViewModelEmptyStateSubtitle((androidx.lifecycle.MediatorLiveData<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelEmptyStateTitle(androidx.lifecycle.MediatorLiveData<java.lang.String> ViewModelEmptyStateTitle, int fieldId) {
    // fieldId 0 means the LiveData's value changed. Bit 0x1 redoes only the title path, and
    // returning true schedules a rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelEmptyStateSubtitle(androidx.lifecycle.MediatorLiveData<java.lang.String> ViewModelEmptyStateSubtitle, int fieldId) {
    // Bit 0x2 redoes the subtitle text and the panel visibility together.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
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
      // Copying and clearing under the lock keeps a change that arrives during the pass for the
      // next pass.
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    java.lang.String viewModelEmptyStateTitleValue = null;
    androidx.lifecycle.MediatorLiveData<java.lang.String> viewModelEmptyStateTitle = null;
    com.esri.workforce.browse.MapBrowseViewModel viewModel = mViewModel;
    java.lang.String viewModelEmptyStateSubtitleValue = null;
    int emptyStateLayoutVisibility = 0;
    androidx.lifecycle.MediatorLiveData<java.lang.String> viewModelEmptyStateSubtitle = null;

    if ((dirtyFlags & 0xfL) != 0) {


      if ((dirtyFlags & 0xdL) != 0) {
        if (viewModel != null) {
          // read viewModel.getEmptyStateTitle()
          viewModelEmptyStateTitle = viewModel.getEmptyStateTitle();
        }
        // Called even when the LiveData is null, so slot 0 stops observing a previous view model's
        // title.
        updateLiveDataRegistration(0, viewModelEmptyStateTitle);


        if (viewModelEmptyStateTitle != null) {
          // read viewModel.getEmptyStateTitle().getValue()
          viewModelEmptyStateTitleValue = viewModelEmptyStateTitle.getValue();
        }
      }
      if ((dirtyFlags & 0xeL) != 0) {
        if (viewModel != null) {
          // read viewModel.getEmptyStateSubtitle()
          viewModelEmptyStateSubtitle = viewModel.getEmptyStateSubtitle();
        }
        updateLiveDataRegistration(1, viewModelEmptyStateSubtitle);


        if (viewModelEmptyStateSubtitle != null) {
          // read viewModel.getEmptyStateSubtitle().getValue()
          viewModelEmptyStateSubtitleValue = viewModelEmptyStateSubtitle.getValue();
        }



        // read viewModel.getEmptyStateSubtitle().getValue() == null ? View.GONE : View.VISIBLE
        emptyStateLayoutVisibility = ((viewModelEmptyStateSubtitleValue) == (null)) ? (View.GONE) : (View.VISIBLE);
        if ((dirtyFlags & 0xeL) != 0) {
          if ((viewModelEmptyStateSubtitleValue) == (null)) {
            dirtyFlags |= 0x20L;
          }
          else {
            dirtyFlags |= 0x10L;
          }
        }
      }
    }
    // The subtitle text and the panel visibility share mask 0xe because both come from the
    // subtitle value. Example: a subtitle of "No maps" shows the panel with that text, while a
    // null subtitle hides the whole panel even when a title is set.
    if ((dirtyFlags & 0xeL) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emptyStateSubtitle, viewModelEmptyStateSubtitleValue);
      this.emptyStateLayout.setVisibility(emptyStateLayoutVisibility);
    }
    // The title is written under 0xd. A null title clears its text without affecting the panel.
    if ((dirtyFlags & 0xdL) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emptyStateTitle, viewModelEmptyStateTitleValue);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      0x1L: viewModel.emptyStateTitle
      0x2L: viewModel.emptyStateSubtitle
      0x4L: viewModel
      0x8L: all bindings
      0x10L / 0x20L: viewModel.emptyStateSubtitle value is set / is null
    flag mapping end*/
}
