/*
 * Connects a main screen layout to a MainViewModel: it finds the layout's views, watches four of
 * the view model's LiveData values (GPS tool image, worker status image, load error, loading flag)
 * and pushes them into images and into the visibility of the map, GPS button, error and loading
 * panels and bottom sheet. Setters and LiveData callbacks only OR bits into mDirtyFlags under this
 * object's lock and ask for a rebind. executeBindings later takes and clears those bits and
 * updates just the views whose inputs changed. Click listeners carry numeric ids back to
 * _internalCallbackOnClick, which calls view model methods for ids 1, 3 and 4 when a view model is
 * set.
 */
package com.esri.workforce.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.esri.workforce.BindingUtilsKt;
import com.esri.workforce.R;

/**
 * Implements the click callback interface so that each listener built in the constructor reports
 * back here with the small id it was given.
 */
public class MainFragmentBindingImpl extends MainFragmentBinding implements com.esri.workforce.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other bound layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps these four view ids to slots 12 to 15 of the bindings array, so mapBindings fills
        // those slots by view id; the other slots are filled from the views' binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressBar, 12);
        sViewsWithIds.put(R.id.loadErrorImage, 13);
        sViewsWithIds.put(R.id.loadErrorTitle, 14);
        sViewsWithIds.put(R.id.actionsBottomNavigationView, 15);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout paddedFrameLayout;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout loadingContainer;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout errorContainer;
    // variables
    @Nullable
    private final android.view.View.OnClickListener workerStatusSpinnerListener;
    @Nullable
    private final android.view.View.OnClickListener assignmentsListToolbarListener;
    @Nullable
    private final android.view.View.OnClickListener sortSpinnerListener;
    @Nullable
    private final android.view.View.OnClickListener gpsButtonListener;
    /**
     * Bits 0x1, 0x2, 0x4 and 0x8 mark a change in GPS image, worker status image, load error and
     * loading flag; 0x20 marks a new view model and 0x40 a full rebind. It starts as all ones
     * until the constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;
    public MainFragmentBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 16 slots, which covers indices 0 to 15 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private MainFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots, matching the local field ids 0 to 3 handled in
        // onFieldChange.
        super(bindingComponent, root, 4
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[11]
            , (com.esri.workforce.compass.MapViewCompassButton) bindings[4]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (com.esri.arcgisruntime.mapping.view.MapView) bindings[1]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageButton) bindings[10]
            );
        // Clearing the tags that mapBindings used to find the views leaves them free for other
        // use.
        this.assignmentsListToolbar.setTag(null);
        this.bottomSheetContainer.setTag(null);
        this.compassButton.setTag(null);
        this.gpsButton.setTag(null);
        this.loadErrorSubtitle.setTag(null);
        this.mainToolbar.setTag(null);
        this.mapView.setTag(null);
        this.paddedFrameLayout = (android.widget.FrameLayout) bindings[0];
        this.paddedFrameLayout.setTag(null);
        this.loadingContainer = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
        this.loadingContainer.setTag(null);
        this.errorContainer = (androidx.constraintlayout.widget.ConstraintLayout) bindings[6];
        this.errorContainer.setTag(null);
        this.sortSpinner.setTag(null);
        this.workerStatusSpinner.setTag(null);
        setRootTag(root);
        // listeners
        workerStatusSpinnerListener = new com.esri.workforce.generated.callback.OnClickListener(this, 4);
        assignmentsListToolbarListener = new com.esri.workforce.generated.callback.OnClickListener(this, 2);
        sortSpinnerListener = new com.esri.workforce.generated.callback.OnClickListener(this, 3);
        gpsButtonListener = new com.esri.workforce.generated.callback.OnClickListener(this, 1);
        // Schedules the first pass with bit 0x40, which also runs the one-time listener, padding
        // and compass setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; that is enough because 0x40 is inside every mask tested
                // in executeBindings, so every view is rewritten.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left set, whether from a setter, a LiveData change or invalidateAll, means
            // executeBindings has not yet consumed it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 2 and 11 are the only two variables this layout accepts; any other id returns false
        // and changes nothing.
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
    public void setAssignmentsListToolbarViewModel(@Nullable com.esri.workforce.AssignmentListToolbarViewModel AssignmentsListToolbarViewModel) {
        // Stores the reference without setting a dirty bit or requesting a rebind.
        this.mAssignmentsListToolbarViewModel = AssignmentsListToolbarViewModel;
    }
    @Override
    public void setViewModel(@Nullable com.esri.workforce.MainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is in every value mask, so a new view model re-reads and re-registers all
            // four LiveData sources.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration in executeBindings,
        // which is why each case casts to the LiveData type kept in that slot.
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
        // Only field id 0, the whole-value change, marks the GPS image dirty; returning true tells
        // the base class a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelWorkerStatusImage(androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> ViewModelWorkerStatusImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoadError(androidx.lifecycle.LiveData<java.lang.String> ViewModelLoadError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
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
        // Takes the bits and clears the shared field in one locked step, so a change that arrives
        // while views are being updated sets fresh bits and schedules another pass instead of
        // being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MediatorLiveData<android.graphics.drawable.Drawable> viewModelGpsToolImage = null;
        com.esri.workforce.MainViewModel viewModel = mViewModel;
        boolean viewModelLoadErrorIsNullAndNotLoading = false;
        int viewModelLoadErrorIsNullViewGoneViewVisible = 0;
        android.graphics.drawable.Drawable viewModelGpsToolImageGetValue = null;
        android.graphics.drawable.Drawable viewModelWorkerStatusImageGetValue = null;
        int viewModelLoadErrorIsNullViewVisibleViewGone = 0;
        java.lang.String viewModelLoadErrorGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsLoading = null;
        int viewModelLoadErrorIsNullViewGoneViewGone = 0;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> viewModelWorkerStatusImage = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelLoadError = null;
        boolean viewModelLoadErrorIsNull = false;
        java.lang.Boolean viewModelIsLoadingGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoading = false;
        int viewModelIsLoadingViewNotLoadingViewGoneViewNotLoading = 0;

        // 0x6f is the union of all value masks; when only 0x40 is involved the masks still match,
        // because 0x40 is part of each.
        if ((dirtyFlags & 0x6fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getGpsToolImage()
                        viewModelGpsToolImage = viewModel.getGpsToolImage();
                    }
                    // Re-points slot 0 at the current LiveData, or at null when there is no view
                    // model, so later changes to it reach onChangeViewModelGpsToolImage.
                    updateLiveDataRegistration(0, viewModelGpsToolImage);


                    if (viewModelGpsToolImage != null) {
                        // read viewModel.getGpsToolImage().getValue()
                        viewModelGpsToolImageGetValue = viewModelGpsToolImage.getValue();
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
                        viewModelWorkerStatusImageGetValue = viewModelWorkerStatusImage.getValue();
                    }
            }
            // Mask 0x6c includes the loading bit 0x8, so a change in loading alone also re-reads
            // the load error, since the bottom sheet depends on both.
            if ((dirtyFlags & 0x6cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getLoadError()
                        viewModelLoadError = viewModel.getLoadError();
                    }
                    updateLiveDataRegistration(2, viewModelLoadError);


                    if (viewModelLoadError != null) {
                        // read viewModel.getLoadError().getValue()
                        viewModelLoadErrorGetValue = viewModelLoadError.getValue();
                    }


                    // read viewModel.loadError == null
                    viewModelLoadErrorIsNull = (viewModelLoadErrorGetValue) == (null);
                // Bits from 0x80 upward are set only on this local copy and record which branch
                // was taken; of them, only 0x4000 is tested later.
                if((dirtyFlags & 0x64L) != 0) {
                    if(viewModelLoadErrorIsNull) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                // 0x4000 marks that there is no load error, which is the only case where the
                // bottom sheet needs the loading flag.
                if((dirtyFlags & 0x6cL) != 0) {
                    if(viewModelLoadErrorIsNull) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
            // For example, a load error of "x" gives GONE here for the GPS button and map and
            // VISIBLE for the error container; a null error gives the reverse.
            if((dirtyFlags & 0x64L) != 0) {
                // read viewModel.loadError == null ? View.VISIBLE : View.GONE
                viewModelLoadErrorIsNullViewVisibleViewGone = ((viewModelLoadErrorIsNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    if(!viewModelLoadErrorIsNull) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                // read viewModel.loadError == null ? View.GONE : View.VISIBLE
                viewModelLoadErrorIsNullViewGoneViewVisible = ((viewModelLoadErrorIsNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            }

            // Runs for a loading change, a new view model or a full rebind, and feeds the loading
            // container.
            long flagDirtyFlag = dirtyFlags & 0x68L;
            if (flagDirtyFlag != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLoading()
                        viewModelIsLoading = viewModel.isLoading();
                    }
                    updateLiveDataRegistration(3, viewModelIsLoading);


                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading().getValue()
                        viewModelIsLoadingGetValue = viewModelIsLoading.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading().getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoading = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);

                    if (flagDirtyFlag != 0) {
                        // safeUnbox turns a null Boolean into false, so an unset loading value
                        // hides the loading container.
                        if (androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoading) {
                            dirtyFlags |= 0x1000L;
                        } else {
                            dirtyFlags |= 0x800L;
                        }
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading().getValue()) ? View.VISIBLE : View.GONE
                    viewModelIsLoadingViewNotLoadingViewGoneViewNotLoading = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }

        // set only when viewModel.loadError == null
        long viewModelIsLoadingFlagDirtyFlag = dirtyFlags & 0x4000L;
        // Reached only when the load error is null; it reads the loading flag again because this
        // path can run when mask 0x68 was not, for instance after a load error change alone.
        if (viewModelIsLoadingFlagDirtyFlag != 0) {

                if (viewModel != null) {
                    // read viewModel.isLoading()
                    viewModelIsLoading = viewModel.isLoading();
                }
                updateLiveDataRegistration(3, viewModelIsLoading);

                if (viewModelIsLoading != null) {
                    // read viewModel.isLoading().getValue()
                    viewModelIsLoadingGetValue = viewModelIsLoading.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading().getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoading = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);

                if((dirtyFlags & 0x68L) != 0) {
                        if (!androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoading) {
                            dirtyFlags |= 0x800L;
                        } else {
                            dirtyFlags |= 0x1000L;
                        }
                }

                // Example: no error and loading false gives true, so the bottom sheet becomes
                // VISIBLE; loading true gives false and hides it.
                viewModelLoadErrorIsNullAndNotLoading = !androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoading;
        }

        // This result is valid only together with the 0x4000 block above, which filled
        // viewModelLoadErrorIsNullAndNotLoading when there is no error.
        long flagDirtyFlag = dirtyFlags & 0x6cL;
        if (flagDirtyFlag != 0) {

            // Any load error forces the bottom sheet hidden whatever the loading flag says.
            if(!viewModelLoadErrorIsNull) {
                    viewModelLoadErrorIsNullAndNotLoading = false;
                }
            if(flagDirtyFlag != 0) {
                if(viewModelLoadErrorIsNullAndNotLoading) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }

            // read viewModel.loadError == null && !viewModel.isLoading ? View.VISIBLE : View.GONE
            viewModelLoadErrorIsNullViewGoneViewGone = ((viewModelLoadErrorIsNullAndNotLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Runs only on a full rebind; setting a view model alone never repeats this wiring.
        if ((dirtyFlags & 0x40L) != 0) {

            this.assignmentsListToolbar.setOnClickListener(assignmentsListToolbarListener);
            BindingUtilsKt.applySystemTopWindowPaddingToBottomSheet(this.bottomSheetContainer, true);
            // Links the compass button to the map view in this layout.
            this.compassButton.setMapView(this.mapView);
            this.gpsButton.setOnClickListener(gpsButtonListener);
            BindingUtilsKt.applySystemWindowPadding(this.mainToolbar, false, true, false, false);
            BindingUtilsKt.applySystemWindowPadding(this.paddedFrameLayout, false, false, false, true);
            this.sortSpinner.setOnClickListener(sortSpinnerListener);
            this.workerStatusSpinner.setOnClickListener(workerStatusSpinnerListener);
        }
        // The bottom sheet shows only when there is no load error and loading is false.
        if ((dirtyFlags & 0x6cL) != 0) {

                this.bottomSheetContainer.setVisibility(viewModelLoadErrorIsNullViewGoneViewGone);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // A null drawable from a missing view model or unset LiveData is passed through to the
            // GPS button as is.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.gpsButton, viewModelGpsToolImageGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // The GPS button and map share one value and the error container takes the opposite
            // one, so exactly one of map or error panel is shown; the subtitle shows the error
            // text, or null when there is none.
            this.gpsButton.setVisibility(viewModelLoadErrorIsNullViewVisibleViewGone);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loadErrorSubtitle, viewModelLoadErrorGetValue);
            this.mapView.setVisibility(viewModelLoadErrorIsNullViewVisibleViewGone);
            this.errorContainer.setVisibility(viewModelLoadErrorIsNullViewGoneViewVisible);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // VISIBLE while loading is true, GONE when false or unset.
            this.loadingContainer.setVisibility(viewModelIsLoadingViewNotLoadingViewGoneViewNotLoading);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // Shows the worker status image on the worker status spinner view, updated only when
            // that LiveData, the view model or a full rebind is dirty.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.workerStatusSpinner, viewModelWorkerStatusImageGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads the view model once so every case acts on the same instance even if setViewModel
        // runs meanwhile.
        com.esri.workforce.MainViewModel viewModel = mViewModel;



        // sourceId is the id given to the listener in the constructor; with no view model set, a
        // click does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel.onGpsToolClick()
                boolean viewModelJavaLangObjectNull1 = false;
                // viewModel != null
                viewModelJavaLangObjectNull1 = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull1) {




                    viewModel.onGpsToolClick();
                }
                break;
            }
            case 3: {
                // viewModel.showSortSpinner()
                boolean viewModelJavaLangObjectNull1 = false;
                // viewModel != null
                viewModelJavaLangObjectNull1 = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull1) {




                    viewModel.showSortSpinner();
                }
                break;
            }
            case 4: {
                // viewModel.showWorkerStatusSpinner()
                boolean viewModelJavaLangObjectNull1 = false;
                // viewModel != null
                viewModelJavaLangObjectNull1 = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull1) {




                    viewModel.showWorkerStatusSpinner();
                }
                break;
            }
        }
    }
}
