/*
 * Binds the header layout's TextView to the title of a PopupHeaderViewModel. setViewModel sets
 * dirty bit 1 and requests a rebind, and invalidateAll sets bit 2. executeBindings takes and
 * clears the flags under the lock. When either bit is set, it writes getTitle() to the text view,
 * or null text when there is no view model.
 */
package com.esri.popupui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.esri.popupui.BR;
import com.esri.popupui.details.PopupHeaderViewModel;

public class PopupDetailsHeaderBindingImpl extends PopupDetailsHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Bit 1 means the view model changed and bit 2 means a full invalidation; -1 starts with both
     * set.
     */
    private long mDirtyFlags = -1L;

    public PopupDetailsHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A count of 2: index 0 is the root container and index 1 is the title text view.
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds)
        );
    }

    private PopupDetailsHeaderBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        super(
                bindingComponent, root, 0, (TextView) bindings[1] );

        // The container is held only here, not exposed by the base class, so its tag can be
        // cleared like the text view's.
        mboundView0 = (ConstraintLayout) bindings[0];
        mboundView0.setTag( null );
        textView.setTag( null );

        setRootTag( root );
        invalidateAll();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone passes the mask of 3 in executeBindings, so the title is rewritten on
            // the next pass.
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
            setViewModel((PopupHeaderViewModel) value);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PopupHeaderViewModel ViewModel) {
        mViewModel = ViewModel;

        synchronized (this) {
            mDirtyFlags |= 1L;
        }

        // Observers of BR.viewModel are notified before the rebind is scheduled; the text updates
        // on that later pass.
        notifyPropertyChanged( BR.viewModel );
        super.requestRebind();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean onFieldChange( int localFieldId, Object object, int fieldId ) {
        // Zero local fields were registered, so no observable change ever needs handling.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;

        synchronized (this) {
            // Copying and clearing under the lock means a view model set during the pass sets a
            // new bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        PopupHeaderViewModel viewModel = mViewModel;

        String viewModelGetTitle = null;
        // Mask 3 is bit 1 or bit 2; after setViewModel, 1 & 3 = 1, so the title is written.
        long dirtyFlagsAndViewModel = dirtyFlags & 3L;

        if ( dirtyFlagsAndViewModel != 0L && viewModel != null ) {
            viewModelGetTitle = viewModel.getTitle();
        }

        // Runs even with a null view model, clearing the text because viewModelGetTitle stayed
        // null.
        if ( dirtyFlagsAndViewModel != 0L ) {
            TextViewBindingAdapter.setText( this.textView,
                    viewModelGetTitle
            );
        }
    }
}
