/*
 * Binds a legend section header row: a separator view whose visibility follows the view model's
 * showSeparator, and a title TextView. The constructor maps three views, clears their tags and
 * marks everything dirty. setViewModel sets bit 0x1 and requests a rebind. executeBindings later
 * takes and clears the flags under the lock, reads the model once and writes both views. No
 * observables are registered, so onFieldChange has nothing to handle.
 */
package com.esri.workforce.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Header row binding. Nothing inside the LegendSectionHeaderViewModel is observed, so its changes show only after
 * setViewModel or invalidateAll.
 */
public class LegendItemHeaderBindingImpl extends LegendItemHeaderBinding  {

    /**
     * Both tables are null: there are no included layouts and no view is found by id, so
     * mapBindings locates all three views by their binding tags.
     */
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
    private final android.view.View mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public LegendItemHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three bound views: the root at 0, the separator at 1 and the title at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LegendItemHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: no observable is registered, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tag that mapBindings used to find this view; the same is done for
        // each mapped view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Forces a first binding pass. With no view model yet, that pass makes the separator
        // INVISIBLE and passes a null title.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x2 alone is enough because every check in
                // executeBindings tests the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including the all-ones starting value of mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11 is the only variable id this binding accepts. The value is cast to
        // LegendSectionHeaderViewModel, so an object of another type throws ClassCastException.
        // Any other id returns false.
        if (11 == variableId) {
            setViewModel((com.esri.workforce.legend.LegendSectionHeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.esri.workforce.legend.LegendSectionHeaderViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding that variable 11 changed, before the rebind is
        // scheduled.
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
        synchronized(this) {
            // The flags are copied and cleared in one locked step. A setViewModel that runs during
            // binding then sets fresh bits and schedules another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        boolean viewModelShowSeparator = false;
        int viewModelShowSeparatorViewVISIBLEViewINVISIBLE = 0;
        com.esri.workforce.legend.LegendSectionHeaderViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null view model, the separator is hidden and the title is set to null.
                if (viewModel != null) {
                    // read viewModel.showSeparator
                    viewModelShowSeparator = viewModel.getShowSeparator();
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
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
        if ((dirtyFlags & 0x3L) != 0) {
            // Both views are written together whenever bit 0x1 or 0x2 was set.
            this.mboundView1.setVisibility(viewModelShowSeparatorViewVISIBLEViewINVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelTitle);
        }
    }
    /**
     * Starts at all ones so the binding reports pending work from construction. The constructor's
     * invalidateAll then narrows it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): invalidate all
        flag 2 (0x4L): viewModel.showSeparator ? View.VISIBLE : View.INVISIBLE
        flag 3 (0x8L): viewModel.showSeparator ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
