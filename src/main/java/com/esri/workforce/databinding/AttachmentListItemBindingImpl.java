/*
 * Binds one attachment row to an attachment view model. The title and the thumbnail drawable are
 * observed as LiveData, while the subtitle and a show-thumbnail flag are read directly. Setting a
 * model or a LiveData change sets bits in mDirtyFlags and requests a rebind; executeBindings later
 * copies and clears those bits under the lock and updates only the views whose values depend on
 * them. The thumbnail image and the alternate constraint layout get opposite visibilities, and
 * each forwards a click to showQuickLook and a long click to showAttachmentOptions through
 * numbered listener wrappers that call back into this object.
 */
package com.esri.workforce.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.esri.workforce.R;

/**
 * Implements both callback listener interfaces so the four wrapper listeners built in the
 * constructor can route their events, tagged with a source id, into _internalCallbackOnClick and
 * _internalCallbackOnLongClick.
 */
public class AttachmentListItemBindingImpl extends AttachmentListItemBinding implements com.esri.workforce.generated.callback.OnClickListener.Listener, com.esri.workforce.generated.callback.OnLongClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The fileImage view is put in slot 5 of the bindings array, the slot the constructor
        // hands to the base class as its image view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fileImage, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView4;
    /**
     * mCallback44 and mCallback45 go on the thumbnail image and mCallback46 and mCallback47 on the
     * alternate layout; the number given to each wrapper is the sourceId the callback methods
     * switch on.
     */
    @Nullable
    private final android.view.View.OnLongClickListener mCallback45;
    @Nullable
    private final android.view.View.OnLongClickListener mCallback46;
    @Nullable
    private final android.view.View.OnClickListener mCallback47;
    @Nullable
    private final android.view.View.OnClickListener mCallback44;

    public AttachmentListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: indices 0 to 4 hold the views this binding updates, and index 5 holds the
        // fileImage view registered in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AttachmentListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: slot 0 for the title LiveData and slot 1
        // for the thumbnail LiveData, the same ids used with updateLiveDataRegistration and
        // onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Each view's tag is cleared once the view has been taken into its field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (com.google.android.material.textview.MaterialTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback47 = new com.esri.workforce.generated.callback.OnClickListener(this, 4);
        mCallback45 = new com.esri.workforce.generated.callback.OnLongClickListener(this, 2);
        mCallback46 = new com.esri.workforce.generated.callback.OnLongClickListener(this, 3);
        mCallback44 = new com.esri.workforce.generated.callback.OnClickListener(this, 1);
        // Marks a full rebind so the first executeBindings attaches the listeners and fills every
        // view.
        invalidateAll();
    }

    /**
     * Bit 0x8 lies inside every mask tested in executeBindings (0xf, 0xd, 0xe, 0xc and 0x8), so
     * assigning it alone still re-reads every value and reattaches the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means executeBindings still has work. The flags are read under the
            // same lock the setters use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 11 is accepted, the same id setViewModel passes to notifyPropertyChanged;
     * any other id returns false so the caller knows nothing was applied. A value of another type
     * fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setViewModel((com.esri.popupui.attachments.AttachmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x4 falls inside masks 0xd, 0xe and 0xc, so the title, thumbnail, subtitle and
     * visibilities are re-read, but it is not 0x8, so the listeners stay as they are. A null model
     * leaves the texts and the drawable null, the thumbnail gone and the alternate layout visible.
     */
    @Override
    public void setViewModel(@Nullable com.esri.popupui.attachments.AttachmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    /**
     * Called when an observed LiveData changes; localFieldId selects the title (0) or the
     * thumbnail (1), and the return value says whether a rebind is needed. Any other id returns
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelThumbnailImage((androidx.lifecycle.LiveData<android.graphics.drawable.Drawable>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets bit 0x1 and returns true; any other field id leaves the flags alone and
     * returns false.
     */
    private boolean onChangeViewModelTitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelTitle, int fieldId) {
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
     * Works like the title handler, but sets bit 0x2 for the thumbnail.
     */
    private boolean onChangeViewModelThumbnailImage(androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> ViewModelThumbnailImage, int fieldId) {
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
        // The flags are copied and reset inside the lock, so a change that arrives during this
        // pass sets fresh bits and gets its own rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.esri.popupui.attachments.AttachmentViewModel viewModel = mViewModel;
        java.lang.String viewModelTitleGetValue = null;
        java.lang.String viewModelSubtitle = null;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> viewModelThumbnailImage = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTitle = null;
        android.graphics.drawable.Drawable viewModelThumbnailImageGetValue = null;
        boolean viewModelShowThumbnail = false;
        int viewModelShowThumbnailViewVISIBLEViewGONE = 0;
        int viewModelShowThumbnailViewGONEViewVISIBLE = 0;

        // Example: the title LiveData emits, so dirtyFlags is 0x1. 0x1 & 0xd is nonzero and the
        // title is re-read, while 0x1 & 0xe and 0x1 & 0xc are zero, so the thumbnail, subtitle and
        // visibilities are left untouched.
        if ((dirtyFlags & 0xfL) != 0) {
                if ((dirtyFlags & 0xdL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.title
                            viewModelTitle = viewModel.getTitle();
                        }
                        // Slot 0 is registered each time this branch runs, so changes to whichever
                        // title LiveData the current model returns reach onFieldChange case 0.
                        updateLiveDataRegistration(0, viewModelTitle);

                        if (viewModelTitle != null) {
                            // read viewModel.title.getValue()
                            viewModelTitleGetValue = viewModelTitle.getValue();
                        }
                }
                if ((dirtyFlags & 0xeL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.thumbnailImage
                            viewModelThumbnailImage = viewModel.getThumbnailImage();
                        }
                        // Slot 1 is registered the same way for the thumbnail LiveData, which
                        // feeds onFieldChange case 1.
                        updateLiveDataRegistration(1, viewModelThumbnailImage);

                        if (viewModelThumbnailImage != null) {
                            // read viewModel.thumbnailImage.getValue()
                            viewModelThumbnailImageGetValue = viewModelThumbnailImage.getValue();
                        }
                }
            // showThumbnail and subtitle are plain values, not LiveData, so they refresh only when
            // the model is replaced or everything is invalidated (0xc is 0x4 | 0x8).
            if ((dirtyFlags & 0xcL) != 0) {
                if (viewModel != null) {
                    // read viewModel.showThumbnail
                    viewModelShowThumbnail = viewModel.getShowThumbnail();
                    // read viewModel.subtitle
                    viewModelSubtitle = viewModel.getSubtitle();
                }
                if(viewModelShowThumbnail) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                    // read viewModel.showThumbnail ? View.VISIBLE : View.GONE
                    viewModelShowThumbnailViewVISIBLEViewGONE = ((viewModelShowThumbnail) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read viewModel.showThumbnail ? View.GONE : View.VISIBLE
                    viewModelShowThumbnailViewGONEViewVISIBLE = ((viewModelShowThumbnail) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // Outline clipping and the four listeners are applied only on a full rebind. The listeners
        // read mViewModel at click time, so replacing the model does not require attaching them
        // again.
        if ((dirtyFlags & 0x8L) != 0) {

            // setClipToOutline exists only from API level 21, so older devices skip it.
            if(getBuildSdkInt() >= 21) {
                // android.widget.ImageView.setClipToOutline(boolean)
                this.mboundView1.setClipToOutline(true);
            }
            this.mboundView1.setOnClickListener(mCallback44);
            this.mboundView1.setOnLongClickListener(mCallback45);
            this.mboundView2.setOnLongClickListener(mCallback46);
            this.mboundView2.setOnClickListener(mCallback47);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // A null drawable, for example from a null model or an empty LiveData, clears the
            // image.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView1, viewModelThumbnailImageGetValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The two visibilities are always opposite, so exactly one of the thumbnail and the
            // alternate layout is on screen.
            this.mboundView1.setVisibility(viewModelShowThumbnailViewVISIBLEViewGONE);
            this.mboundView2.setVisibility(viewModelShowThumbnailViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelSubtitle);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelTitleGetValue);
        }
    }
    // callback impls
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        final boolean result;
        // Long clicks from the thumbnail (2) and the alternate layout (3) both return the model's
        // showAttachmentOptions result as whether the press was consumed. With no model, or an
        // unknown source id, the method returns false and the press is not consumed.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.esri.popupui.attachments.AttachmentViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    result = viewModel.showAttachmentOptions();
                    return result;
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.esri.popupui.attachments.AttachmentViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    result = viewModel.showAttachmentOptions();
                    return result;
                }
                break;
            }
        }
        result = false;
        return result;
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Clicks from the thumbnail (1) and the alternate layout (4) both open quick look; a null
        // model or an unknown source id does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                com.esri.popupui.attachments.AttachmentViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.showQuickLook();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.esri.popupui.attachments.AttachmentViewModel viewModel = mViewModel;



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
}
