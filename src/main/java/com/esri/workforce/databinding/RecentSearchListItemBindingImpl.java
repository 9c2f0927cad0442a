/*
 * Binds one recent-search row: a SwipeRevealLayout root holding a ConstraintLayout, and a
 * FrameLayout into which simple_search_list_item is included as a child binding. A new
 * RecentListItemViewModel is handed both to the child binding and to the swipe layout. The swipe
 * layout's swipe-end action and the row's click listener both end in the view model's remove().
 * Invalidation, pending checks, execution and the lifecycle owner are all passed down to the
 * included binding, so parent and child stay in step.
 */
package com.esri.workforce.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RecentSearchListItemBindingImpl extends RecentSearchListItemBinding implements com.esri.workforce.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are five binding slots: 0 root, 1 ConstraintLayout, 2 the FrameLayout that
        // receives the include, 3 the included binding, 4 removeAction.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(2, 
            new String[] {"simple_search_list_item"},
            new int[] {3},
            new int[] {com.esri.workforce.R.layout.simple_search_list_item});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.esri.workforce.R.id.remove_action, 4);
    }
    // views
    @NonNull
    private final com.esri.utilities.SwipeRevealLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final android.widget.FrameLayout mboundView2;
    @Nullable
    private final com.esri.workforce.databinding.SimpleSearchListItemBinding mboundView3;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Holds the swipe-end function, which is created once and reused with each new view model.
     */
    @Nullable
    private com.esri.workforce.databinding.RecentSearchListItemBindingImpl.Function0Impl mViewModelRemoveKtKotlinJvmFunctionsFunction0;

    public RecentSearchListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RecentSearchListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero observed fields, because nothing here is LiveData, so onFieldChange never
        // marks anything dirty.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (com.esri.utilities.SwipeRevealLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.esri.workforce.databinding.SimpleSearchListItemBinding) bindings[3];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.mboundView3);
        setRootTag(root);
        // listeners
        mCallback1 = new com.esri.workforce.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the initial-bind bit, and the include is invalidated too, so a full
                // rebind reaches both.
                mDirtyFlags = 0x2L;
        }
        mboundView3.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included row also counts as pending here.
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 11 is accepted; any other id returns false.
        if (11 == variableId) {
            setViewModel((com.esri.workforce.assignmentList.RecentListItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.esri.workforce.assignmentList.RecentListItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is covered by mask 0x3, so a new view model reaches the swipe action and the
            // included binding, while the 0x2-only steps are skipped.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the included binding observing with the same lifecycle owner as this one.
        mboundView3.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.esri.workforce.assignmentList.RecentListItemViewModel viewModel = mViewModel;
        com.esri.workforce.databinding.RecentSearchListItemBindingImpl.Function0Impl viewModelRemoveKtKotlinJvmFunctionsFunction0 = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model the local stays null, so the swipe-end action is cleared
                // rather than left pointing at an old item.
                if (viewModel != null) {
                    // read viewModel::remove.kt
                    viewModelRemoveKtKotlinJvmFunctionsFunction0 = (((mViewModelRemoveKtKotlinJvmFunctionsFunction0 == null) ? (mViewModelRemoveKtKotlinJvmFunctionsFunction0 = new Function0Impl()) : mViewModelRemoveKtKotlinJvmFunctionsFunction0).setValue(viewModel));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // setValue returns the shared instance, so every rebind after the first reuses one
            // Function0Impl object.
            this.mboundView0.setOnSwipeEnd(viewModelRemoveKtKotlinJvmFunctionsFunction0);
            this.mboundView3.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Done only on the initial bind: the swipe layout locks removeAction as its end view,
            // and the row click is wired to mCallback1.
            this.mboundView0.setEndLockedView(this.removeAction);
            this.mboundView1.setOnClickListener(mCallback1);
        }
        // Runs the included binding's pending work after the view model has been passed to it, so
        // the child binds in the same pass.
        executeBindingsOn(mboundView3);
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.esri.workforce.assignmentList.RecentListItemViewModel viewModel = mViewModel;

        // sourceId is not checked because there is only one listener; a click with no view model
        // does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.remove();
        }
    }

    public static class Function0Impl implements kotlin.jvm.functions.Function0<kotlin.Unit> {
        private com.esri.workforce.assignmentList.RecentListItemViewModel value;
        public Function0Impl setValue(com.esri.workforce.assignmentList.RecentListItemViewModel value) {
            this.value = value;
            // Returning null for a null view model lets executeBindings clear the swipe action;
            // otherwise the same instance is returned.
            return ((value) == (null)) ? null : this;
        }
        @Override
        public kotlin.Unit invoke() {
            // Runs remove() on the view model last stored by setValue.
            this.value.remove();
        return null;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
