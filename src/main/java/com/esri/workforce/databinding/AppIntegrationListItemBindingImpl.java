/*
 * Binds one action row to an ActionViewModel: its title goes into titleField, its thumbnail into
 * imageView, and its click handler onto the root ConstraintLayout. The image view is set to GONE
 * when there is no thumbnail. setViewModel sets dirty bit 0x1 and invalidateAll sets 0x2.
 * executeBindings takes and clears the flags under the object lock, and if either bit is set it
 * re-reads the model and pushes all four values. A single OnClickListenerImpl is created lazily
 * and reused, repointed at each new model.
 */
package com.esri.workforce.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.esri.utilities.actionsheet.ActionViewModel;

public class AppIntegrationListItemBindingImpl extends AppIntegrationListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // OnClickListener
    @Nullable
    private OnClickListenerImpl mViewModelOnClickListenerAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set so the binding counts as pending from construction; the
     * constructor's invalidateAll then narrows it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public AppIntegrationListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 3 views into slots matching the casts below: 0 the root, 1
        // imageView, 2 titleField.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private AppIntegrationListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing observable is tracked, which is why onFieldChange
        // returns false.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
        );
        this.imageView.setTag(null);
        // initialize fields
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleField.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing; a pending 0x1 is still covered because every update in
            // executeBindings tests the combined mask 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 11 is accepted and routed to setViewModel, where an object of the wrong
        // type fails the cast; any other id leaves state unchanged and returns false.
        if (11 == variableId) {
            setViewModel((ActionViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ActionViewModel ViewModel) {
        // The field is written before the flag, so a pass that sees bit 0x1 reads the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing in one locked step means a setViewModel that runs after this
            // point sets a fresh bit and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // localize variables for thread safety
        // viewModel.getThumbnail()
        Drawable viewModelThumbnail = null;
        // (viewModel.getThumbnail() == null) ? (View.GONE) : (View.VISIBLE)
        int viewModelThumbnailVisibility = 0;
        // click listener forwarding to viewModel.onClickListener
        OnClickListenerImpl viewModelOnClickListener = null;
        // viewModel.getTitle()
        String viewModelTitle = null;
        // viewModel
        ActionViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model every local keeps its default: title and listener stay null, and
            // the thumbnail stays null so the image is hidden.
            if (viewModel != null) {
                viewModelTitle = viewModel.getTitle();
                if (mViewModelOnClickListenerAndroidViewViewOnClickListener == null) {
                    mViewModelOnClickListenerAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                viewModelOnClickListener = mViewModelOnClickListenerAndroidViewViewOnClickListener.setValue(viewModel);
                viewModelThumbnail = viewModel.getThumbnail();
            }

            boolean viewModelThumbnailNull = viewModelThumbnail == null;
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= viewModelThumbnailNull ? 0x8L : 0x4L;
            }
            // Otherwise the visibility stays 0, which is the value of View.VISIBLE.
            if (viewModelThumbnailNull) {
                viewModelThumbnailVisibility = View.GONE;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.imageView, viewModelThumbnail);
            this.imageView.setVisibility(viewModelThumbnailVisibility);
            this.mboundView0.setOnClickListener(viewModelOnClickListener);
            TextViewBindingAdapter.setText(this.titleField, viewModelTitle);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        @Nullable
        private ActionViewModel value;

        public OnClickListenerImpl setValue(@Nullable ActionViewModel value) {
            this.value = value;
            // Hands back null for a null model, so the caller installs no listener rather than one
            // whose onClick would dereference null.
            return this.value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onClickListener(arg0);
        }
    }
}
