/*
 * Pushes a HeaderViewModel's title and separator flag into the header's text view and separator.
 * setViewModel and invalidateAll set a bit in mDirtyFlags and request a rebind. executeBindings
 * then takes and clears the bits under the lock and reads both values straight from the model.
 * Nothing is observed, so changes inside the model show only after the model is set again or all
 * bindings are invalidated.
 */
package com.esri.workforce.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class PlaceSearchListHeaderBindingImpl extends PlaceSearchListHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    // bit 0: viewModel; bit 1: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PlaceSearchListHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns three views: the root layout at 0, the separator at 1 and the text
        // view at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PlaceSearchListHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.separator.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full pass. It and the view-model bit 0x1 both lead into the same
                // single block in executeBindings.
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
        // Only variable id 11 reaches setViewModel, and any other id returns false.
        if (11 == variableId) {
            setViewModel((com.esri.workforce.assignmentList.HeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.esri.workforce.assignmentList.HeaderViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing inside the lock lets a model set during the view update schedule a
        // fresh pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitleTextView = null;
        boolean viewModelShowSeparator = false;
        int viewModelShowSeparatorViewVISIBLEViewINVISIBLE = 0;
        com.esri.workforce.assignmentList.HeaderViewModel viewModel = mViewModel;

        // With a null model the title is null and the separator is INVISIBLE. INVISIBLE rather
        // than GONE keeps the separator's space in the layout even when showSeparator is false.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.showSeparator
                    viewModelShowSeparator = viewModel.getShowSeparator();
                    // read viewModel.title
                    viewModelTitleTextView = viewModel.getTitle();
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(viewModelShowSeparator) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                    // read viewModel.showSeparator ? View.VISIBLE : View.INVISIBLE
                    viewModelShowSeparatorViewVISIBLEViewINVISIBLE = ((viewModelShowSeparator) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            this.separator.setVisibility(viewModelShowSeparatorViewVISIBLEViewINVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, viewModelTitleTextView);
        }
    }
}
