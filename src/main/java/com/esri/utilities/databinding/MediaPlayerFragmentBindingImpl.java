/*
 * Shows whichever of an image or a video the media player view model holds, and forwards taps on
 * the video to the model. Two LiveData values, image and videoUri, each set the visibility of
 * their preview: null gives View.GONE and any value gives View.VISIBLE. The image is also placed
 * in the image preview. The mask bits are 0x1 for image, 0x2 for videoUri, 0x4 for a new view
 * model and 0x8 for a full refresh. executeBindings takes and clears the mask under the lock and
 * updates only the views those bits cover.
 */
package com.esri.utilities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.esri.utilities.BR;
import com.esri.utilities.R;
import com.esri.utilities.generated.callback.OnClickListener;

public class MediaPlayerFragmentBindingImpl extends MediaPlayerFragmentBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only playImage is found by id, in slot 3. Slots 0 to 2 are the root layout, the image
        // preview and the video view, whose tags the constructor clears.
        sViewsWithIds.put(R.id.playImage, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    // update flag
    private long mDirtyFlags = -1L;

    /**
     * Four slots are filled: 0 root ConstraintLayout, 1 image preview, 2 video view, 3 play image.
     */
    public MediaPlayerFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MediaPlayerFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Registration slots 0 and 1 are reserved for the image and videoUri LiveData.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.VideoView) bindings[2]
            );
        this.imagePreview.setTag(null);
        // The root layout is kept in its own field because the base class has none for it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.videoPreview.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new OnClickListener(this, 1);
        // mCallback4 is created just before this call, so the first full pass attaches a non-null
        // listener to the video view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 passes the 0xd, 0xe and 0x8 tests. The next pass therefore sets both
                // previews and attaches the click listener.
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
        // Any id other than BR.viewModel returns false and leaves the binding unchanged.
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.utilities.attachments.MediaPlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.esri.utilities.attachments.MediaPlayerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 makes both LiveData be re-read from the new model and re-registered; it
            // leaves the click listener as is.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match updateLiveDataRegistration: 0 is image and 1 is videoUri. Any
        // other slot is reported as no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelImage((androidx.lifecycle.LiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 1 :
                return onChangeViewModelVideoUri((androidx.lifecycle.LiveData<android.net.Uri>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelImage(androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> ViewModelImage, int fieldId) {
        // Only BR._all sets bit 0x1; any other fieldId returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVideoUri(androidx.lifecycle.LiveData<android.net.Uri> ViewModelVideoUri, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear happen under one lock, so a change made during the pass triggers a later
        // pass instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.esri.utilities.attachments.MediaPlayerViewModel viewModel = mViewModel;
        int viewModelVideoUriViewVideoPreviewAndroidVisibilityViewGONEViewVISIBLE = 0;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> viewModelImage = null;
        boolean viewModelVideoUriNull = false;
        android.graphics.drawable.Drawable viewModelImageGetValue = null;
        android.net.Uri viewModelVideoUriGetValue = null;
        androidx.lifecycle.LiveData<android.net.Uri> viewModelVideoUri = null;
        int viewModelImageViewImagePreviewAndroidVisibilityViewVISIBLEViewGONE = 0;
        boolean viewModelImageNull = false;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd means the image changed, the view model was replaced, or a full refresh is due.
            // For example, if image holds a drawable and videoUri holds null, the image preview
            // becomes visible with that drawable and the video view is set to GONE.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.image
                        viewModelImage = viewModel.getImage();
                    }
                    updateLiveDataRegistration(0, viewModelImage);


                    if (viewModelImage != null) {
                        // read viewModel.image.getValue()
                        viewModelImageGetValue = viewModelImage.getValue();
                    }


                    // read (viewModel.image.getValue()) == (null)
                    viewModelImageNull = (viewModelImageGetValue) == (null);
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelImageNull) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read (viewModel.image.getValue()) == (null) ? View.GONE : View.VISIBLE
                    viewModelImageViewImagePreviewAndroidVisibilityViewVISIBLEViewGONE = ((viewModelImageNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // 0xe means videoUri changed, the view model was replaced, or a full refresh is due.
            // With no view model, both LiveData stay null and both previews are set to GONE.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.videoUri
                        viewModelVideoUri = viewModel.getVideoUri();
                    }
                    updateLiveDataRegistration(1, viewModelVideoUri);


                    if (viewModelVideoUri != null) {
                        // read viewModel.videoUri.getValue()
                        viewModelVideoUriGetValue = viewModelVideoUri.getValue();
                    }


                    // read (viewModel.videoUri.getValue()) == (null)
                    viewModelVideoUriNull = (viewModelVideoUriGetValue) == (null);
                if((dirtyFlags & 0xeL) != 0) {
                    if(viewModelVideoUriNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read (viewModel.videoUri.getValue()) == (null) ? View.GONE : View.VISIBLE
                    viewModelVideoUriViewVideoPreviewAndroidVisibilityViewGONEViewVISIBLE = ((viewModelVideoUriNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.imagePreview.setVisibility(viewModelImageViewImagePreviewAndroidVisibilityViewVISIBLEViewGONE);
            // The drawable passed here is null whenever there is no view model or no image value,
            // which is the same case that hides the view.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imagePreview, viewModelImageGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Only visibility is bound here; this class does not hand the URI to the VideoView.
            this.videoPreview.setVisibility(viewModelVideoUriViewVideoPreviewAndroidVisibilityViewGONEViewVISIBLE);
        }
        // The listener is attached only on a full refresh, not on each data change.
        if ((dirtyFlags & 0x8L) != 0) {

            this.videoPreview.setOnClickListener(mCallback4);
        }
    }
    /**
     * Only mCallback4 (source id 1) routes here, so sourceId is not checked. A tap does nothing
     * while no view model is set.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.esri.utilities.attachments.MediaPlayerViewModel viewModel = mViewModel;
        boolean viewModelNull = false;
        // viewModel != null
        viewModelNull = (viewModel) != (null);
        // viewModel != null
        if (viewModelNull) {


            // inline fun: viewModel.togglePlaying()
            viewModel.togglePlaying();
        }
    }
}
