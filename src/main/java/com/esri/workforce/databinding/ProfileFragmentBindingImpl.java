/*
 * Binds the profile screen's layout to a ProfileViewModel. The constructor maps the 20 layout
 * views, creates six click listeners and schedules a full bind, and executeBindings later copies
 * view-model values into the views. Changes arrive by two paths: setViewmodel for a new view
 * model, and onFieldChange for any of the four observed LiveData values. Both paths only set bits
 * in mDirtyFlags and request a rebind. executeBindings snapshots and clears those bits under the
 * object lock, then recomputes and writes only the values whose bits are set. Clicks come back
 * through _internalCallbackOnClick, which sends each listener's source id to one view-model
 * action.
 */
package com.esri.workforce.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.workforce.R;

public class ProfileFragmentBindingImpl extends ProfileFragmentBinding implements com.esri.workforce.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings gets null for the include table.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.user_info_group, 13);
        sViewsWithIds.put(R.id.user_info_measurement_divider, 14);
        sViewsWithIds.put(R.id.measurement, 15);
        sViewsWithIds.put(R.id.directions, 16);
        sViewsWithIds.put(R.id.battery_optimization_group, 17);
        sViewsWithIds.put(R.id.battery_optimization_troubleshooting_divider, 18);
        sViewsWithIds.put(R.id.logs_about_divider, 19);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    /**
     * This public entry point has mapBindings walk root and fill a 20-slot array, with slot 0 the
     * root ConstraintLayout, which the private constructor then unpacks.
     */
    public ProfileFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ProfileFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the count of observed local fields, one for each LiveData slot 0 to 3 handled
        // in onFieldChange. Each cast hands one array slot to the matching base-class field, so
        // the slot order must match the layout mapping.
        super(bindingComponent, root, 4
            , (com.google.android.material.textview.MaterialTextView) bindings[11]
            , (android.widget.LinearLayout) bindings[17]
            , (android.view.View) bindings[18]
            , (com.google.android.material.textview.MaterialTextView) bindings[16]
            , (android.widget.LinearLayout) bindings[7]
            , (com.google.android.material.textview.MaterialTextView) bindings[8]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[9]
            , (com.google.android.material.textview.MaterialTextView) bindings[10]
            , (android.view.View) bindings[19]
            , (com.google.android.material.textview.MaterialTextView) bindings[15]
            , (android.widget.LinearLayout) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[6]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (com.google.android.material.textview.MaterialTextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.view.View) bindings[14]
            , (com.google.android.material.textview.MaterialTextView) bindings[4]
            );
        // Clears the tags that mapBindings read from the layout; setRootTag then links the root
        // view to this binding.
        this.aboutWorkforce.setTag(null);
        this.directionsSettingsGroup.setTag(null);
        this.directionsSubtitle.setTag(null);
        this.logSwitch.setTag(null);
        this.logs.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.measurementSettingsGroup.setTag(null);
        this.measurementSubtitle.setTag(null);
        this.name.setTag(null);
        this.nameSubtitle.setTag(null);
        this.profilePicture.setTag(null);
        this.signOut.setTag(null);
        this.userInitials.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.esri.workforce.generated.callback.OnClickListener(this, 6);
        mCallback3 = new com.esri.workforce.generated.callback.OnClickListener(this, 4);
        mCallback1 = new com.esri.workforce.generated.callback.OnClickListener(this, 2);
        mCallback6 = new com.esri.workforce.generated.callback.OnClickListener(this, 5);
        mCallback5 = new com.esri.workforce.generated.callback.OnClickListener(this, 3);
        mCallback2 = new com.esri.workforce.generated.callback.OnClickListener(this, 1);
        // Sets the initial-bind bit and requests the first pass. The listeners must already exist
        // here, because that pass attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x20 is part of every mask tested in
                // executeBindings, so this one bit forces every view to be rebound and the click
                // listeners to be attached again.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit is a change not yet written to the views; only executeBindings clears
            // the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 12 is accepted, and its value is cast to ProfileViewModel, so a value
        // of another type under that id throws ClassCastException. Any other id leaves the binding
        // unchanged and returns false.
        if (12 == variableId) {
            setViewmodel((com.esri.workforce.profile.ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable com.esri.workforce.profile.ProfileViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x10 is in every data mask (0x30, 0x31, 0x32, 0x34, 0x38) but not in the
            // listener-only check. A new view model therefore refreshes all values and LiveData
            // registrations without reattaching the listeners.
            mDirtyFlags |= 0x10L;
        }
        // Notifies observers of this binding that property 12 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 battery optimized, 1
        // thumbnail, 2 directions title, 3 measurement unit.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelIsBatteryOptimized((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewmodelThumbnail((androidx.lifecycle.LiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 2 :
                return onChangeViewmodelDirectionsSettingTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewmodelMeasurementUnit((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelIsBatteryOptimized(androidx.lifecycle.LiveData<java.lang.Boolean> ViewmodelIsBatteryOptimized, int fieldId) {
        // Only fieldId 0 marks the slot dirty; any other field id returns false and requests no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelThumbnail(androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> ViewmodelThumbnail, int fieldId) {
        // Sets 0x2, which executeBindings tests through mask 0x32 for the picture and the initials
        // views.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelDirectionsSettingTitle(androidx.lifecycle.LiveData<java.lang.String> ViewmodelDirectionsSettingTitle, int fieldId) {
        // 0x4 feeds mask 0x34, which drives the directions subtitle.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelMeasurementUnit(androidx.lifecycle.LiveData<java.lang.String> ViewmodelMeasurementUnit, int fieldId) {
        // 0x8 feeds mask 0x38, which drives the measurement subtitle.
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
        // Copying and zeroing the flags under the lock means a change that lands while the views
        // are being updated sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewmodelIsBatteryOptimizedGet = null;
        boolean safeUnboxViewmodelIsBatteryOptimizedGet = false;
        java.lang.String viewmodelDirectionsSettingTitleGet = null;
        // Read once into a local so the whole pass works from one view model.
        com.esri.workforce.profile.ProfileViewModel viewmodel = mViewmodel;
        int viewmodelThumbnailNullViewVISIBLEViewINVISIBLE = 0;
        java.lang.String viewmodelNameSubtitle = null;
        java.lang.String viewmodelMeasurementUnitGet = null;
        int viewmodelThumbnailNullViewINVISIBLEViewVISIBLE = 0;
        java.lang.String viewmodelName = null;
        java.lang.String viewmodelUserInitial = null;
        android.graphics.drawable.Drawable viewmodelThumbnailGet = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewmodelIsBatteryOptimized = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelDirectionsSettingTitle = null;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> viewmodelThumbnail = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelMeasurementUnit = null;
        boolean viewmodelThumbnailNull = false;

        // 0x3f covers all six bits; if none is set, there is nothing to recompute.
        if ((dirtyFlags & 0x3fL) != 0) {


        // These plain getters are read only when the view model changed or on the initial bind.
        // With a null view model they stay null and the three text views are cleared.
        if ((dirtyFlags & 0x30L) != 0) {
                if (viewmodel != null) {
                    // read viewmodel.nameSubtitle
                    viewmodelNameSubtitle = viewmodel.getNameSubtitle();
                    // read viewmodel.name
                    viewmodelName = viewmodel.getName();
                    // read viewmodel.userInitial
                    viewmodelUserInitial = viewmodel.getUserInitial();
                }
        }


        if ((dirtyFlags & 0x31L) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.isBatteryOptimized
                    viewmodelIsBatteryOptimized = viewmodel.isBatteryOptimized();
                }
                // Called even when the view model is null, so slot 0 follows whatever LiveData the
                // current view model returns, and later changes arrive through onFieldChange case
                // 0.
                updateLiveDataRegistration(0, viewmodelIsBatteryOptimized);


                if (viewmodelIsBatteryOptimized != null) {
                    // read viewmodel.isBatteryOptimized.getValue()
                    viewmodelIsBatteryOptimizedGet = viewmodelIsBatteryOptimized.getValue();
                }

                // read safeUnbox(viewmodel.isBatteryOptimized.getValue())
                safeUnboxViewmodelIsBatteryOptimizedGet = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelIsBatteryOptimizedGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.thumbnail
                    viewmodelThumbnail = viewmodel.getThumbnail();
                }
                // Registers slot 1 before reading its value, so thumbnail updates come back as bit
                // 0x2.
                updateLiveDataRegistration(1, viewmodelThumbnail);


                if (viewmodelThumbnail != null) {
                    // read viewmodel.thumbnail.getValue()
                    viewmodelThumbnailGet = viewmodelThumbnail.getValue();
                }


                // read (viewmodel.thumbnail.getValue()) == (null)
                viewmodelThumbnailNull = (viewmodelThumbnailGet) == (null);
            if((dirtyFlags & 0x32L) != 0) {
                if(viewmodelThumbnailNull) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
            }


                // read (viewmodel.thumbnail.getValue()) == (null) ? View.VISIBLE : View.INVISIBLE
                viewmodelThumbnailNullViewVISIBLEViewINVISIBLE = ((viewmodelThumbnailNull) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read (viewmodel.thumbnail.getValue()) == (null) ? View.INVISIBLE : View.VISIBLE
                viewmodelThumbnailNullViewINVISIBLEViewVISIBLE = ((viewmodelThumbnailNull) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x34L) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.directionsSettingTitle
                    viewmodelDirectionsSettingTitle = viewmodel.getDirectionsSettingTitle();
                }
                updateLiveDataRegistration(2, viewmodelDirectionsSettingTitle);


                if (viewmodelDirectionsSettingTitle != null) {
                    // read viewmodel.directionsSettingTitle.getValue()
                    viewmodelDirectionsSettingTitleGet = viewmodelDirectionsSettingTitle.getValue();
                }
        }
        // With a null view model, or a LiveData holding null, the measurement subtitle is given
        // null text.
        if ((dirtyFlags & 0x38L) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.measurementUnit
                    viewmodelMeasurementUnit = viewmodel.getMeasurementUnit();
                }
                updateLiveDataRegistration(3, viewmodelMeasurementUnit);


                if (viewmodelMeasurementUnit != null) {
                    // read viewmodel.measurementUnit.getValue()
                    viewmodelMeasurementUnitGet = viewmodelMeasurementUnit.getValue();
                }
        }
        }
        // Listeners are attached only on the initial bind. They read mViewmodel at click time, so
        // replacing the view model needs no reattachment.
        if ((dirtyFlags & 0x20L) != 0) {

            this.aboutWorkforce.setOnClickListener(mCallback6);
            this.directionsSettingsGroup.setOnClickListener(mCallback1);
            this.logSwitch.setOnClickListener(mCallback5);
            this.logs.setOnClickListener(mCallback3);
            this.measurementSettingsGroup.setOnClickListener(mCallback2);
            this.signOut.setOnClickListener(mCallback4);
        }
        // Each write below uses the same mask as its computation above, so a view is touched only
        // when one of its inputs changed.
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.directionsSubtitle, viewmodelDirectionsSettingTitleGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // The switch's checked state mirrors isBatteryOptimized, while its click listener
            // (source 3) calls toggleBatteryOptimized.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.logSwitch, safeUnboxViewmodelIsBatteryOptimizedGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.measurementSubtitle, viewmodelMeasurementUnitGet);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, viewmodelName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameSubtitle, viewmodelNameSubtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userInitials, viewmodelUserInitial);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The drawable and both visibilities are applied in the same step, so the picture and
            // the initials never disagree.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.profilePicture, viewmodelThumbnailGet);
            this.profilePicture.setVisibility(viewmodelThumbnailNullViewINVISIBLEViewVISIBLE);
            this.userInitials.setVisibility(viewmodelThumbnailNullViewVISIBLEViewINVISIBLE);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to the listener in the constructor. Each case reads mViewmodel
        // at click time and ignores the click if no view model is set, and an unknown id does
        // nothing.
        switch(sourceId) {
            case 1: {
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel.showMeasurementSettingPrompt()
                com.esri.workforce.profile.ProfileViewModel viewmodel = mViewmodel;

                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.showMeasurementSettingPrompt();
                }
                break;
            }
            case 2: {
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel.showDirectionsSettingPrompt()
                com.esri.workforce.profile.ProfileViewModel viewmodel = mViewmodel;

                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.showDirectionsSettingPrompt();
                }
                break;
            }
            case 3: {
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel.toggleBatteryOptimized()
                com.esri.workforce.profile.ProfileViewModel viewmodel = mViewmodel;

                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.toggleBatteryOptimized();
                }
                break;
            }
            case 4: {
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel.showTroubleshooting()
                com.esri.workforce.profile.ProfileViewModel viewmodel = mViewmodel;

                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.showTroubleshooting();
                }
                break;
            }
            case 5: {
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel.showAbout()
                com.esri.workforce.profile.ProfileViewModel viewmodel = mViewmodel;

                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.showAbout();
                }
                break;
            }
            case 6: {
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel.showSignOutPrompt()
                com.esri.workforce.profile.ProfileViewModel viewmodel = mViewmodel;

                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.showSignOutPrompt();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.isBatteryOptimized
        flag 1 (0x2L): viewmodel.thumbnail
        flag 2 (0x4L): viewmodel.directionsSettingTitle
        flag 3 (0x8L): viewmodel.measurementUnit
        flag 4 (0x10L): viewmodel
        flag 5 (0x20L): initial bind (click listeners)
    flag mapping end*/
}
