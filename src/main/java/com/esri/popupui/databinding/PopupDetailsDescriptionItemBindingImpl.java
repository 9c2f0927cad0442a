/*
 * Binds the description item to a PopupDescriptionViewModel. It toggles visibility from the view
 * model's isLoading LiveData and passes the whole view model to webViewContentProvider for the web
 * view. Three dirty bits drive it: 1 for a change in the loading LiveData, 2 for a new view model,
 * and 4 for a full invalidation. Each pass that touches the loading state registers the current
 * LiveData in observable slot 0. A later value change then comes back through onFieldChange, sets
 * bit 1, and causes a pass that updates only visibility.
 */
package com.esri.popupui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.esri.popupui.BR;
import com.esri.popupui.details.PopupDescriptionViewModel;
import com.esri.utilities.BindingUtilsKt;

public class PopupDetailsDescriptionItemBindingImpl extends PopupDetailsDescriptionItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * -1 sets every bit, so the first executeBindings treats the loading state, the view model and
     * the invalidation as all changed.
     */
    private long mDirtyFlags = -1L;

    public PopupDetailsDescriptionItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds)
        );
    }

    private PopupDetailsDescriptionItemBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // One local field reserves slot 0 for the isLoading LiveData. In the bindings array, index
        // 0 is the container, 1 the web view and 2 the progress bar.
        super(
                bindingComponent, root, 1, (ConstraintLayout) bindings[0],
                (ProgressBar) bindings[2],
                (WebView) bindings[1] );

        layout_2.setTag( null );
        progressBar.setTag( null );
        webview.setTag( null );

        setRootTag( root );
        invalidateAll();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is inside both mask 7 and mask 6, so a full invalidation refreshes visibility and
            // also reloads the web view content.
            mDirtyFlags = 4L;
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
            setViewModel((PopupDescriptionViewModel) value);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PopupDescriptionViewModel ViewModel) {
        mViewModel = ViewModel;

        synchronized (this) {
            // Bit 2 is in both masks, so a new view model refreshes visibility, re-registers the
            // LiveData and reloads the content.
            mDirtyFlags |= 2L;
        }

        notifyPropertyChanged( BR.viewModel );
        super.requestRebind();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean onFieldChange( int localFieldId, Object object, int fieldId ) {
        // Slot 0 is the only slot in use; it is filled by updateLiveDataRegistration(0, ...) in
        // executeBindings.
        switch ( localFieldId ) {
            case 0:
                return onChangeViewModelIsLoading((LiveData) object, fieldId);
        }

        return false;
    }

    private boolean onChangeViewModelIsLoading(LiveData<Boolean> ViewModelIsLoading, int fieldId) {
        // A LiveData reports changes only as BR._all. Returning true marks the binding dirty, so
        // only the loading bit, and not the content, is redone.
        if ( fieldId == BR._all ) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }

            return true;
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;

        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        PopupDescriptionViewModel viewModel = mViewModel;

        LiveData<Boolean> viewModelIsLoading = null;
        boolean viewModelIsLoadingGetValue = false;

        int viewModelIsLoadingViewVISIBLEViewGONE = 0;
        int viewModelIsLoadingViewINVISIBLEViewVISIBLE = 0;
        // Mask 7 is loading (1), view model (2) and invalidate (4); mask 6 leaves out bit 1. So if
        // only the LiveData changed, dirtyFlags is 1: 1 & 7 updates visibility, while 1 & 6 = 0
        // skips the web view reload.
        long dirtyFlagsAndViewModelIs = dirtyFlags & 7L;
        long dirtyFlagsAndViewModel = dirtyFlags & 6L;

        if ( dirtyFlagsAndViewModelIs != 0L ) {
            if ( viewModel != null ) {
                viewModelIsLoading = viewModel.isLoading();
            }

            // Registering again on each pass swaps slot 0 to the current view model's LiveData, so
            // the old one stops triggering rebinds; with no view model, null is registered.
            updateLiveDataRegistration(0, viewModelIsLoading);

            if ( viewModelIsLoading != null ) {
                // safeUnbox turns a null value into false, so a LiveData with no value yet counts
                // as not loading.
                viewModelIsLoadingGetValue = ViewDataBinding.safeUnbox( viewModelIsLoading.getValue() );
            }

            if ( dirtyFlagsAndViewModelIs != 0L ) {
                if ( viewModelIsLoadingGetValue ) {
                    dirtyFlags |= 16L | 64L;
                } else {
                    dirtyFlags |= 8L | 32L;
                }
            }

            // While loading, the progress bar is VISIBLE and the web view INVISIBLE. Otherwise the
            // progress bar is GONE and the web view VISIBLE. INVISIBLE keeps the web view's layout
            // space while it is hidden.
            if ( viewModelIsLoadingGetValue ) {
                viewModelIsLoadingViewVISIBLEViewGONE = View.VISIBLE;
            } else {
                viewModelIsLoadingViewVISIBLEViewGONE = View.GONE;
            }

            if ( viewModelIsLoadingGetValue ) {
                viewModelIsLoadingViewINVISIBLEViewVISIBLE = View.INVISIBLE;
            } else {
                viewModelIsLoadingViewINVISIBLEViewVISIBLE = View.VISIBLE;
            }
        }

        if ( dirtyFlagsAndViewModelIs != 0L ) {
            this.progressBar.setVisibility( viewModelIsLoadingViewVISIBLEViewGONE );
            this.webview.setVisibility( viewModelIsLoadingViewINVISIBLEViewVISIBLE );
        }

        if ( dirtyFlagsAndViewModel != 0L ) {
            // Gets the view model itself, possibly null, not the loading flag.
            BindingUtilsKt.webViewContentProvider( this.webview,
                    viewModel
            );
        }
    }

}
