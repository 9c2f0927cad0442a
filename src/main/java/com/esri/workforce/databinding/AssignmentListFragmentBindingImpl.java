/*
 * Connects the assignment list screen's views to an AssignmentListViewModel through the data
 * binding library. Each LiveData the view model exposes has its own bit in mDirtyFlags. A value
 * change sets that bit, and the next executeBindings pass re-reads only the values and views whose
 * bits are set. setViewModel sets a bit that makes every value be read again. invalidateAll sets
 * the bit that also does the one-time wiring: the header elevation helper and the filter button's
 * click callback. Clicks on that button go through _internalCallbackOnClick to the current view
 * model.
 */
package com.esri.workforce.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.workforce.R;

public class AssignmentListFragmentBindingImpl extends AssignmentListFragmentBinding implements com.esri.workforce.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout pulls in no included layouts, so mapBindings has no nested bindings
     * to build.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 12–16 of the bindings array so mapBindings can find these views by
     * id; the other slots, 0–11, are found through the tags that the constructor clears afterward.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.headerButton, 12);
        sViewsWithIds.put(R.id.searchButton, 13);
        sViewsWithIds.put(R.id.cancelSearchButton, 14);
        sViewsWithIds.put(R.id.searchTabLayout, 15);
        sViewsWithIds.put(R.id.separator, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Layout views that bindings change but that the superclass does not expose: containers whose
     * visibility follows isSearching and showEmptyMessage, and, in mboundView11, the empty-state
     * subtitle text.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView4;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView9;
    @NonNull
    private final android.widget.TextView mboundView11;
    // listeners
    private final android.view.View.OnClickListener mCallback43;

    /**
     * Public entry point; mapBindings walks the inflated view tree once and fills a 17-slot array,
     * indices 0 to 16, that the private constructor reads by index.
     */
    public AssignmentListFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    /**
     * The array indices must match the slots that mapBindings filled; a wrong index here would put
     * the wrong view into a field or make the cast fail.
     */
    private AssignmentListFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the count of observed LiveData slots and matches localFieldIds 0–7 in
        // onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 8
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ProgressBar) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (com.google.android.material.tabs.TabLayout) bindings[15]
            , (androidx.appcompat.widget.SearchView) bindings[5]
            , (android.view.View) bindings[16]
            );
        // Clears the tags that were used to find each view, so the tag is free for other use once
        // the view is found.
        this.assignmentRecyclerView.setTag(null);
        this.barcodeImage.setTag(null);
        this.emptyStateTitle.setTag(null);
        this.headerView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView9 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.optionSpinner.setTag(null);
        this.progressBar.setTag(null);
        this.searchView.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding(root) returns it.
        setRootTag(root);
        // listeners
        mCallback43 = new com.esri.workforce.generated.callback.OnClickListener(this, 1);
        // The click callback is already built at this point, so the first binding pass can attach
        // it to optionSpinner.
        invalidateAll();
    }

    /**
     * Replaces the flags with only bit 0x200 rather than OR-ing. Every mask in executeBindings
     * includes 0x200, so the next pass reads every LiveData and also runs the block that only runs
     * on a full invalidation. The field starts with all bits set, and the constructor's call to
     * this method sets it to 0x200.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /**
     * True while any bit, for a field, the view model or a full invalidation, is waiting for
     * executeBindings to clear it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any id it does not handle, so a caller can tell that the variable does not
     * belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11 is the same id that setViewModel passes to notifyPropertyChanged, so this is how a
        // generic caller sets the view model.
        if (11 == variableId) {
            setViewModel((com.esri.workforce.assignmentList.AssignmentListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Any object, including null, is stored before the flag is set, so the pass that follows reads
     * the new reference.
     */
    @Override
    public void setViewModel(@Nullable com.esri.workforce.assignmentList.AssignmentListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x100 is part of every per-field mask (0x301, 0x302 … 0x380), so a new view
            // model causes all eight LiveData values to be read and registered again.
            mDirtyFlags |= 0x100L;
        }
        // Tells observers of this binding that its view model changed, then schedules a pass
        // rather than binding at once.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    /**
     * Called when a registered LiveData emits; localFieldId is the slot number that
     * executeBindings gave to updateLiveDataRegistration, so the order of these cases must match
     * those slot numbers.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEmptyStateSubtitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelSearchHintText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelSelectedFilterText((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelShowProgress((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelEmptyStateTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelSearchString((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelIsSearching((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeViewModelShowEmptyMessage((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
        }
        // Any slot outside 0–7 returns false, which asks for no rebind.
        return false;
    }
    /**
     * Each handler below follows the same rule: only fieldId 0 sets its bit, one bit per slot,
     * from 0x1 for slot 0 up to 0x80 for slot 7. Returning true asks the framework to schedule a
     * rebind.
     */
    private boolean onChangeViewModelEmptyStateSubtitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelEmptyStateSubtitle, int fieldId) {
        // For a LiveData the whole value counts as the change, which arrives as fieldId 0; any
        // other id leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSearchHintText(androidx.lifecycle.LiveData<java.lang.String> ViewModelSearchHintText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedFilterText(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelSelectedFilterText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowProgress(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewModelShowProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmptyStateTitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelEmptyStateTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSearchString(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSearchString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSearching(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsSearching, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowEmptyMessage(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewModelShowEmptyMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets a new bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The locals start at null, 0 or false. A value is only applied to a view when its group's
        // mask matches, so an unread default never reaches a view.
        java.lang.String viewModelEmptyStateSubtitleGetValue = null;
        java.lang.String viewModelSearchHintTextGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelSelectedFilterText = 0;
        com.esri.workforce.assignmentList.AssignmentListViewModel viewModel = mViewModel;
        int recyclerViewVisibility = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelSelectedFilterText = null;
        java.lang.Integer viewModelSelectedFilterTextGetValue = null;
        java.lang.String viewModelEmptyStateTitleGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelEmptyStateTitle = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelEmptyStateSubtitle = null;
        int progressBarVisibility = 0;
        java.lang.Boolean viewModelIsSearchingGetValue = null;
        int viewModelIsSearchingGetValueViewGONEViewVISIBLE = 0;
        java.lang.Boolean viewModelShowEmptyMessageGetValue = null;
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> viewModelShowProgress = null;
        java.lang.Boolean viewModelShowProgressGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSearchHintText = null;
        int viewModelIsSearchingGetValueViewVISIBLEViewGONE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowProgressGetValue = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsSearchingGetValue = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowEmptyMessageGetValue = false;
        int viewModelShowEmptyMessageGetValueViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> viewModelShowEmptyMessage = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsSearching = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSearchString = null;
        java.lang.String viewModelSearchStringGetValue = null;
        boolean textUtilsIsEmptyViewModelSearchStringGetValue = false;
        int textUtilsIsEmptyViewModelSearchStringGetValueViewVISIBLEViewGONE = 0;

        // 0x3ff covers the eight field bits plus 0x100 and 0x200; if none is set, no value is read
        // and no view changes.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // Each group runs when its own bit, the view-model bit or the full-invalidation bit is
            // set. For example, a change only to searchString sets 0x20, so only the 0x320 group
            // and the barcodeImage update run.
            if ((dirtyFlags & 0x301L) != 0) {

                    // With a null view model the LiveData stays null; passing null to
                    // updateLiveDataRegistration stops observing slot 0, and the text is set to
                    // null.
                    if (viewModel != null) {
                        // read viewModel.emptyStateSubtitle
                        viewModelEmptyStateSubtitle = viewModel.getEmptyStateSubtitle();
                    }
                    // Registration is renewed on every pass, so after the view model changes, slot
                    // 0 observes the new view model's LiveData instead of the old one's.
                    updateLiveDataRegistration(0, viewModelEmptyStateSubtitle);


                    if (viewModelEmptyStateSubtitle != null) {
                        // read viewModel.emptyStateSubtitle.getValue()
                        viewModelEmptyStateSubtitleGetValue = viewModelEmptyStateSubtitle.getValue();
                    }
            }
            if ((dirtyFlags & 0x302L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.searchHintText
                        viewModelSearchHintText = viewModel.getSearchHintText();
                    }
                    updateLiveDataRegistration(1, viewModelSearchHintText);


                    if (viewModelSearchHintText != null) {
                        // read viewModel.searchHintText.getValue()
                        viewModelSearchHintTextGetValue = viewModelSearchHintText.getValue();
                    }
            }
            // safeUnbox turns a null Integer into 0, so this group always produces an int for
            // optionSpinner.setText.
            if ((dirtyFlags & 0x304L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.selectedFilterText
                        viewModelSelectedFilterText = viewModel.getSelectedFilterText();
                    }
                    updateLiveDataRegistration(2, viewModelSelectedFilterText);


                    if (viewModelSelectedFilterText != null) {
                        // read viewModel.selectedFilterText.getValue()
                        viewModelSelectedFilterTextGetValue = viewModelSelectedFilterText.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.selectedFilterText.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelSelectedFilterText = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSelectedFilterTextGetValue);
            }
            // showProgress drives two views in opposite ways: true makes the list INVISIBLE, which
            // keeps its layout space, and shows the progress bar; false or null makes the list
            // VISIBLE and the bar GONE.
            if ((dirtyFlags & 0x308L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showProgress
                        viewModelShowProgress = viewModel.getShowProgress();
                    }
                    updateLiveDataRegistration(3, viewModelShowProgress);


                    if (viewModelShowProgress != null) {
                        // read viewModel.showProgress.getValue()
                        viewModelShowProgressGetValue = viewModelShowProgress.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showProgress.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelShowProgressGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowProgressGetValue);
                if((dirtyFlags & 0x308L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelShowProgressGetValue) {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showProgress.getValue()) ? View.INVISIBLE : View.VISIBLE
                    recyclerViewVisibility = ((androidxDatabindingViewDataBindingSafeUnboxViewModelShowProgressGetValue) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showProgress.getValue()) ? View.VISIBLE : View.GONE
                    progressBarVisibility = ((androidxDatabindingViewDataBindingSafeUnboxViewModelShowProgressGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The empty-state title text is passed as it is, with null allowed, to the text
            // adapter.
            if ((dirtyFlags & 0x310L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.emptyStateTitle
                        viewModelEmptyStateTitle = viewModel.getEmptyStateTitle();
                    }
                    updateLiveDataRegistration(4, viewModelEmptyStateTitle);


                    if (viewModelEmptyStateTitle != null) {
                        // read viewModel.emptyStateTitle.getValue()
                        viewModelEmptyStateTitleGetValue = viewModelEmptyStateTitle.getValue();
                    }
            }
            // barcodeImage is VISIBLE when the search string is null or "", and GONE once any text
            // is entered.
            if ((dirtyFlags & 0x320L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.searchString
                        viewModelSearchString = viewModel.getSearchString();
                    }
                    updateLiveDataRegistration(5, viewModelSearchString);


                    if (viewModelSearchString != null) {
                        // read viewModel.searchString.getValue()
                        viewModelSearchStringGetValue = viewModelSearchString.getValue();
                    }


                    // read android.text.TextUtils.isEmpty(viewModel.searchString.getValue())
                    textUtilsIsEmptyViewModelSearchStringGetValue = android.text.TextUtils.isEmpty(viewModelSearchStringGetValue);
                if((dirtyFlags & 0x320L) != 0) {
                    if(textUtilsIsEmptyViewModelSearchStringGetValue) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read android.text.TextUtils.isEmpty(viewModel.searchString.getValue()) ? View.VISIBLE : View.GONE
                    textUtilsIsEmptyViewModelSearchStringGetValueViewVISIBLEViewGONE = ((textUtilsIsEmptyViewModelSearchStringGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // isSearching switches between two containers: true hides mboundView2 (GONE) and shows
            // mboundView4; false or null does the reverse.
            if ((dirtyFlags & 0x340L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isSearching
                        viewModelIsSearching = viewModel.isSearching();
                    }
                    updateLiveDataRegistration(6, viewModelIsSearching);


                    if (viewModelIsSearching != null) {
                        // read viewModel.isSearching.getValue()
                        viewModelIsSearchingGetValue = viewModelIsSearching.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isSearching.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsSearchingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsSearchingGetValue);
                if((dirtyFlags & 0x340L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsSearchingGetValue) {
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x100000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isSearching.getValue()) ? View.VISIBLE : View.GONE
                    viewModelIsSearchingGetValueViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsSearchingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isSearching.getValue()) ? View.GONE : View.VISIBLE
                    viewModelIsSearchingGetValueViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsSearchingGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // A null or false showEmptyMessage hides the empty-state container with GONE.
            if ((dirtyFlags & 0x380L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showEmptyMessage
                        viewModelShowEmptyMessage = viewModel.getShowEmptyMessage();
                    }
                    updateLiveDataRegistration(7, viewModelShowEmptyMessage);


                    if (viewModelShowEmptyMessage != null) {
                        // read viewModel.showEmptyMessage.getValue()
                        viewModelShowEmptyMessageGetValue = viewModelShowEmptyMessage.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showEmptyMessage.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelShowEmptyMessageGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowEmptyMessageGetValue);
                if((dirtyFlags & 0x380L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelShowEmptyMessageGetValue) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showEmptyMessage.getValue()) ? View.VISIBLE : View.GONE
                    viewModelShowEmptyMessageGetValueViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelShowEmptyMessageGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // The view updates below reuse the same masks as the read groups, so a view changes only
        // in a pass that also computed its value.
        if ((dirtyFlags & 0x308L) != 0) {

            this.assignmentRecyclerView.setVisibility(recyclerViewVisibility);
            this.progressBar.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            this.barcodeImage.setVisibility(textUtilsIsEmptyViewModelSearchStringGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emptyStateTitle, viewModelEmptyStateTitleGetValue);
        }
        // Runs only when a full invalidation is pending, not on setViewModel. The elevation helper
        // and the click listener are attached once and do not depend on the view model.
        if ((dirtyFlags & 0x200L) != 0) {

            com.esri.utilities.BindingUtilsKt.bindElevationToScrollViewScrollPosition(this.headerView, this.assignmentRecyclerView, this.separator);
            // The listener forwards to _internalCallbackOnClick with source id 1, which reads
            // mViewModel at click time, so later view model changes need no new listener.
            this.optionSpinner.setOnClickListener(mCallback43);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, viewModelEmptyStateSubtitleGetValue);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            this.mboundView2.setVisibility(viewModelIsSearchingGetValueViewGONEViewVISIBLE);
            this.mboundView4.setVisibility(viewModelIsSearchingGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            this.mboundView9.setVisibility(viewModelShowEmptyMessageGetValueViewVISIBLEViewGONE);
        }
        // Passes an int, so the TextView overload that takes a string resource id is used; a null
        // LiveData value arrives here as 0.
        if ((dirtyFlags & 0x304L) != 0) {

            this.optionSpinner.setText(androidxDatabindingViewDataBindingSafeUnboxViewModelSelectedFilterText);
        }
        // The hint is read from the view model's searchHintText LiveData and can be null.
        if ((dirtyFlags & 0x302L) != 0) {

            this.searchView.setQueryHint(viewModelSearchHintTextGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.esri.workforce.assignmentList.AssignmentListViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // mViewModel is read once into a local, so a setViewModel call from another thread cannot
        // make it null between this check and the call below; a click with no view model does
        // nothing. sourceId is not checked, since the only callback built uses id 1.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.showTodoCompletedChooser();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
