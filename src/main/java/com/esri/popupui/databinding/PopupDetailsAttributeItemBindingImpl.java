/*
 * Binds one attribute row to a PopupAttributeViewModel. The constructor maps three views from the
 * root. Setting the view model marks bit 1 dirty and requests a rebind. executeBindings reads and
 * clears the dirty bits under the lock, writes the title and value into the two text views, and
 * puts a long-press listener on the container that calls the view model's doItemAction. One
 * reusable Function0Impl holds the current view model between rebinds, so the listener always
 * targets the most recently bound model.
 */
package com.esri.popupui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.esri.popupui.BR;
import com.esri.popupui.details.PopupAttributeViewModel;
import com.esri.utilities.BindingUtilsKt;
import com.google.android.material.textview.MaterialTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class PopupDetailsAttributeItemBindingImpl extends PopupDetailsAttributeItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Created on the first bind that has a non-null view model and reused after that; later binds
     * only replace the view model it points at.
     */
    private Function0Impl doItemActionFunction;

    /**
     * Bit 1 means the view model changed and bit 2 means a full invalidation. Starting at -1 sets
     * every bit, so hasPendingBindings is true until the first executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public PopupDetailsAttributeItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's three views into the array the private constructor
        // reads: index 0 is the container, 1 the title, 2 the value.
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds)
        );
    }

    private PopupDetailsAttributeItemBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        super(
                bindingComponent, root, 0, (MaterialTextView) bindings[1],
                (MaterialTextView) bindings[2],
                (ConstraintLayout) bindings[0] );

        attributeTitle.setTag( null );
        attributeValue.setTag( null );
        priorityGroup.setTag( null );

        setRootTag( root );
        // Sets the full-invalidate bit so the first pass writes every view, even before any view
        // model is set.
        invalidateAll();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the full-invalidate bit; executeBindings masks with 3, so this alone makes the
            // next pass rewrite all views.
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

        // Any other id returns false, telling the caller the variable does not belong to this
        // layout; a value of another type fails the cast.
        if ( BR.viewModel == variableId ) {
            setViewModel((PopupAttributeViewModel) value);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PopupAttributeViewModel ViewModel) {
        mViewModel = ViewModel;

        synchronized (this) {
            mDirtyFlags |= 1L;
        }

        // Observers of the binding hear about the new view model first; the views are then updated
        // on a scheduled rebind, not immediately.
        notifyPropertyChanged( BR.viewModel );
        super.requestRebind();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean onFieldChange( int localFieldId, Object object, int fieldId ) {
        // The super call passes 0 local fields, so no observable is registered and there is never
        // anything to react to.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;

        synchronized (this) {
            // Taking the flags and zeroing them under one lock means a setViewModel that arrives
            // mid-pass sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        PopupAttributeViewModel viewModel = mViewModel;

        String attributeTitle = null;
        String attributeValue = null;
        PopupDetailsAttributeItemBindingImpl.Function0Impl doItemAction = null;
        // Mask 3 is view-model bit 1 or invalidate bit 2; after invalidateAll, 2 & 3 = 2, so the
        // views are written.
        long dirtyFlagsAndViewModel = dirtyFlags & 3L;

        if ( dirtyFlagsAndViewModel != 0L && viewModel != null ) {
            attributeTitle = viewModel.getAttributeTitle();
            attributeValue = viewModel.getAttributeValue();
            if ( doItemActionFunction != null ) {
                doItemAction = doItemActionFunction;
            } else {
                doItemAction = new PopupDetailsAttributeItemBindingImpl.Function0Impl();
                doItemActionFunction = doItemAction;
            }
            // viewModel is non-null here, so setValue returns the cached instance, now aimed at
            // this view model.
            doItemAction = doItemAction.setValue( viewModel );
        }

        // Also runs when the view model is null, which resets both texts to null and passes no
        // listener.
        if ( dirtyFlagsAndViewModel != 0L ) {
            TextViewBindingAdapter.setText( this.attributeTitle,
                    attributeTitle
            );

            TextViewBindingAdapter.setText( this.attributeValue,
                    attributeValue
            );

            BindingUtilsKt.longPressListener( this.priorityGroup,
                    (Function0<Unit>) doItemAction
            );
        }

    }

    // Listener Stub Implementations
    public static class Function0Impl implements Function0<Unit> {

        private PopupAttributeViewModel value;

        public PopupDetailsAttributeItemBindingImpl.Function0Impl setValue(PopupAttributeViewModel value) {
            this.value = value;
            // A null view model yields no listener at all, rather than one whose invoke would
            // dereference null.
            return ( (value == null) ? null : this );
        }

        @Override
        public Unit invoke() {
            // The view model is read at press time, so the press reaches whichever view model the
            // last bind set.
            value.doItemAction();
            return null;
        }
    }
}
