/*
 * Binds a LayerInfo to a row that shows only its title and zooms to the layer when the row is
 * clicked. setLayerInfo marks a bit in mDirtyFlags and requests a rebind, and executeBindings
 * later applies the title. Nothing here is observed, so a title change inside LayerInfo appears
 * only when setLayerInfo or invalidateAll runs again.
 */
package com.esri.workforce.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LayersItemDetailStaticBindingImpl extends LayersItemDetailStaticBinding implements com.esri.workforce.generated.callback.OnClickListener.Listener {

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
    private final View.OnClickListener mCallback1;

    public LayersItemDetailStaticBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LayersItemDetailStaticBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A count of 0 reserves no observable slots, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // The single listener, id 1, is attached to the row container on the first pass and is
        // kept for the binding's lifetime.
        mCallback1 = new com.esri.workforce.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is invalidate-all; it rebinds the title and attaches the click listener.
                mDirtyFlags = 0x2L;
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
            // Bit 0x1 only refreshes the title; requestRebind schedules the pass rather than
            // running it now.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData or observable fields are registered, so no field change can require a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.esri.workforce.layers.LayerInfo layerInfo = mLayerInfo;
        java.lang.String layerInfoGetTitle = null;

        // Mask 0x3 covers both a new layerInfo and invalidate-all; with a null layerInfo the title
        // is set to null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (layerInfo != null) {
                    // read layerInfo.title
                    layerInfoGetTitle = layerInfo.getTitle();
                }
        }
        // Only invalidate-all attaches the listener, because the handler reads mLayerInfo at click
        // time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, layerInfoGetTitle);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The source id is ignored because this binding has only one listener; a click while
        // mLayerInfo is null does nothing.
        com.esri.workforce.layers.LayerInfo layerInfo = mLayerInfo;
        boolean layerInfoJavaLangObjectNull = false;

        layerInfoJavaLangObjectNull = (layerInfo) != (null);
        if (layerInfoJavaLangObjectNull) {

            layerInfo.zoomTo();
        }
    }
    /**
     * All bits are set until the constructor's invalidateAll narrows the value to 0x2; every
     * access happens under synchronized(this).
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layerInfo
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
