/*
 * Binds a LayerInfo to one layer row that has a title, a visibility check box, a progress bar and
 * a clickable container. setLayerInfo and changes to the observed load-status LiveData set bits in
 * mDirtyFlags and request a rebind; executeBindings takes and clears those bits and pushes only
 * the affected values into the views. The load status chooses whether the check box or the
 * progress bar shows. Clicks go through two callback listeners into _internalCallbackOnClick,
 * which reads the current LayerInfo to toggle visibility or zoom.
 */
package com.esri.workforce.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LayersItemDetailDynamicBindingImpl extends LayersItemDetailDynamicBinding implements com.esri.workforce.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final androidx.core.widget.ContentLoadingProgressBar mboundView3;
    /**
     * Created once in the constructor so that every rebind attaches the same listener objects; id
     * 2 serves the check box and id 1 the row container.
     */
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;

    public LayersItemDetailDynamicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's 4 tagged views into an array that is indexed by tag
        // number; index 2 is the check box.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayersItemDetailDynamicBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 reserves one observable slot, slot 0, which executeBindings fills with
        // the load-status LiveData.
        super(bindingComponent, root, 1
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[2]
            );
        // Clears the marker tag that each bound view carries from the layout; setRootTag then ties
        // the root view to this binding.
        this.layerVisibility.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (androidx.core.widget.ContentLoadingProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        mCallback2 = new com.esri.workforce.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.esri.workforce.generated.callback.OnClickListener(this, 1);
        // Sets the invalidate-all bit so that the first pass binds every view and attaches the
        // click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // The only id this binding accepts is 5, the same id that setLayerInfo reports through
        // notifyPropertyChanged. Any other id returns false, so the caller learns that the
        // variable does not belong to this layout.
        if (5 == variableId) {
            setLayerInfo((com.esri.workforce.layers.LayerInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLayerInfo(@Nullable com.esri.workforce.layers.LayerInfo LayerInfo) {
        this.mLayerInfo = LayerInfo;
        synchronized(this) {
            // Bit 0x2 makes the next pass reread the title, the visibility and the load status;
            // requestRebind schedules that pass rather than running it at once.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the load-status LiveData registered in executeBindings; no other slot
                // exists.
                return onChangeLayerInfoLoadStatus((androidx.lifecycle.LiveData<com.esri.arcgisruntime.loadable.LoadStatus>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayerInfoLoadStatus(androidx.lifecycle.LiveData<com.esri.arcgisruntime.loadable.LoadStatus> LayerInfoLoadStatus, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x1 only refreshes the load-status visibilities, which use mask 0x7.
                        // The title and checked state use mask 0x6 and stay untouched. Returning
                        // true asks the base class to rebind.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the bits in one locked step, so a change that arrives during the
            // pass sets fresh bits and gets a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.esri.workforce.layers.LayerInfo layerInfo = mLayerInfo;
        boolean layerInfoIsVisible = false;
        java.lang.String layerInfoGetTitle = null;
        com.esri.arcgisruntime.loadable.LoadStatus loadStatus = null;
        androidx.lifecycle.LiveData<com.esri.arcgisruntime.loadable.LoadStatus> layerInfoLoadStatus = null;
        int layerInfoLoadStatusViewVISIBLE = 0;
        int layerInfoLoadStatusViewVISIBLEViewINVISIBLE = 0;
        boolean layerInfoLoadStatusLoading = false;
        boolean layerInfoLoadStatusLoaded = false;

        // Mask 0x7 means that a load-status change, a new layerInfo or invalidate-all each
        // recompute both load-status visibilities.
        if ((dirtyFlags & 0x7L) != 0) {

                if (layerInfo != null) {
                    // read layerInfo.loadStatus
                    layerInfoLoadStatus = layerInfo.getLoadStatus();
                }
                // This also runs when the LiveData is null, which releases slot 0 from a previous
                // item's LiveData, so a replaced or cleared LayerInfo stops triggering rebinds of
                // this row.
                updateLiveDataRegistration(0, layerInfoLoadStatus);

                if (layerInfoLoadStatus != null) {
                    // read layerInfo.loadStatus.getValue()
                    loadStatus = layerInfoLoadStatus.getValue();
                }

                // read layerInfo.loadStatus == (LoadStatus.LOADING)
                layerInfoLoadStatusLoading = (loadStatus) == (com.esri.arcgisruntime.loadable.LoadStatus.LOADING);
                // read layerInfo.loadStatus == (LoadStatus.LOADED)
                layerInfoLoadStatusLoaded = (loadStatus) == (com.esri.arcgisruntime.loadable.LoadStatus.LOADED);

            // These branches set extra bits only in the local copy, recording which side of each
            // conditional was taken; mDirtyFlags is not affected.
            if((dirtyFlags & 0x7L) != 0) {
                if(layerInfoLoadStatusLoading) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(layerInfoLoadStatusLoaded) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read layerInfo.loadStatus == (LoadStatus.LOADING) ? View.VISIBLE : View.GONE
                layerInfoLoadStatusViewVISIBLE = ((layerInfoLoadStatusLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read layerInfo.loadStatus == (LoadStatus.LOADED) ? View.VISIBLE : View.INVISIBLE
                layerInfoLoadStatusViewVISIBLEViewINVISIBLE = ((layerInfoLoadStatusLoaded) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }

        // The title and isVisible are read only on a new layerInfo or on invalidate-all, so the
        // checked state reflects isVisible as of that moment, not later load-status changes.
        if ((dirtyFlags & 0x6L) != 0) {

                if (layerInfo != null) {
                    // read layerInfo.title
                    layerInfoGetTitle = layerInfo.getTitle();
                    // read layerInfo.visible
                    layerInfoIsVisible = layerInfo.isVisible();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.layerVisibility, layerInfoIsVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, layerInfoGetTitle);
        }
        // Listeners are attached only on invalidate-all, in practice once after construction; they
        // need no rebinding because the click handler reads mLayerInfo when the click happens.
        if ((dirtyFlags & 0x4L) != 0) {
            this.layerVisibility.setOnClickListener(mCallback2);
            this.mboundView0.setOnClickListener(mCallback1);
        }
        // With LOADING, the progress bar is VISIBLE and the check box is INVISIBLE. With LOADED,
        // the check box is VISIBLE and the progress bar is GONE. With any other status or null,
        // the check box is INVISIBLE, keeping its space, and the progress bar is GONE.
        if ((dirtyFlags & 0x7L) != 0) {
            this.layerVisibility.setVisibility(layerInfoLoadStatusViewVISIBLEViewINVISIBLE);
            this.mboundView3.setVisibility(layerInfoLoadStatusViewVISIBLE);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads mLayerInfo at click time, so a click after setLayerInfo(null) does
        // nothing and a click after a new item acts on that item.
        switch(sourceId) {
            case 2: {
                com.esri.workforce.layers.LayerInfo layerInfo = mLayerInfo;
                boolean layerInfoJavaLangObjectNull = false;

                layerInfoJavaLangObjectNull = (layerInfo) != (null);
                if (layerInfoJavaLangObjectNull) {

                    layerInfo.toggleVisibility();
                }
                break;
            }
            case 1: {
                com.esri.workforce.layers.LayerInfo layerInfo = mLayerInfo;
                boolean layerInfoJavaLangObjectNull = false;

                layerInfoJavaLangObjectNull = (layerInfo) != (null);
                if (layerInfoJavaLangObjectNull) {

                    layerInfo.zoomTo();
                }
                break;
            }
        }
    }
    /**
     * All bits are set until the constructor's invalidateAll narrows the value to 0x4; every read
     * and write happens under synchronized(this).
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layerInfo.loadStatus
        flag 1 (0x2L): layerInfo
        flag 2 (0x4L): invalidate all
        flag 3 (0x8L): layerInfo.loadStatus == (LoadStatus.LOADED) ? View.VISIBLE : View.INVISIBLE
        flag 4 (0x10L): layerInfo.loadStatus == (LoadStatus.LOADED) ? View.VISIBLE : View.INVISIBLE
        flag 5 (0x20L): layerInfo.loadStatus == (LoadStatus.LOADING) ? View.VISIBLE : View.GONE
        flag 6 (0x40L): layerInfo.loadStatus == (LoadStatus.LOADING) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
