/*
 * Binds the main screen's wide-layout views to a MainViewModel. The constructor captures views
 * from the inflated hierarchy into fixed slots, creates four click callbacks and marks every
 * binding dirty. LiveData change notifications and setViewModel set bits in mDirtyFlags under the
 * object lock and request a rebind. executeBindings later takes those bits, recomputes only the
 * values whose masks overlap them, and writes the results into the views. The load error and the
 * loading state together decide which of the map, error panel, loading panel and content panel are
 * visible, and clicks are routed by callback id back into the view model.
 */
package com.esri.workforce.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.workforce.BindingUtilsKt;
import com.esri.workforce.R;
import com.esri.workforce.generated.callback.OnClickListener;

/**
 * Implements OnClickListener.Listener so that each OnClickListener built with an id reports clicks
 * to _internalCallbackOnClick with that id.
 */
public class MainFragmentBindingW601dpImpl extends MainFragmentBinding implements OnClickListener.Listener {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Views that have ids but no bound values go into slots 12 to 16. The views that
    // executeBindings touches occupy slots 0 to 11, with the root layout at 0.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.progressBar, 12);
    sViewsWithIds.put(R.id.bottomSheetContainer, 13);
    sViewsWithIds.put(R.id.actionsBottomNavigationView, 14);
    sViewsWithIds.put(R.id.loadErrorImage, 15);
    sViewsWithIds.put(R.id.loadErrorTitle, 16);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout loadErrorLayout;
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout loadingLayout;
  @NonNull
  private final androidx.coordinatorlayout.widget.CoordinatorLayout contentLayout;
  // variables
  @Nullable
  private final android.view.View.OnClickListener mCallback96;
  @Nullable
  private final android.view.View.OnClickListener mCallback94;
  @Nullable
  private final android.view.View.OnClickListener mCallback95;
  @Nullable
  private final android.view.View.OnClickListener mCallback93;

  public MainFragmentBindingW601dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 17 is the size of the slot array that mapBindings fills, one entry for each index from 0 to
    // 16.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private MainFragmentBindingW601dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 4 is the count of local observable fields, matching LiveData ids 0 to 3 in onFieldChange.
    // The remaining arguments hand each slot's view to the base class fields.
    super(bindingComponent, root, 4
        , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[14]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
        , (android.widget.FrameLayout) bindings[13]
        , (com.esri.workforce.compass.MapViewCompassButton) bindings[5]
        , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[4]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[16]
        , (androidx.appcompat.widget.Toolbar) bindings[3]
        , (com.esri.arcgisruntime.mapping.view.MapView) bindings[1]
        , (android.widget.ProgressBar) bindings[12]
        , (android.widget.TextView) bindings[8]
        , (android.widget.ImageButton) bindings[9]
        );
    // Tags on the captured views are cleared now that each view is held in a field.
    this.assignmentsListToolbar.setTag(null);
    this.compassButton.setTag(null);
    this.gpsButton.setTag(null);
    this.loadErrorSubtitle.setTag(null);
    this.mainToolbar.setTag(null);
    this.mapView.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.loadErrorLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[10];
    this.loadErrorLayout.setTag(null);
    this.loadingLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
    this.loadingLayout.setTag(null);
    this.contentLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[6];
    this.contentLayout.setTag(null);
    this.sortSpinner.setTag(null);
    this.workerStatusSpinner.setTag(null);
    // Stores this binding on the root view so it can be looked up from that view.
    setRootTag(root);
    // listeners
    mCallback96 = new OnClickListener(this, 4);
    // Each callback carries the id that _internalCallbackOnClick switches on. They are attached to
    // views only during the first full executeBindings pass, not here.
    mCallback94 = new OnClickListener(this, 2);
    mCallback95 = new OnClickListener(this, 3);
    mCallback93 = new OnClickListener(this, 1);
    // Marks everything dirty so the first rebind sets the listeners, padding and all view state.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x40 is the all-bindings bit, and every mask tested in executeBindings includes it, so
        // one pass refreshes every view. Only 0x40 also triggers the listeners, padding and
        // compass link. Assigning instead of OR-ing drops narrower bits, since 0x40 already covers
        // them.
        mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Any set bit means executeBindings still has work. Reading under the lock sees the latest
    // bits written by change callbacks.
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
    // Variable id 2 goes to the toolbar view model and id 11 to the main view model. Any other id
    // is left unset and reported with false.
    if (2 == variableId) {
      setAssignmentsListToolbarViewModel((com.esri.workforce.AssignmentListToolbarViewModel) variable);
    }
    else if (11 == variableId) {
      setViewModel((com.esri.workforce.MainViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAssignmentsListToolbarViewModel(@Nullable com.esri.workforce.AssignmentListToolbarViewModel assignmentsListToolbarViewModel) {
    this.mAssignmentsListToolbarViewModel = assignmentsListToolbarViewModel;
  }
  @Override
  public void setViewModel(@Nullable com.esri.workforce.MainViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
        // 0x20 falls inside every view-model-dependent mask (0x61, 0x62, 0x64, 0x68 and 0x6c). A
        // new view model therefore re-reads every LiveData and re-registers observers on the new
        // instances, but the work gated only by 0x40, such as attaching listeners, is not
        // repeated.
        mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateLiveDataRegistration in executeBindings: 0 is the
    // GPS image, 1 the worker status image, 2 the load error and 3 the loading flag. Unknown ids
    // report no change.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelGpsToolImage((androidx.lifecycle.MediatorLiveData<android.graphics.drawable.Drawable>) object, fieldId);
      case 1 :
        return onChangeViewModelWorkerStatusImage((androidx.lifecycle.LiveData<android.graphics.drawable.Drawable>) object, fieldId);
      case 2 :
        return onChangeViewModelLoadError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
      case 3 :
        return onChangeViewModelIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelGpsToolImage(androidx.lifecycle.MediatorLiveData<android.graphics.drawable.Drawable> ViewModelGpsToolImage, int fieldId) {
    // fieldId 0 signals that the LiveData value itself changed. Setting bit 0x1 makes the next
    // pass redo only the GPS image path, and returning true asks the base class to schedule that
    // pass.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelWorkerStatusImage(androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> ViewModelWorkerStatusImage, int fieldId) {
    // Same pattern with bit 0x2, which only the 0x62 mask picks up, for the worker status image.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelLoadError(androidx.lifecycle.LiveData<java.lang.String> ViewModelLoadError, int fieldId) {
    // Bit 0x4 feeds masks 0x64 and 0x6c, so an error change updates the map, GPS button, error
    // panel and subtitle as well as content visibility.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelIsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
    // Bit 0x8 feeds masks 0x68 and 0x6c, which cover the loading panel and the content panel.
    if (fieldId == 0) {
      synchronized(this) {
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
      // The flags are copied and cleared under the lock, so a change that arrives mid-pass sets
      // fresh bits and causes another pass rather than being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    android.graphics.drawable.Drawable gpsImage = null;
    com.esri.workforce.MainViewModel viewModel = mViewModel;
    androidx.lifecycle.LiveData<java.lang.String> viewModelLoadError = null;
    int loadErrorLayoutVisibility = 0;
    boolean viewModelIsLoadingGetValue = false;
    androidx.lifecycle.MediatorLiveData<android.graphics.drawable.Drawable> viewModelGpsToolImage = null;
    java.lang.String viewModelLoadErrorValue = null;
    boolean viewModelLoadErrorValueNull = false;
    android.graphics.drawable.Drawable workerStatusImage = null;
    androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> viewModelWorkerStatusImage = null;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsLoading = null;
    int loadingLayoutVisibility = 0;
    int mapViewVisibility = 0;
    java.lang.Boolean viewModelIsLoadingValue = null;
    boolean viewModelNotLoading = false;
    int contentLayoutVisibility = 0;

    // 0x6f is the union of the value masks below. When none of their bits is set, all LiveData
    // reading is skipped.
    if ((dirtyFlags & 0x6fL) != 0) {


      if ((dirtyFlags & 0x61L) != 0) {
        if (viewModel != null) {
          // read viewModel.getGpsToolImage()
          viewModelGpsToolImage = viewModel.getGpsToolImage();
        }
        // Called even with null, so the observer in slot 0 is moved off a previous view model's
        // LiveData. Later changes arrive as local field 0.
        updateLiveDataRegistration(0, viewModelGpsToolImage);


        if (viewModelGpsToolImage != null) {
          // read viewModel.getGpsToolImage().getValue()
          gpsImage = viewModelGpsToolImage.getValue();
        }
      }
      if ((dirtyFlags & 0x62L) != 0) {
        if (viewModel != null) {
          // read viewModel.getWorkerStatusImage()
          viewModelWorkerStatusImage = viewModel.getWorkerStatusImage();
        }
        updateLiveDataRegistration(1, viewModelWorkerStatusImage);


        if (viewModelWorkerStatusImage != null) {
          // read viewModel.getWorkerStatusImage().getValue()
          workerStatusImage = viewModelWorkerStatusImage.getValue();
        }
      }
      // The 0x6c mask is used rather than 0x64 because content visibility also needs the error
      // state when only isLoading changed. For example, flags of 0x8 alone still enter this block.
      if ((dirtyFlags & 0x6cL) != 0) {
        if (viewModel != null) {
          // read viewModel.getLoadError()
          viewModelLoadError = viewModel.getLoadError();
        }
        updateLiveDataRegistration(2, viewModelLoadError);


        if (viewModelLoadError != null) {
          // read viewModel.getLoadError().getValue()
          viewModelLoadErrorValue = viewModelLoadError.getValue();
        }


        // read viewModel.getLoadError().getValue() == null
        viewModelLoadErrorValueNull = (viewModelLoadErrorValue) == (null);
        if ((dirtyFlags & 0x64L) != 0) {
          if (viewModelLoadErrorValueNull) {
            dirtyFlags |= 0x400L;
          }
          else {
            dirtyFlags |= 0x200L;
          }
        }
        // Bit 0x4000 records a null error within this pass. The block after the loading read
        // checks it to decide whether the loading state should drive content visibility.
        if ((dirtyFlags & 0x6cL) != 0) {
          if (viewModelLoadErrorValueNull) {
            dirtyFlags |= 0x4000L;
          }
          else {
            dirtyFlags |= 0x2000L;
          }
        }


        // Example: an error value of "Timeout" gives the map and GPS button GONE and the error
        // panel VISIBLE, and a null error gives the reverse.
        if ((dirtyFlags & 0x64L) != 0) {
          // read viewModel.getLoadError().getValue() == null ? View.VISIBLE : View.GONE
          mapViewVisibility = ((viewModelLoadErrorValueNull) ? (View.VISIBLE) : (View.GONE));
          if (viewModelLoadErrorValue != null) {
            dirtyFlags |= 0x100L;
          }
          else {
            dirtyFlags |= 0x80L;
          }
          // read viewModel.getLoadError().getValue() != null ? View.VISIBLE : View.GONE
          loadErrorLayoutVisibility = ((viewModelLoadErrorValue != null) ? (View.VISIBLE) : (View.GONE));
        }
      }
      // Entered for bit 0x8, 0x20 or 0x40. The mask leaves out the error bit because the loading
      // panel depends only on isLoading.
      if ((dirtyFlags & 0x68L) != 0) {
        if (viewModel != null) {
          // read viewModel.isLoading()
          viewModelIsLoading = viewModel.isLoading();
        }
        updateLiveDataRegistration(3, viewModelIsLoading);


        if (viewModelIsLoading != null) {
          // read viewModel.isLoading().getValue()
          viewModelIsLoadingValue = viewModelIsLoading.getValue();
        }
        // safeUnbox turns a null Boolean, coming from a missing view model, LiveData or value,
        // into false, so the loading panel defaults to GONE.
        viewModelIsLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingValue);


        if ((dirtyFlags & 0x68L) != 0) {
          if (viewModelIsLoadingGetValue) {
            dirtyFlags |= 0x1000L;
          }
          else {
            dirtyFlags |= 0x800L;
          }
        }


        // read viewModel.isLoading().getValue() ? View.VISIBLE : View.GONE
        loadingLayoutVisibility = ((viewModelIsLoadingGetValue) ? (View.VISIBLE) : (View.GONE));
      }
    }
    // the loading state only matters for the content when there is no load error
    if ((dirtyFlags & 0x4000L) != 0) {
      // Re-read here because when only 0x4 is dirty the loading block above is skipped, yet
      // content visibility still needs the current loading value.
      if (viewModel != null) {
        // read viewModel.isLoading()
        viewModelIsLoading = viewModel.isLoading();
      }
      updateLiveDataRegistration(3, viewModelIsLoading);


      viewModelIsLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoading != null ? viewModelIsLoading.getValue() : viewModelIsLoadingValue);
      if ((dirtyFlags & 0x68L) != 0) {
        if (!viewModelIsLoadingGetValue) {
          dirtyFlags |= 0x800L;
        }
        else {
          dirtyFlags |= 0x1000L;
        }
      }
      viewModelNotLoading = !viewModelIsLoadingGetValue;
    }
    if ((dirtyFlags & 0x6cL) != 0) {
      // content is shown only without a load error and while nothing is loading
      if (!viewModelLoadErrorValueNull) {
        viewModelNotLoading = false;
      }
      if (viewModelNotLoading) {
        dirtyFlags |= 0x10000L;
      }
      else {
        dirtyFlags |= 0x8000L;
      }
      // Example: a null error with isLoading false gives VISIBLE. A null error with isLoading
      // true, or any non-null error, gives GONE.
      contentLayoutVisibility = (viewModelNotLoading) ? (View.VISIBLE) : (View.GONE);
    }


    // Views are written only after every value is computed, each under the same mask that produced
    // its value, so a view whose inputs did not change keeps its state.
    if ((dirtyFlags & 0x6cL) != 0) {


      this.contentLayout.setVisibility(contentLayoutVisibility);
    }
    if ((dirtyFlags & 0x68L) != 0) {


      this.loadingLayout.setVisibility(loadingLayoutVisibility);
    }
    if ((dirtyFlags & 0x64L) != 0) {


      this.gpsButton.setVisibility(mapViewVisibility);
      this.mapView.setVisibility(mapViewVisibility);
      this.loadErrorLayout.setVisibility(loadErrorLayoutVisibility);
    }
    // Runs only on a full invalidation. Listeners, window padding and the compass link are set
    // here and are not redone when the view model changes.
    if ((dirtyFlags & 0x40L) != 0) {


      BindingUtilsKt.applySystemWindowPadding(this.mainToolbar, false, true, false, false);
      BindingUtilsKt.applySystemWindowPadding(this.rootLayout, false, false, false, true);
      // Callback 94 goes on the toolbar, 93 on the GPS button, 95 on the sort spinner and 96 on
      // the worker status spinner. This pairs callback ids 2, 1, 3 and 4 with those views.
      this.assignmentsListToolbar.setOnClickListener(mCallback94);
      // Links the compass button to the map view from this same binding.
      this.compassButton.setMapView(mapView);
      this.gpsButton.setOnClickListener(mCallback93);
      this.sortSpinner.setOnClickListener(mCallback95);
      this.workerStatusSpinner.setOnClickListener(mCallback96);
    }
    if ((dirtyFlags & 0x61L) != 0) {

      // A null drawable, coming from a missing view model or an unset LiveData, is passed through
      // as is.
      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.gpsButton, gpsImage);
    }
    if ((dirtyFlags & 0x62L) != 0) {

      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.workerStatusSpinner, workerStatusImage);
    }
    if ((dirtyFlags & 0x64L) != 0) {

      // The subtitle shows the raw error string. With a null error it receives null while its
      // panel is GONE.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loadErrorSubtitle, viewModelLoadErrorValue);
    }
  }
  /**
   * Receives the id given to each OnClickListener. With no view model set, clicks are ignored.
   */
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;
    // viewModel
    com.esri.workforce.MainViewModel viewModel = mViewModel;



    // Id 1 comes from the GPS button, 3 from the sort spinner and 4 from the worker status
    // spinner.
    switch(sourceId) {
      case 3: {
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




          viewModel.showSortSpinner();
        }
        break;
      }
      case 1: {
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




          viewModel.onGpsToolClick();
        }
        break;
      }
      case 4: {
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




          viewModel.showWorkerStatusSpinner();
        }
        break;
      }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      0x1L: viewModel.gpsToolImage
      0x2L: viewModel.workerStatusImage
      0x4L: viewModel.loadError
      0x8L: viewModel.isLoading
      0x20L: viewModel
      0x40L: all bindings
      0x4000L: viewModel.loadError value is null
    flag mapping end*/
}
