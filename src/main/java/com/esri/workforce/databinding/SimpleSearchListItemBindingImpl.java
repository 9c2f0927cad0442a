/*
 * Keeps a search list row's thumbnail and title in step with a SimpleListItemViewModel, and makes
 * a tap on the row call makeItemCurrent on it. Nothing here is observed, so only setViewModel (bit
 * 0x1) or invalidateAll (bit 0x2) put work in mDirtyFlags. executeBindings then reads getTitle and
 * getImage once and pushes them into the views. It attaches the row click listener only on a full
 * invalidation.
 */
package com.esri.workforce.databinding;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.workforce.assignmentList.SimpleListItemViewModel;

public class SimpleSearchListItemBindingImpl extends SimpleSearchListItemBinding implements com.esri.workforce.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // OnClick Listeners
    private final android.view.View.OnClickListener mCallback1;
    // value fields
    private long mDirtyFlags = -1;


    public SimpleSearchListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the bindings array size: root at index 0, title at 1, thumbnail at 2. There are no
        // included layouts and no id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    @SuppressLint("RestrictedApi")
    private SimpleSearchListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no LiveData or observable is tracked, which is why onFieldChange
        // has nothing to map. Title and image change on screen only through setViewModel or
        // invalidateAll.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.thumbnail.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.esri.workforce.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the 0x3 mask, so a full invalidation re-reads the view model
                // and also reattaches the click listener.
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
        // 11 is the viewModel variable id; any other id returns false so the caller knows it did
        // not apply.
        if (11 == variableId) {
            setViewModel((com.esri.workforce.assignmentList.SimpleListItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SimpleListItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 updates the thumbnail and title only; the listener stays as it was, since it
            // reads mViewModel at click time.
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
        synchronized(this) {
            // Taking and clearing the flags under the lock keeps a concurrent setViewModel from
            // being lost; it sets a new bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.esri.workforce.assignmentList.SimpleListItemViewModel viewModel = mViewModel;
        java.lang.String viewModelJavaLangStringNullViewModelGetTitle = null;
        android.graphics.drawable.Drawable viewModelJavaLangObjectNullViewModelGetImage = null;

        // A null view model leaves title and image null, so the views are cleared instead of
        // keeping values from a previous row.
        if ((dirtyFlags & 0x3L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getTitle()
                    viewModelJavaLangStringNullViewModelGetTitle = viewModel.getTitle();
                    // read viewModel.getImage()
                    viewModelJavaLangObjectNullViewModelGetImage = viewModel.getImage();
                }
        }
        // Only invalidateAll sets 0x2, so the listener is attached on the first bind and not again
        // on each setViewModel.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.thumbnail, viewModelJavaLangObjectNullViewModelGetImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelJavaLangStringNullViewModelGetTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.esri.workforce.assignmentList.SimpleListItemViewModel viewModel = mViewModel;



        // The local copy keeps a concurrent setViewModel from nulling the reference between the
        // check and the call; with no view model a tap does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.makeItemCurrent();
        }
    }
}
