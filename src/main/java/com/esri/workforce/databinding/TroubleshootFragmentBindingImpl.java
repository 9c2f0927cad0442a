/*
 * Binds the troubleshooting layout to a TroubleshootViewModel. A logging switch mirrors the view
 * model's shouldLog LiveData, a text view shows its maximumAssignmentsSubtitle LiveData, and three
 * views forward clicks to view-model actions. Each change sets bits in mDirtyFlags and requests a
 * rebind. executeBindings then takes and clears those flags and updates only the views whose bits
 * are set. The two LiveData observers sit in local field slots 0 and 1, and onFieldChange turns
 * their changes back into dirty bits, while click listeners carry a source id that
 * _internalCallbackOnClick maps to a view-model action.
 */
package com.esri.workforce.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.esri.workforce.R;

public class TroubleshootFragmentBindingImpl extends TroubleshootFragmentBinding implements com.esri.workforce.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps the layout ids of views that are only exposed, not bound, to slots 5 to 9 of the
        // bindings array. Slots 0 to 4 hold the bound views, which the private constructor reads
        // by index.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.logging_group, 5);
        sViewsWithIds.put(R.id.measurement, 6);
        sViewsWithIds.put(R.id.measurement_subtitle, 7);
        sViewsWithIds.put(R.id.logs_settings_divider, 8);
        sViewsWithIds.put(R.id.advanced_settings_group, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView4;
    // listeners
    private final android.view.View.OnClickListener mCallback14;
    private final android.view.View.OnClickListener mCallback15;
    private final android.view.View.OnClickListener mCallback13;

    public TroubleshootFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the bindings array, covering slots 0 through 9 that the private
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private TroubleshootFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, matching the two LiveData slots registered
        // in executeBindings.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[9]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            , (android.view.View) bindings[8]
            , (com.google.android.material.textview.MaterialTextView) bindings[6]
            , (com.google.android.material.textview.MaterialTextView) bindings[7]
            );
        this.logSwitch.setTag(null);
        this.logs.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.google.android.material.textview.MaterialTextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback14 = new com.esri.workforce.generated.callback.OnClickListener(this, 2);
        mCallback15 = new com.esri.workforce.generated.callback.OnClickListener(this, 3);
        mCallback13 = new com.esri.workforce.generated.callback.OnClickListener(this, 1);
        // Forces a first full binding pass, which is the only pass that attaches the click
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 appears in every mask executeBindings tests (0xd, 0xe and 0x8), so this
                // single bit refreshes both LiveData-driven views and the listeners.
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
        // 12 is the id that setViewmodel reports to notifyPropertyChanged. Any other id leaves the
        // binding untouched and returns false, telling the caller this layout does not use that
        // variable.
        if (12 == variableId) {
            setViewmodel((com.esri.workforce.profile.TroubleshootViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable com.esri.workforce.profile.TroubleshootViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x4 matches both 0xd and 0xe but not 0x8, so a new view model re-reads both
            // LiveData values without reattaching the listeners.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 for the subtitle, 1 for
        // shouldLog. Any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelMaximumAssignmentsSubtitle((androidx.lifecycle.MediatorLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewmodelShouldLog((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelMaximumAssignmentsSubtitle(androidx.lifecycle.MediatorLiveData<java.lang.String> ViewmodelMaximumAssignmentsSubtitle, int fieldId) {
        // Only fieldId 0, a change of the LiveData value itself, marks the subtitle dirty.
        // Returning true tells the base class a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelShouldLog(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewmodelShouldLog, int fieldId) {
        // Same rule as the subtitle handler, but sets bit 0x2 so only the switch is refreshed.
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
            // Flags are copied and cleared under the lock, so any change arriving during this pass
            // sets fresh bits for the next pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.esri.workforce.profile.TroubleshootViewModel viewmodel = mViewmodel;
        androidx.lifecycle.MediatorLiveData<java.lang.String> viewmodelMaximumAssignmentsSubtitle = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewmodelShouldLog = null;
        java.lang.Boolean viewmodelShouldLogGetValue = null;
        java.lang.String viewmodelMaximumAssignmentsSubtitleGetValue = null;
        boolean viewmodelShouldLogGetValueJavaLangBooleanFalse = false;

        if ((dirtyFlags & 0xfL) != 0) {


                // 0xd is bits 0x1, 0x4 and 0x8, so the subtitle is re-read when its value, the
                // view model or everything changed. A shouldLog change alone sets 0x2, and 0x2 &
                // 0xd is 0, so this block is skipped.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (viewmodel != null) {
                            // read viewmodel.maximumAssignmentsSubtitle
                            viewmodelMaximumAssignmentsSubtitle = viewmodel.getMaximumAssignmentsSubtitle();
                        }
                        // Re-registers slot 0 on whichever LiveData is current, null when there is
                        // no view model, so later value changes reach onFieldChange.
                        updateLiveDataRegistration(0, viewmodelMaximumAssignmentsSubtitle);


                        // read viewmodel.maximumAssignmentsSubtitle.getValue()
                        if (viewmodelMaximumAssignmentsSubtitle != null) {
                            viewmodelMaximumAssignmentsSubtitleGetValue = viewmodelMaximumAssignmentsSubtitle.getValue();
                        }
                }
                if ((dirtyFlags & 0xeL) != 0) {

                        if (viewmodel != null) {
                            // read viewmodel.shouldLog
                            viewmodelShouldLog = viewmodel.getShouldLog();
                        }
                        updateLiveDataRegistration(1, viewmodelShouldLog);


                        // read viewmodel.shouldLog.getValue()
                        if (viewmodelShouldLog != null) {
                            viewmodelShouldLogGetValue = viewmodelShouldLog.getValue();
                        }


                        // read safeUnbox(viewmodel.shouldLog.getValue())
                        viewmodelShouldLogGetValueJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelShouldLogGetValue);
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.logSwitch, viewmodelShouldLogGetValueJavaLangBooleanFalse);
        }
        // Listeners depend on no data, so they are attached only on a full invalidation.
        if ((dirtyFlags & 0x8L) != 0) {

            this.logSwitch.setOnClickListener(mCallback13);
            this.logs.setOnClickListener(mCallback14);
            this.mboundView3.setOnClickListener(mCallback15);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewmodelMaximumAssignmentsSubtitleGetValue);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;
        // viewmodel
        com.esri.workforce.profile.TroubleshootViewModel viewmodel = mViewmodel;



        // sourceId is the number given to each listener in the constructor.
        switch(sourceId) {
            case 1: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.toggleLogs();
                }
                break;
            }
            case 2: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.showLogs();
                }
                break;
            }
            case 3: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.showMaxAssignmentsPrompt();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.maximumAssignmentsSubtitle
        flag 1 (0x2L): viewmodel.shouldLog
        flag 2 (0x4L): viewmodel
        flag 3 (0x8L): null
    flag mapping end*/
}
