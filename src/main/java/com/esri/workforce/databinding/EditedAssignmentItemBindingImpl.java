/*
 * Binds an edited-assignment row to its view model. The date text and status image come from
 * LiveData, the type text and declined flag are read directly, and a click on the row asks the
 * model to select the assignment. Setters and LiveData observers set bits in mDirtyFlags (0x1
 * date, 0x2 status image, 0x4 model replaced, 0x8 full rebind) and request a rebind.
 * executeBindings then copies and clears those bits under the lock and updates only the views
 * whose masks match.
 */
package com.esri.workforce.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Implements the click listener interface so mCallback2 can route row clicks into
 * _internalCallbackOnClick.
 */
public class EditedAssignmentItemBindingImpl extends EditedAssignmentItemBinding implements com.esri.workforce.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no id-only views, every view reaches the bindings array from the layout itself.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public EditedAssignmentItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root, 1 the status image, 2 the type text, 3 the date text and 4
        // the overlay, as the next constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private EditedAssignmentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: slot 0 for the date LiveData and slot 1 for the status image
        // LiveData.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.date.setTag(null);
        this.disabledOverlay.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.statusImage.setTag(null);
        this.type.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.esri.workforce.generated.callback.OnClickListener(this, 1);
        // A full rebind lets the first pass attach the click listener and fill every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 falls inside every mask tested in executeBindings, so it alone forces a
                // complete rebind.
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
        // Only id 11 is accepted, matching notifyPropertyChanged in setViewModel; other ids return
        // false.
        if (11 == variableId) {
            setViewModel((com.esri.workforce.sync.EditedAssignmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.esri.workforce.sync.EditedAssignmentViewModel ViewModel) {
        // Bit 0x4 lies inside masks 0xd, 0xe and 0xc, so the date, type, overlay and status image
        // are re-read, but the click listener is not reattached.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the date LiveData and 1 is the status image LiveData; any other id
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDate((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelStatusImage((androidx.lifecycle.LiveData<android.graphics.drawable.BitmapDrawable>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets bit 0x1 and requests a rebind.
     */
    private boolean onChangeViewModelDate(androidx.lifecycle.LiveData<java.lang.String> ViewModelDate, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Only fieldId 0 sets bit 0x2 and requests a rebind.
     */
    private boolean onChangeViewModelStatusImage(androidx.lifecycle.LiveData<android.graphics.drawable.BitmapDrawable> ViewModelStatusImage, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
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
        // The flags are copied and cleared under the lock, so changes made during this pass
        // schedule another one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDateGetValue = null;
        int viewModelIsDeclinedViewVISIBLEViewGONE = 0;
        com.esri.workforce.sync.EditedAssignmentViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelDate = null;
        java.lang.String viewModelType = null;
        boolean viewModelIsDeclined = false;
        androidx.lifecycle.LiveData<android.graphics.drawable.BitmapDrawable> viewModelStatusImage = null;
        android.graphics.drawable.BitmapDrawable viewModelStatusImageGetValue = null;

        if ((dirtyFlags & 0xfL) != 0) {
                if ((dirtyFlags & 0xdL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.date
                            viewModelDate = viewModel.getDate();
                        }
                        // Slot 0 follows whichever date LiveData the current model returns.
                        updateLiveDataRegistration(0, viewModelDate);

                        if (viewModelDate != null) {
                            // read viewModel.date.getValue()
                            viewModelDateGetValue = viewModelDate.getValue();
                        }
                }
            // isDeclined and type are plain values, so they refresh only on a model change or full
            // rebind (0xc is 0x4 | 0x8).
            if ((dirtyFlags & 0xcL) != 0) {
                if (viewModel != null) {
                    // read viewModel.isDeclined
                    viewModelIsDeclined = viewModel.isDeclined();
                    // read viewModel.type
                    viewModelType = viewModel.getType();
                }
                if(viewModelIsDeclined) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
                    // read viewModel.isDeclined ? View.VISIBLE : View.GONE
                    viewModelIsDeclinedViewVISIBLEViewGONE = ((viewModelIsDeclined) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
                // Example: the status image LiveData emits, so dirtyFlags is 0x2. 0x2 & 0xe is
                // nonzero and the image is reset, while 0x2 & 0xd and 0x2 & 0xc are zero, so the
                // date, type and overlay stay as they are.
                if ((dirtyFlags & 0xeL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.statusImage
                            viewModelStatusImage = viewModel.getStatusImage();
                        }
                        updateLiveDataRegistration(1, viewModelStatusImage);

                        if (viewModelStatusImage != null) {
                            // read viewModel.statusImage.getValue()
                            viewModelStatusImageGetValue = viewModelStatusImage.getValue();
                        }
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, viewModelDateGetValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The overlay shows only for a declined assignment; a null model counts as not
            // declined and hides it.
            this.disabledOverlay.setVisibility(viewModelIsDeclinedViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.type, viewModelType);
        }
        // The row listener is set only on a full rebind; it reads mViewModel at click time.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView0.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.statusImage, viewModelStatusImageGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.esri.workforce.sync.EditedAssignmentViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // With no model the click is ignored.
            viewModel.selectAssignment();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
