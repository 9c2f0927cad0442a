/*
 * Binds one map list card to a MapItemViewModel. Five LiveData values (downloaded flag, thumbnail,
 * status, download progress and downloading flag) and two plain strings (title and subtitle) drive
 * the card's views, and taps on the card and its accessory button call back into the view model.
 * setViewModel, invalidateAll and onFieldChange only set bits in mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits under the object lock, re-reads only the
 * affected values, re-registers their LiveData observers and pushes the results to the views.
 * Click callbacks look up the view model at tap time, so they follow whichever model is current.
 */
package com.esri.workforce.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Implements the click Listener interface, so both card listeners report here through
 * _internalCallbackOnClick, told apart by the source id each listener was built with.
 */
public class MapListItemBindingImpl extends MapListItemBinding implements com.esri.workforce.generated.callback.OnClickListener.Listener {

    /**
     * Both lookup tables stay null, so mapBindings receives no included layouts and no extra
     * id-mapped views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final com.google.android.material.card.MaterialCardView mboundView0;
    /**
     * mboundView6 is the determinate bar, shown with a value once progress is above zero.
     * mboundView7 is the indeterminate bar, shown while downloading at progress zero. Both are
     * GONE when not downloading.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView6;
    @NonNull
    private final android.widget.ProgressBar mboundView7;
    // listeners
    private final android.view.View.OnClickListener mCallback17;
    /**
     * mCallback16 has source id 1 and goes on the card root, mCallback17 has source id 2 and goes
     * on the accessory button. Both are attached only during a full rebind.
     */
    private final android.view.View.OnClickListener mCallback16;

    // bits 0-4: isDownloaded, thumbnail, status, downloadProgress, isDownloading; bit 5: viewModel; bit 6: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings fills an array of eight views from the root's tree. This class keeps indexes 0
     * (the card) and 6 and 7 (the progress bars), and the private constructor hands the other five
     * to the base class.
     */
    public MapListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private MapListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of LiveData observer slots, matching the ids 0 to 4 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 5
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Each view's tag is cleared once mapBindings has located it.
        this.accessoryButton.setTag(null);
        this.downloadStatusImage.setTag(null);
        this.itemThumbnail.setTag(null);
        this.mboundView0 = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (android.widget.ProgressBar) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ProgressBar) bindings[7];
        this.mboundView7.setTag(null);
        this.subTitleTextView.setTag(null);
        this.titleTextView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new com.esri.workforce.generated.callback.OnClickListener(this, 2);
        mCallback16 = new com.esri.workforce.generated.callback.OnClickListener(this, 1);
        // Starts with a full rebind, so the first executeBindings pass attaches the click
        // listeners and reads every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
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
        if (11 == variableId) {
            setViewModel((com.esri.workforce.browse.MapItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.esri.workforce.browse.MapItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsDownloaded((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelThumbnail((androidx.lifecycle.LiveData<android.graphics.drawable.BitmapDrawable>) object, fieldId);
            case 2 :
                return onChangeViewModelStatus((androidx.lifecycle.LiveData<com.esri.offline.OfflineItemStatus>) object, fieldId);
            case 3 :
                return onChangeViewModelDownloadProgress((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelIsDownloading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler below sets one pending bit under the lock and returns true. The base class then
     * requests the rebind.
     */
    private boolean onChangeViewModelIsDownloaded(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsDownloaded, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelThumbnail(androidx.lifecycle.LiveData<android.graphics.drawable.BitmapDrawable> ViewModelThumbnail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatus(androidx.lifecycle.LiveData<com.esri.offline.OfflineItemStatus> ViewModelStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDownloadProgress(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelDownloadProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsDownloading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsDownloading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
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
        androidx.lifecycle.LiveData<android.graphics.drawable.BitmapDrawable> viewModelThumbnail = null;
        androidx.lifecycle.LiveData<com.esri.offline.OfflineItemStatus> viewModelStatus = null;
        java.lang.String viewModelTitleTextView = null;
        int viewModelIsDownloadedViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsDownloaded = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelDownloadProgress = 0;
        java.lang.Boolean viewModelIsDownloadedGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsDownloaded = false;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelDownloadProgress = null;
        java.lang.Integer viewModelDownloadProgressGetValue = null;
        com.esri.workforce.browse.MapItemViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsDownloading = null;
        java.lang.Boolean viewModelIsDownloadingGetValue = null;
        java.lang.String viewModelSubTitleTextView = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsDownloading = false;
        android.graphics.drawable.BitmapDrawable viewModelThumbnailGetValue = null;
        com.esri.offline.OfflineItemStatus viewModelStatusGetValue = null;
        boolean showIndeterminateProgress = false;
        boolean showDeterminateProgress = false;
        int showIndeterminateProgressViewVISIBLEViewGONE = 0;
        int showDeterminateProgressViewVISIBLEViewGONE = 0;

        // 0x7f covers all seven pending bits, so a pass with none of them set skips every value
        // read.
        if ((dirtyFlags & 0x7fL) != 0) {


            // isDownloaded feeds only the status image's visibility. A null LiveData or a null
            // value unboxes to false, which gives GONE.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isDownloaded
                        viewModelIsDownloaded = viewModel.isDownloaded();
                    }
                    // Points slot 0 at the current LiveData, or at null when there is no model, so
                    // later changes reach onFieldChange with id 0. Slots 1 to 4 below work the
                    // same way.
                    updateLiveDataRegistration(0, viewModelIsDownloaded);


                    if (viewModelIsDownloaded != null) {
                        // read viewModel.isDownloaded.getValue()
                        viewModelIsDownloadedGetValue = viewModelIsDownloaded.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isDownloaded.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsDownloaded = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsDownloadedGetValue);
                if((dirtyFlags & 0x61L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsDownloaded) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isDownloaded.getValue()) ? View.VISIBLE : View.GONE
                    viewModelIsDownloadedViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsDownloaded) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.thumbnail
                        viewModelThumbnail = viewModel.getThumbnail();
                    }
                    updateLiveDataRegistration(1, viewModelThumbnail);


                    if (viewModelThumbnail != null) {
                        // read viewModel.thumbnail.getValue()
                        viewModelThumbnailGetValue = viewModelThumbnail.getValue();
                    }
            }
            // Title and subtitle are plain values with no observer, so they refresh only when the
            // model is replaced or all bindings are invalidated.
            if ((dirtyFlags & 0x60L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subTitle
                        viewModelSubTitleTextView = viewModel.getSubTitle();
                        // read viewModel.title
                        viewModelTitleTextView = viewModel.getTitle();
                    }
            }
            // The status value may be null, either with no model or before the LiveData has a
            // value, and is passed on unchanged.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.status
                        viewModelStatus = viewModel.getStatus();
                    }
                    updateLiveDataRegistration(2, viewModelStatus);


                    if (viewModelStatus != null) {
                        // read viewModel.status.getValue()
                        viewModelStatusGetValue = viewModelStatus.getValue();
                    }
            }
            // Runs when the progress LiveData, the model or everything changed. safeUnbox turns a
            // missing value into 0.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.downloadProgress
                        viewModelDownloadProgress = viewModel.getDownloadProgress();
                    }
                    updateLiveDataRegistration(3, viewModelDownloadProgress);


                    if (viewModelDownloadProgress != null) {
                        // read viewModel.downloadProgress.getValue()
                        viewModelDownloadProgressGetValue = viewModelDownloadProgress.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.downloadProgress.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelDownloadProgress = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDownloadProgressGetValue);
            }
            // The downloading flag and progress (bit 0x8) share this mask because both decide the
            // two bars' visibility. When downloading, bits 0x100 and 0x4000 are both set to ask
            // the next block for the progress tests.
            if ((dirtyFlags & 0x78L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isDownloading
                        viewModelIsDownloading = viewModel.isDownloading();
                    }
                    updateLiveDataRegistration(4, viewModelIsDownloading);


                    if (viewModelIsDownloading != null) {
                        // read viewModel.isDownloading.getValue()
                        viewModelIsDownloadingGetValue = viewModelIsDownloading.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isDownloading.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsDownloading = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsDownloadingGetValue);
                if((dirtyFlags & 0x78L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsDownloading) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x2000L;
                    }
                }
            }
        }
        // progress is only read again while downloading
        if ((dirtyFlags & 0x4100L) != 0) {

                // This read repeats the one above because a pass triggered only by isDownloading
                // (bit 0x10) skips the 0x68 block and would otherwise compare a progress of 0.
                if (viewModel != null) {
                    // read viewModel.downloadProgress
                    viewModelDownloadProgress = viewModel.getDownloadProgress();
                }
                updateLiveDataRegistration(3, viewModelDownloadProgress);


                if (viewModelDownloadProgress != null) {
                    // read viewModel.downloadProgress.getValue()
                    viewModelDownloadProgressGetValue = viewModelDownloadProgress.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.downloadProgress.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelDownloadProgress = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDownloadProgressGetValue);
            // Example: while downloading, progress 0 sets showIndeterminateProgress and progress
            // 40 sets showDeterminateProgress instead. A negative progress sets neither, so both
            // bars stay GONE.
            if ((dirtyFlags & 0x100L) != 0) {
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.downloadProgress.getValue()) == 0
                    showIndeterminateProgress = androidxDatabindingViewDataBindingSafeUnboxViewModelDownloadProgress == 0;
            }
            if ((dirtyFlags & 0x4000L) != 0) {
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.downloadProgress.getValue()) > 0
                    showDeterminateProgress = androidxDatabindingViewDataBindingSafeUnboxViewModelDownloadProgress > 0;
            }
        }
        // When not downloading, both flags are forced false, so both bars are GONE whatever the
        // stored progress.
        if ((dirtyFlags & 0x78L) != 0) {

                // read viewModel.isDownloading ? downloadProgress == 0 : false
                showIndeterminateProgress = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsDownloading) ? (showIndeterminateProgress) : (false));
                // read viewModel.isDownloading ? downloadProgress > 0 : false
                showDeterminateProgress = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsDownloading) ? (showDeterminateProgress) : (false));
            if((dirtyFlags & 0x78L) != 0) {
                if(showIndeterminateProgress) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x78L) != 0) {
                if(showDeterminateProgress) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }

                showIndeterminateProgressViewVISIBLEViewGONE = ((showIndeterminateProgress) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                showDeterminateProgressViewVISIBLEViewGONE = ((showDeterminateProgress) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x40L) != 0) {

            // Listeners need no refresh when the model changes, since the callback reads
            // mViewModel at click time.
            this.accessoryButton.setOnClickListener(mCallback17);
            this.mboundView0.setOnClickListener(mCallback16);
        }
        // A null status is still passed to setDownloadStatusImage.
        if ((dirtyFlags & 0x64L) != 0) {

            com.esri.workforce.BindingUtilsKt.setDownloadStatusImage(this.accessoryButton, viewModelStatusGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.downloadStatusImage.setVisibility(viewModelIsDownloadedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.itemThumbnail, viewModelThumbnailGetValue);
        }
        // The determinate bar's value is updated whenever the 0x68 block re-read progress, even
        // while the bar is hidden.
        if ((dirtyFlags & 0x68L) != 0) {

            this.mboundView6.setProgress(androidxDatabindingViewDataBindingSafeUnboxViewModelDownloadProgress);
        }
        if ((dirtyFlags & 0x78L) != 0) {

            // Example: downloading at progress 0 gives mboundView6 GONE and mboundView7 VISIBLE.
            // Progress 55 swaps them. Not downloading hides both.
            this.mboundView6.setVisibility(showDeterminateProgressViewVISIBLEViewGONE);
            this.mboundView7.setVisibility(showIndeterminateProgressViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTitleTextView, viewModelSubTitleTextView);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, viewModelTitleTextView);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        boolean viewModelNotNull = false;
        // viewModel
        com.esri.workforce.browse.MapItemViewModel viewModel = mViewModel;
        // viewModel != null
        viewModelNotNull = viewModel != null;
        switch(sourceId) {
            case 1: {
                // viewModel.onTapped(callbackArg_0)

                if (viewModelNotNull) {
                    viewModel.onTapped(callbackArg_0);
                }
                break;
            }
            case 2: {
                // viewModel.onAccessoryTapped(callbackArg_0)

                if (viewModelNotNull) {
                    viewModel.onAccessoryTapped(callbackArg_0);
                }
                break;
            }
        }
    }
}
