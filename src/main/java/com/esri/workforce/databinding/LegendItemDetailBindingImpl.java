/*
 * Binds a LegendRowViewModel to a single TextView that shows the row's title, a start drawable and
 * a start padding. The view model's paddingStart and image are LiveData observed in slots 0 and 1,
 * while the title is read only when the model is set. setViewModel and LiveData changes each set
 * their own bit in mDirtyFlags. executeBindings then uses bit masks so that only the attributes
 * depending on a changed bit are reread and applied.
 */
package com.esri.workforce.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LegendItemDetailBindingImpl extends LegendItemDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.TextView mboundView0;

    public LegendItemDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private LegendItemDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A count of 2 reserves slot 0 for the paddingStart LiveData and slot 1 for the image
        // LiveData.
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (android.widget.TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is invalidate-all; every mask in executeBindings includes it, so the
                // first pass applies all three attributes.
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
        // The only id this binding accepts is 11, the same id that setViewModel reports; any other
        // id returns false.
        if (11 == variableId) {
            setViewModel((com.esri.workforce.legend.LegendRowViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.esri.workforce.legend.LegendRowViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is part of every mask, so a new view model rereads the title and
            // re-registers both LiveData slots.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the updateLiveDataRegistration calls in executeBindings: 0 for
        // paddingStart and 1 for image.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPaddingStart((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelImage((androidx.lifecycle.LiveData<android.graphics.drawable.Drawable>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPaddingStart(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelPaddingStart, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x1 lies only in mask 0xd, so a padding change reapplies only the
                        // padding.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelImage(androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> ViewModelImage, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x2 lies only in mask 0xe; for example, with dirty bits 0x2 the
                        // tests 0x2&0xd and 0x2&0xc give 0, and only the drawable is reapplied.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step, so a change that arrives during the pass
        // gets a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelPaddingStart = null;
        int viewModelPaddingStartGetValue = 0;
        java.lang.String viewModelTitle = null;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> viewModelImage = null;
        com.esri.workforce.legend.LegendRowViewModel viewModel = mViewModel;
        android.graphics.drawable.Drawable viewModelImageGetValue = null;

        if ((dirtyFlags & 0xfL) != 0) {

                // Mask 0xd is 0x1|0x4|0x8: a padding change, a new view model or invalidate-all.
                if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.paddingStart
                        viewModelPaddingStart = viewModel.getPaddingStart();
                    }
                    // Registering null when the model or its LiveData is missing releases slot 0
                    // from the previous model's LiveData.
                    updateLiveDataRegistration(0, viewModelPaddingStart);

                    // safeUnbox turns a null Integer into 0, so a padding LiveData without a value
                    // gives zero start padding.
                    if (viewModelPaddingStart != null) {
                        // read viewModel.paddingStart.getValue()
                        viewModelPaddingStartGetValue = ViewDataBinding.safeUnbox(viewModelPaddingStart.getValue());
                    }
                }
                // Mask 0xc holds only the view-model and invalidate-all bits, because the title is
                // a plain value and is not observed.
                if ((dirtyFlags & 0xcL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                }
                // Mask 0xe is 0x2|0x4|0x8; a null model or LiveData leaves the drawable null,
                // which clears the start drawable.
                if ((dirtyFlags & 0xeL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.image
                        viewModelImage = viewModel.getImage();
                    }
                    updateLiveDataRegistration(1, viewModelImage);
                    if (viewModelImage != null) {
                        // read viewModel.image.getValue()
                        viewModelImageGetValue = viewModelImage.getValue();
                    }
                }
        }
        // The drawable is applied before the padding and title, each under the mask that produced
        // its value.
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.mboundView0, viewModelImageGetValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.mboundView0, viewModelPaddingStartGetValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, viewModelTitle);
        }
    }
    /**
     * All bits are set until the constructor's invalidateAll narrows the value to 0x8; every
     * access happens under synchronized(this).
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.paddingStart
        flag 1 (0x2L): viewModel.image
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
