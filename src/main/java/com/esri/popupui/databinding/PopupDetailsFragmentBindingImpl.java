/*
 * Concrete binding for the details fragment layout. It maps a single RecyclerView and stores the
 * view model but writes nothing to any view. setViewModel only assigns the field, and
 * executeBindings only clears the dirty flags. What it offers callers is the RecyclerView
 * reference and a place to hold the view model.
 */
package com.esri.popupui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.popupui.BR;
import com.esri.popupui.details.PopupDetailsViewModel;

public class PopupDetailsFragmentBindingImpl extends PopupDetailsFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;

    public PopupDetailsFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A count of 1 because the only bound view, the RecyclerView, sits at index 0 and is also
        // the root.
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds)
        );
    }

    private PopupDetailsFragmentBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // Zero local fields: no observable is watched, so onFieldChange never has work.
        super(
                bindingComponent, root, 0, (RecyclerView) bindings[0] );

        detailsRecyclerView.setTag( null );

        setRootTag( root );
        invalidateAll();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 2 only makes hasPendingBindings report true until the next executeBindings
            // zeroes it.
            mDirtyFlags = 2L;
        }

        requestRebind();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return (mDirtyFlags != 0);
        }
    }

    @Override
    public boolean setVariable( int variableId, @Nullable Object value ) {
        boolean variableSet = true;

        if ( BR.viewModel == variableId ) {
            setViewModel((PopupDetailsViewModel) value);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PopupDetailsViewModel ViewModel) {
        // No dirty bit, notifyPropertyChanged or rebind follows, so observers of BR.viewModel are
        // not told and no view changes.
        mViewModel = ViewModel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean onFieldChange( int localFieldId, Object object, int fieldId ) {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Zeroing the flags is the whole pass, so hasPendingBindings is false after any
            // executeBindings.
            mDirtyFlags = 0L;
        }
    }
}
