/*
 * Concrete binding for an attachment row: it finds the row's views and copies an
 * AttachmentViewModel's loading state, downloadable state, title, thumbnail, subtitle and
 * showThumbnail into them. Setting the model, or a change in one of the four observed LiveData
 * values, sets bits in mDirtyFlags and requests a rebind. executeBindings then takes a snapshot of
 * the mask and clears it under the lock, reads only the values whose bits are set, re-registers
 * the LiveData observers in slots 0 to 3, and updates the matching views. Clicks on the root and
 * on the thumbnail both reach _internalCallbackOnClick, which calls the model's showQuickLook.
 */
package com.esri.popupui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.esri.popupui.BR;
import com.esri.popupui.R;
import com.esri.popupui.generated.callback.OnClickListener;

public class PopupAttachmentListItemBindingImpl extends PopupAttachmentListItemBinding implements com.esri.popupui.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no bound expression are placed by mapBindings at fixed indexes of
     * the bindings array: fileImage at 6 and linearLayout at 7.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fileImage, 6);
        sViewsWithIds.put(R.id.linearLayout, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Thumbnail view at bindings index 1. It receives the thumbnail drawable, the showThumbnail
     * visibility and the click listener with source id 2.
     */
    @NonNull
    private final android.widget.ImageView mboundView1;
    /**
     * Subtitle text view at bindings index 3. It is filled from viewModel.getSubtitle(), a plain
     * getter that is not observed.
     */
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView3;
    /**
     * Listener with source id 2, attached to the thumbnail.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    /**
     * Listener with source id 1, attached to the root layout.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public PopupAttachmentListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills an array of 8 slots, indexes 0 to 7, which the
        // private constructor hands out to the fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PopupAttachmentListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 4 is the number of observed local fields, matching LiveData slots 0 to 3 used
        // by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            );
        this.downloadImage.setTag(null);
        this.downloadingIndicator.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (com.google.android.material.textview.MaterialTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.title.setTag(null);
        // Stores this binding on the root view, so that a later bind call on the same view can
        // find it.
        setRootTag(root);
        // listeners
        mCallback4 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 1);
        // Runs last, after the fields and listeners exist, so that the first binding pass sees bit
        // 0x20 and performs the one-time setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the mask rather than OR-ing into it, replacing the field's all-ones
                // initial value. Setting only 0x20 is still enough for a full pass, because every
                // read mask (0x31, 0x30, 0x32, 0x34, 0x38) includes 0x20.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change has not yet been applied. executeBindings resets the mask
            // to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // viewModel is the only variable this layout knows. Any other id returns false, so the
        // caller can tell the variable was not accepted.
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.popupui.attachments.AttachmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.esri.popupui.attachments.AttachmentViewModel ViewModel) {
        // Bit 0x10 is part of every read mask, so a new model (or null) causes every value to be
        // reread and every LiveData slot to be re-registered. notifyPropertyChanged informs
        // observers of this binding, and requestRebind schedules executeBindings.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is isLoading, 1
        // isDownloadable, 2 title and 3 thumbnailImage. An unknown slot returns false, so no
        // rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsDownloadable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelThumbnailImage((androidx.lifecycle.LiveData<android.graphics.drawable.Drawable>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        // LiveData changes arrive with fieldId BR._all. The handler sets bit 0x1 and returns true,
        // and the base class then requests a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsDownloadable(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsDownloadable, int fieldId) {
        // Same pattern as above, for slot 1 and bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelTitle, int fieldId) {
        // Same pattern as above, for slot 2 and bit 0x4.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelThumbnailImage(androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> ViewModelThumbnailImage, int fieldId) {
        // Same pattern as above, for slot 3 and bit 0x8.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared in one locked step, so a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.esri.popupui.attachments.AttachmentViewModel viewModel = mViewModel;
        java.lang.String viewModelSubtitle = null;
        android.graphics.drawable.Drawable viewModelThumbnailImageGetValue = null;
        int viewModelShowThumbnailViewVISIBLEViewGONE = 0;
        java.lang.Boolean viewModelIsLoadingGetValue = null;
        int viewModelIsDownloadableViewVISIBLEViewGONE = 0;
        java.lang.String viewModelTitleGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsLoading = null;
        int viewModelIsLoadingViewVISIBLEViewGONE = 0;
        java.lang.Boolean viewModelIsDownloadableGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsDownloadable = null;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> viewModelThumbnailImage = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTitle = null;
        boolean viewModelShowThumbnail = false;

        // 0x3f covers bits 0 to 5, the only bits ever stored in mDirtyFlags. Bits from 0x40 upward
        // are added only to the local copy inside this block.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 combines isLoading (0x1), the model (0x10) and setup (0x20). For example, when
            // only isDownloadable changes the mask is 0x2, this block is skipped and
            // downloadingIndicator is left untouched.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLoading()
                        viewModelIsLoading = viewModel.isLoading();
                    }
                    // Registering the current LiveData moves the slot 0 observer to the new
                    // model's LiveData. Passing null, when there is no model, unregisters the
                    // slot.
                    updateLiveDataRegistration(0, viewModelIsLoading);


                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading().getValue()
                        viewModelIsLoadingGetValue = viewModelIsLoading.getValue();
                    }
                if((dirtyFlags & 0x31L) != 0) {
                    // safeUnbox turns a null Boolean into false, so a missing model or an unset
                    // value leaves the indicator GONE.
                    if(androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue)) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading().getValue())
                    viewModelIsLoadingViewVISIBLEViewGONE = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue) ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // showThumbnail and subtitle come from plain getters, not LiveData. They are reread
            // only when the model or setup bit is set, so later changes inside the model show up
            // only after setViewModel or invalidateAll.
            if ((dirtyFlags & 0x30L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getShowThumbnail()
                        viewModelShowThumbnail = viewModel.getShowThumbnail();
                        // read viewModel.getSubtitle()
                        viewModelSubtitle = viewModel.getSubtitle();
                    }
                if((dirtyFlags & 0x30L) != 0) {
                    if(viewModelShowThumbnail) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getShowThumbnail())
                    viewModelShowThumbnailViewVISIBLEViewGONE = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowThumbnail) ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // 0x32 combines isDownloadable (0x2), the model and setup. A null value hides
            // downloadImage, in the same way as the loading indicator.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isDownloadable()
                        viewModelIsDownloadable = viewModel.isDownloadable();
                    }
                    updateLiveDataRegistration(1, viewModelIsDownloadable);


                    if (viewModelIsDownloadable != null) {
                        // read viewModel.isDownloadable().getValue()
                        viewModelIsDownloadableGetValue = viewModelIsDownloadable.getValue();
                    }
                if((dirtyFlags & 0x32L) != 0) {
                    if(androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsDownloadableGetValue)) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isDownloadable().getValue())
                    viewModelIsDownloadableViewVISIBLEViewGONE = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsDownloadableGetValue) ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // 0x34 combines title (0x4), the model and setup. A null LiveData or an unset value
            // leaves the title text null.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getTitle()
                        viewModelTitle = viewModel.getTitle();
                    }
                    updateLiveDataRegistration(2, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.getTitle().getValue()
                        viewModelTitleGetValue = viewModelTitle.getValue();
                    }
            }
            // 0x38 combines thumbnailImage (0x8), the model and setup. A missing value passes a
            // null drawable, which clears the thumbnail image.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getThumbnailImage()
                        viewModelThumbnailImage = viewModel.getThumbnailImage();
                    }
                    updateLiveDataRegistration(3, viewModelThumbnailImage);


                    if (viewModelThumbnailImage != null) {
                        // read viewModel.getThumbnailImage().getValue()
                        viewModelThumbnailImageGetValue = viewModelThumbnailImage.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x32L) != 0) {

            // Each view update uses the same mask as the block that read its value, so a view is
            // written only in passes where its value was recomputed.
            this.downloadImage.setVisibility(viewModelIsDownloadableViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.downloadingIndicator.setVisibility(viewModelIsLoadingViewVISIBLEViewGONE);
        }
        // Setup work runs only when bit 0x20 is set, that is after invalidateAll. setClipToOutline
        // exists from API 21, hence the SDK check.
        if ((dirtyFlags & 0x20L) != 0) {

            this.mboundView0.setOnClickListener(mCallback3);
            this.mboundView1.setOnClickListener(mCallback4);
            if (getBuildSdkInt() >= 21) {
                this.mboundView1.setClipToOutline(true);
            }
        }
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView1, viewModelThumbnailImageGetValue);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // When showThumbnail is false the thumbnail is GONE. The subtitle is written in the
            // same pass because both values share mask 0x30.
            this.mboundView1.setVisibility(viewModelShowThumbnailViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelSubtitle);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelTitleGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.esri.popupui.attachments.AttachmentViewModel viewModel = mViewModel;

        // Both source ids (2 for the thumbnail, 1 for the root) call showQuickLook on the model,
        // which was read once into a local. A click while no model is set does nothing.
        switch(sourceId) {
            case 2: {
                // viewModel
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.showQuickLook();
                }
                break;
            }
            case 1: {
                // viewModel
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.showQuickLook();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isLoading()
        flag 1 (0x2L): viewModel.isDownloadable()
        flag 2 (0x4L): viewModel.title
        flag 3 (0x8L): viewModel.thumbnailImage
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): viewModel.isLoading()?View.VISIBLE:View.GONE
        flag 7 (0x80L): viewModel.isLoading()?View.VISIBLE:View.GONE
        flag 8 (0x100L): viewModel.showThumbnail?View.VISIBLE:View.GONE
        flag 9 (0x200L): viewModel.showThumbnail?View.VISIBLE:View.GONE
        flag 10 (0x400L): viewModel.isDownloadable()?View.VISIBLE:View.GONE
        flag 11 (0x800L): viewModel.isDownloadable()?View.VISIBLE:View.GONE
    flag mapping end*/
}
