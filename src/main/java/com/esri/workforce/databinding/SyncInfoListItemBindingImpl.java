/*
 * Implements the sync info list item binding by tracking changed inputs in a bit mask and applying
 * only the affected view updates on the next rebind. setViewModel and the five LiveData change
 * handlers set bits in mDirtyFlags. executeBindings takes and clears that mask under the lock,
 * rereads the matching LiveData from the view model, re-registers observers, then pushes text,
 * checked state and visibility into the views. User input flows back the other way: the switch's
 * inverse listener writes its checked state into isAutoSyncEnabled, and clicks on the two groups
 * are routed through numbered callbacks to toggleAutoSync or showSyncErrors.
 */
package com.esri.workforce.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.esri.workforce.R;
import com.esri.workforce.models.SyncError;
import com.esri.workforce.sync.SyncInfoViewModel;

public class SyncInfoListItemBindingImpl extends SyncInfoListItemBinding implements com.esri.workforce.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings only needs the id table below.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression take the slots after the
        // expression-bound ones, slots 7 to 10, so the bindings array has 11 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.autoSyncTitle, 7);
        sViewsWithIds.put(R.id.errorsSeparator, 8);
        sViewsWithIds.put(R.id.errorImage, 9);
        sViewsWithIds.put(R.id.syncErrorsTitle, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Status text view from slot 2, bound to autoSyncStatus. It is kept here because the parent
     * class exposes no field for it.
     */
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView2;
    // click listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback42;
    /**
     * Click listeners are built once in the constructor. Each carries the source id that
     * _internalCallbackOnClick switches on: 1 for the auto sync group and 2 for the sync errors
     * group.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback41;

    // Inverse Binding Event Handlers
    private InverseBindingListener autoSyncSwitchandroidCheckedAttrChanged = new InverseBindingListener() {
        // Runs when the switch's checked state changes and copies it into
        // viewModel.isAutoSyncEnabled, doing nothing if the view model or that LiveData is null.
        // Setting the LiveData can lead to a rebind that sets the switch to the same value, which
        // CompoundButtonBindingAdapter.setChecked skips when the state already matches.
        @Override
        public void onChange() {
            // Inverse of viewModel.isAutoSyncEnabled.getValue()
            boolean autoSyncSwitchIsChecked = autoSyncSwitch.isChecked();
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.isAutoSyncEnabled
            MutableLiveData<Boolean> viewModelIsAutoSyncEnabled = null;
            // viewModel.isAutoSyncEnabled != null
            boolean viewModelIsAutoSyncEnabledJavaLangObjectNull = false;
            // viewModel
            SyncInfoViewModel viewModel = mViewModel;

            // mViewModel is read once into a local, so a setViewModel during this method cannot
            // swap the model between the null check and the write.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelIsAutoSyncEnabled = viewModel.isAutoSyncEnabled();

                viewModelIsAutoSyncEnabledJavaLangObjectNull = (viewModelIsAutoSyncEnabled) != (null);
                if (viewModelIsAutoSyncEnabledJavaLangObjectNull) {




                    viewModelIsAutoSyncEnabled.setValue(((boolean) (autoSyncSwitchIsChecked)));
                }
            }
        }
    };

    // Dirty flags
    private long mDirtyFlags = -1L;
    /**
     * mapBindings walks the root's views and fills an array of 11 entries, whose slot numbers
     * match the casts in the private constructor.
     */
    public SyncInfoListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private SyncInfoListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of LiveData fields tracked, matching local field ids 0 to 4 in
        // onFieldChange.
        super(bindingComponent, root, 5
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[3]
            , (com.google.android.material.textview.MaterialTextView) bindings[7]
            , (android.view.View) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.view.View) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[10]
            );
        // Clears the tags that mapBindings used to locate each bound view.
        this.autoSyncGroup.setTag(null);
        this.autoSyncSwitch.setTag(null);
        this.editedAssignmentsSeparator.setTag(null);
        this.editedAssignmentsStatus.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.google.android.material.textview.MaterialTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.syncErrorsGroup.setTag(null);
        // Links the root view to this binding so DataBindingUtil.getBinding on the root can find
        // it.
        setRootTag(root);
        // listeners
        mCallback42 = new com.esri.workforce.generated.callback.OnClickListener(this, 2);
        mCallback41 = new com.esri.workforce.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so the first executeBindings installs the listeners and fills
        // every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 means full refresh. Every mask in executeBindings includes it (0x61,
                // 0x62, 0x64, 0x68, 0x70), so it forces every LiveData to be reread, and it alone
                // installs the listeners. It overwrites rather than ors because it already covers
                // every other bit.
                mDirtyFlags = 0x40L;
        }
        // Schedules executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change has not yet reached the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11 is the variable id for the view model, the same id setViewModel passes to
        // notifyPropertyChanged. Any other id returns false, telling callers the variable does not
        // belong to this layout.
        if (11 == variableId) {
            setViewModel((com.esri.workforce.sync.SyncInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.esri.workforce.sync.SyncInfoViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is part of every per-field mask, so a new view model rereads and
            // re-registers all five LiveData.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are the slots given to updateLiveDataRegistration in executeBindings: 0
        // autoSyncStatus, 1 isAutoSyncEnabled, 2 hasEditedAssignments, 3 lastSyncError, 4
        // editedAssignmentsSummary. Returning true asks the base class to rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAutoSyncStatus((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsAutoSyncEnabled((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelHasEditedAssignments((MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelLastSyncError((MutableLiveData<SyncError>) object, fieldId);
            case 4 :
                return onChangeViewModelEditedAssignmentsSummary((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAutoSyncStatus(MutableLiveData<String> ViewModelAutoSyncStatus, int fieldId) {
        // Field id 0 means the LiveData value itself changed. That sets bit 0x1, which mask 0x61
        // checks for the status text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsAutoSyncEnabled(MutableLiveData<Boolean> ViewModelIsAutoSyncEnabled, int fieldId) {
        // Bit 0x2 drives the switch's checked state through mask 0x62.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasEditedAssignments(MutableLiveData<Boolean> ViewModelHasEditedAssignments, int fieldId) {
        // Bit 0x4 drives the visibility of the edited assignments separator and status through
        // mask 0x64.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLastSyncError(MutableLiveData<SyncError> ViewModelLastSyncError, int fieldId) {
        // Bit 0x8 drives the sync errors group's visibility through mask 0x68.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEditedAssignmentsSummary(MutableLiveData<String> ViewModelEditedAssignmentsSummary, int fieldId) {
        // Bit 0x10 drives the edited assignments status text through mask 0x70.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means changes that arrive while the views update set
        // fresh bits and cause another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelAutoSyncStatusGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsAutoSyncEnabledGetValue = false;
        com.esri.workforce.models.SyncError viewModelLastSyncErrorGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelHasEditedAssignments = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsAutoSyncEnabled = null;
        androidx.lifecycle.MutableLiveData<com.esri.workforce.models.SyncError> viewModelLastSyncError = null;
        com.esri.workforce.sync.SyncInfoViewModel viewModel = mViewModel;
        int viewModelHasEditedAssignmentsViewVISIBLEViewGONE = 0;
        java.lang.String viewModelEditedAssignmentsSummaryGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAutoSyncStatus = null;
        int viewModelLastSyncErrorViewGONEViewVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEditedAssignmentsSummary = null;
        boolean viewModelLastSyncErrorGetValueJavaLangObjectNull = false;
        java.lang.Boolean viewModelHasEditedAssignmentsGetValue = null;
        java.lang.Boolean viewModelIsAutoSyncEnabledGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelHasEditedAssignmentsGetValue = false;

        // 0x7f covers bits 0x1 through 0x40; if none is set, nothing needs to be read.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Each block rereads one LiveData when its own bit, the view model bit 0x20 or the
            // full refresh bit 0x40 is set. For example, a new view model gives dirtyFlags 0x20,
            // and 0x20 & 0x61 is nonzero, so the status is reread.
            if ((dirtyFlags & 0x61L) != 0) {
                if (viewModel != null) {
                    // read viewModel.autoSyncStatus
                    viewModelAutoSyncStatus = viewModel.getAutoSyncStatus();
                }
                // Registering a null LiveData, as happens when the view model is null, stops
                // observing whatever slot 0 held before.
                updateLiveDataRegistration(0, viewModelAutoSyncStatus);


                if (viewModelAutoSyncStatus != null) {
                    // read viewModel.autoSyncStatus.getValue()
                    viewModelAutoSyncStatusGetValue = viewModelAutoSyncStatus.getValue();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isAutoSyncEnabled
                    viewModelIsAutoSyncEnabled = viewModel.isAutoSyncEnabled();
                }
                updateLiveDataRegistration(1, viewModelIsAutoSyncEnabled);


                if (viewModelIsAutoSyncEnabled != null) {
                    // read viewModel.isAutoSyncEnabled.getValue()
                    viewModelIsAutoSyncEnabledGetValue = viewModelIsAutoSyncEnabled.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isAutoSyncEnabled.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelIsAutoSyncEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsAutoSyncEnabledGetValue);
            }
            if ((dirtyFlags & 0x64L) != 0) {
                if (viewModel != null) {
                    // read viewModel.hasEditedAssignments
                    viewModelHasEditedAssignments = viewModel.getHasEditedAssignments();
                }
                updateLiveDataRegistration(2, viewModelHasEditedAssignments);


                if (viewModelHasEditedAssignments != null) {
                    // read viewModel.hasEditedAssignments.getValue()
                    viewModelHasEditedAssignmentsGetValue = viewModelHasEditedAssignments.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.hasEditedAssignments.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelHasEditedAssignmentsGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelHasEditedAssignmentsGetValue);
                if((dirtyFlags & 0x64L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelHasEditedAssignmentsGetValue) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                // read androidxDatabindingViewDataBindingSafeUnboxViewModelHasEditedAssignmentsGetValue ? View.VISIBLE : View.GONE
                viewModelHasEditedAssignmentsViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelHasEditedAssignmentsGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x68L) != 0) {
                if (viewModel != null) {
                    // read viewModel.lastSyncError
                    viewModelLastSyncError = viewModel.getLastSyncError();
                }
                updateLiveDataRegistration(3, viewModelLastSyncError);


                if (viewModelLastSyncError != null) {
                    // read viewModel.lastSyncError.getValue()
                    viewModelLastSyncErrorGetValue = viewModelLastSyncError.getValue();
                }
                // A null error, including one caused by a missing view model or LiveData, hides
                // the errors group; any non-null SyncError shows it.
                viewModelLastSyncErrorGetValueJavaLangObjectNull = (viewModelLastSyncErrorGetValue) == (null);
                if((dirtyFlags & 0x68L) != 0) {
                    if(viewModelLastSyncErrorGetValueJavaLangObjectNull) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                // read viewModel.lastSyncError.getValue() == null ? View.GONE : View.VISIBLE
                viewModelLastSyncErrorViewGONEViewVISIBLE = ((viewModelLastSyncErrorGetValueJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x70L) != 0) {
                if (viewModel != null) {
                    // read viewModel.editedAssignmentsSummary
                    viewModelEditedAssignmentsSummary = viewModel.getEditedAssignmentsSummary();
                }
                updateLiveDataRegistration(4, viewModelEditedAssignmentsSummary);


                if (viewModelEditedAssignmentsSummary != null) {
                    // read viewModel.editedAssignmentsSummary.getValue()
                    viewModelEditedAssignmentsSummaryGetValue = viewModelEditedAssignmentsSummary.getValue();
                }
            }
        }
        // Listeners are installed only on the full refresh pass because they depend on no data.
        // Passing null as the checked change listener leaves only the inverse listener attached.
        if ((dirtyFlags & 0x40L) != 0) {

            this.autoSyncGroup.setOnClickListener(mCallback41);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.autoSyncSwitch, (android.widget.CompoundButton.OnCheckedChangeListener)null, autoSyncSwitchandroidCheckedAttrChanged);
            this.syncErrorsGroup.setOnClickListener(mCallback42);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // Runs when the enabled flag, the view model or a full refresh changed.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.autoSyncSwitch, androidxDatabindingViewDataBindingSafeUnboxViewModelIsAutoSyncEnabledGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            this.editedAssignmentsSeparator.setVisibility(viewModelHasEditedAssignmentsViewVISIBLEViewGONE);
            this.editedAssignmentsStatus.setVisibility(viewModelHasEditedAssignmentsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // Runs when the summary, the view model or a full refresh changed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editedAssignmentsStatus, viewModelEditedAssignmentsSummaryGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // Runs when the auto sync status, the view model or a full refresh changed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelAutoSyncStatusGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            this.syncErrorsGroup.setVisibility(viewModelLastSyncErrorViewGONEViewVISIBLE);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        SyncInfoViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Source ids are the ones given when building mCallback41 (1) and mCallback42 (2). With a
        // null view model either click does nothing, and an unknown id is ignored.
        switch(sourceId) {
            case 2: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Reached from clicks on the sync errors group.
                    viewModel.showSyncErrors();
                }
                break;
            }
            case 1: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Reached from clicks anywhere on the auto sync group, not from the switch's
                    // own checked change.
                    viewModel.toggleAutoSync();
                }
                break;
            }


        }
    }
}
