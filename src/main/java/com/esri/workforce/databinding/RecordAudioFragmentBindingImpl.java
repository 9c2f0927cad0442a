/*
 * Binds a record-audio screen's views to a RecordAudioViewModel through AndroidX data binding.
 * Nine LiveData properties of the view model drive texts, visibilities, drawables and the seek bar
 * maximum, and three views send clicks back to it. Setting the view model, or a change in one of
 * those LiveData, sets a bit in mDirtyFlags and asks for a rebind. executeBindings later takes and
 * clears those bits, reads only the properties whose bits are set, re-registers their LiveData
 * observers and pushes the values into the views. Clicks reach _internalCallbackOnClick with
 * source id 1, 2 or 3 and call the current view model if there is one.
 */
package com.esri.workforce.databinding;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.esri.workforce.BR;
import com.esri.workforce.R;
import com.esri.workforce.RecordAudioViewModel;

/**
 * Implements the callback Listener so that each of the three click listeners built in the
 * constructor reports back here with its own source id instead of holding a view model reference
 * itself.
 */
public class RecordAudioFragmentBindingImpl extends RecordAudioFragmentBinding implements com.esri.workforce.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * titleGroup has an id but no binding expression, so it is mapped to slot 11 of the bindings
     * array and reaches the superclass as its last argument.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.titleGroup, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView8;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView9;
    // OnClick Listeners
    private final android.view.View.OnClickListener mCallback30;
    private final android.view.View.OnClickListener mCallback31;
    /**
     * Source id 1 is attached to the root view; ids 2 and 3 (mCallback30, mCallback31) go to the
     * two material buttons.
     */
    private final android.view.View.OnClickListener mCallback29;
    // value fields
    private long mDirtyFlags = -1;


    public RecordAudioFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the bindings array, indexes 0 to 11, each holding one view found in
        // the inflated hierarchy.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    @SuppressLint("RestrictedApi")
    private RecordAudioFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the count of observable local fields: slots 0 to 8, which
        // updateLiveDataRegistration and onFieldChange share.
        super(bindingComponent, root, 9
            , (android.widget.Chronometer) bindings[4]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.SeekBar) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            );
        // Clearing the tags removes the markers used to find bound views while mapping; setRootTag
        // then records this binding on the root view.
        this.chronometer.setTag(null);
        this.circle.setTag(null);
        this.clipLength.setTag(null);
        this.currentTime.setTag(null);
        this.materialTextView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView8 = (com.google.android.material.button.MaterialButton) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (com.google.android.material.button.MaterialButton) bindings[9];
        this.mboundView9.setTag(null);
        this.recordImage.setTag(null);
        this.seekbar.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback30 = new com.esri.workforce.generated.callback.OnClickListener(this, 2);
        mCallback31 = new com.esri.workforce.generated.callback.OnClickListener(this, 3);
        mCallback29 = new com.esri.workforce.generated.callback.OnClickListener(this, 1);
        // Schedules the first full bind, so every view gets its value and the click listeners are
        // attached before the screen is shown.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing loses nothing: every mask tested in executeBindings
                // either includes 0x400 or is set by a block that does. So everything is
                // recomputed and the listeners are reattached.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts, including a bare 0x400 from invalidateAll with no view model set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11 is the variable id of viewModel, also passed to notifyPropertyChanged. Any other id
        // is reported as not set, so a caller can try it on other bindings.
        if (11 == variableId) {
            setViewModel((com.esri.workforce.RecordAudioViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable RecordAudioViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x200 is part of every property mask (0x6xx), so a new view model makes the next
            // executeBindings re-read all nine LiveData and move their observers to the new
            // instances.
            mDirtyFlags |= 0x200L;
        }
        // Lets anything observing this binding as an Observable learn that viewModel changed,
        // separately from the rebind request.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateLiveDataRegistration in executeBindings,
        // so slot 0 is clipLength through slot 8 stateImage. The casts hold only while those slot
        // numbers stay paired this way.
        switch (localFieldId) {
        case 0 :
            return onChangeViewModelClipLength((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        case 1 :
            return onChangeViewModelShowLength((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        case 2 :
            return onChangeViewModelMaxSeek((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        case 3 :
            return onChangeViewModelSubTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        case 4 :
            return onChangeViewModelShowSeekBar((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        case 5 :
            return onChangeViewModelCurrentTime((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        case 6 :
            return onChangeViewModelIsRecording((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        case 7 :
            return onChangeViewModelIsPlaybackAvailable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        case 8 :
            return onChangeViewModelStateImage((androidx.lifecycle.LiveData<android.graphics.drawable.Drawable>) object, fieldId);
        }
        // A slot outside 0 to 8 marks nothing dirty, and false tells the caller no rebind is
        // needed.
        return false;
    }

    @SuppressWarnings("unchecked")
    private boolean onChangeViewModelClipLength(androidx.lifecycle.LiveData<java.lang.String> ViewModelClipLength, int fieldId) {
        switch (fieldId) {
            // LiveData observers report with BR._all. Only that id marks the bit, and returning
            // true asks for a rebind.
            case BR._all: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    @SuppressWarnings("unchecked")
    private boolean onChangeViewModelShowLength(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelShowLength, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                        // 0x2 sits inside mask 0x612, so a showLength change recomputes both the
                        // title and the chronometer visibility.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    @SuppressWarnings("unchecked")
    private boolean onChangeViewModelMaxSeek(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelMaxSeek, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                        // 0x4 only feeds mask 0x604, which updates the seek bar maximum.
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    @SuppressWarnings("unchecked")
    private boolean onChangeViewModelSubTitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelSubTitle, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                        // 0x8 only feeds mask 0x608, the subtitle text.
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    @SuppressWarnings("unchecked")
    private boolean onChangeViewModelShowSeekBar(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelShowSeekBar, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                        // 0x10 belongs to both 0x610 and 0x612, so a showSeekBar change updates
                        // the seek bar group and also the title and chronometer visibility.
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    @SuppressWarnings("unchecked")
    private boolean onChangeViewModelCurrentTime(androidx.lifecycle.LiveData<java.lang.String> ViewModelCurrentTime, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                        // 0x20 only feeds mask 0x620, the current time text.
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    @SuppressWarnings("unchecked")
    private boolean onChangeViewModelIsRecording(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsRecording, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                        // 0x40 only feeds mask 0x640, the circle background.
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    @SuppressWarnings("unchecked")
    private boolean onChangeViewModelIsPlaybackAvailable(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsPlaybackAvailable, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                        // 0x80 only feeds mask 0x680, the visibility of the two buttons.
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    @SuppressWarnings("unchecked")
    private boolean onChangeViewModelStateImage(androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> ViewModelStateImage, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                        // 0x100 only feeds mask 0x700, the record image drawable.
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so changes that arrive while views are
            // being updated set fresh bits and cause another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelClipLengthGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelClipLength = null;
        java.lang.Boolean viewModelShowLengthGetValue = null;
        boolean viewModelShowLengthGetValueViewDataBindingSafeUnboxViewModelShowLengthGetValue = false;
        boolean notViewModelShowLengthGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShowLength = null;
        java.lang.Integer viewModelMaxSeekGetValue = null;
        int viewModelMaxSeekGetValueViewDataBindingSafeUnboxViewModelMaxSeekGetValue = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelMaxSeek = null;
        java.lang.String viewModelSubTitleGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSubTitle = null;
        boolean boolean3 = false;
        java.lang.Boolean viewModelShowSeekBarGetValue = null;
        boolean viewModelShowSeekBarGetValueViewDataBindingSafeUnboxViewModelShowSeekBarGetValue3 = false;
        boolean viewModelShowSeekBarGetValueViewDataBindingSafeUnboxViewModelShowSeekBarGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShowSeekBar = null;
        java.lang.String viewModelCurrentTimeGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelCurrentTime = null;
        java.lang.Boolean viewModelIsRecordingGetValue = null;
        boolean viewModelIsRecordingGetValueViewDataBindingSafeUnboxViewModelIsRecordingGetValue = false;
        android.graphics.drawable.Drawable viewModelIsRecordingGetValueRecordingCircleNotRecordingCircle = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsRecording = null;
        java.lang.Boolean viewModelIsPlaybackAvailableGetValue = null;
        boolean viewModelIsPlaybackAvailableGetValueViewDataBindingSafeUnboxViewModelIsPlaybackAvailableGetValue = false;
        int viewModelIsPlaybackAvailableGetValueViewDataBindingSafeUnboxViewModelIsPlaybackAvailableGetValueViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsPlaybackAvailable = null;
        android.graphics.drawable.Drawable viewModelStateImageGetValue = null;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> viewModelStateImage = null;
        // The view model is read once, so every property in this pass comes from the same instance
        // even if setViewModel runs concurrently.
        com.esri.workforce.RecordAudioViewModel viewModel = mViewModel;
        int viewModelShowSeekBarGetValueViewDataBindingSafeUnboxViewModelShowSeekBarGetValueViewVISIBLEViewGONE3 = 0;
        boolean titleShown = false;
        int titleShownViewVISIBLEViewGONE = 0;
        int boolean3ViewVISIBLEViewGONE = 0;

        // 0x7ff covers bits 0x1 through 0x400. The blocks below read properties, and views are
        // written only after all reads are done.
        if ((dirtyFlags & 0x7ffL) != 0) {


            if (((dirtyFlags & 0x601L) != 0) || ((dirtyFlags & 0x601L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.clipLength
                        viewModelClipLength = viewModel.getClipLength();
                    }
                    // Moves the slot 0 observer to the current clipLength LiveData. If the view
                    // model changed, later updates then come from the new one.
                    updateLiveDataRegistration(0, viewModelClipLength);
                    // read viewModel.clipLength.getValue()
                    if (viewModelClipLength != null) {
                        // An unset LiveData or a missing view model leaves the text null, and
                        // setText then shows it empty.
                        viewModelClipLengthGetValue = viewModelClipLength.getValue();
                    }
            }
            // Mask 0x612 includes showSeekBar's bit, so this block also runs when only showSeekBar
            // changed; its results feed the title and chronometer visibility.
            if (((dirtyFlags & 0x612L) != 0) || ((dirtyFlags & 0x612L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.showLength
                        viewModelShowLength = viewModel.getShowLength();
                    }
                    updateLiveDataRegistration(1, viewModelShowLength);
                    // read viewModel.showLength.getValue()
                    if (viewModelShowLength != null) {
                        viewModelShowLengthGetValue = viewModelShowLength.getValue();
                    }
                    // safeUnbox turns a null Boolean into false, so a missing view model or unset
                    // value behaves as "do not show length".
                    viewModelShowLengthGetValueViewDataBindingSafeUnboxViewModelShowLengthGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowLengthGetValue);

                // These branch bits go only into the local dirtyFlags. Either 0x1000 or 0x1000000
                // is always set here, which drives the showSeekBar read further down.
                if((dirtyFlags & 0x612L) != 0) {
                    if(viewModelShowLengthGetValueViewDataBindingSafeUnboxViewModelShowLengthGetValue) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }


                // read !viewModel.showLength.getValue()
                notViewModelShowLengthGetValue = !viewModelShowLengthGetValueViewDataBindingSafeUnboxViewModelShowLengthGetValue;
                if((dirtyFlags & 0x612L) != 0) {
                    if(notViewModelShowLengthGetValue) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
            }
            if (((dirtyFlags & 0x604L) != 0) || ((dirtyFlags & 0x604L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.maxSeek
                        viewModelMaxSeek = viewModel.getMaxSeek();
                    }
                    updateLiveDataRegistration(2, viewModelMaxSeek);
                    // read viewModel.maxSeek.getValue()
                    if (viewModelMaxSeek != null) {
                        viewModelMaxSeekGetValue = viewModelMaxSeek.getValue();
                    }
                    // A null Integer unboxes to 0, so with no value the seek bar maximum becomes
                    // 0.
                    viewModelMaxSeekGetValueViewDataBindingSafeUnboxViewModelMaxSeekGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMaxSeekGetValue);
            }
            if (((dirtyFlags & 0x608L) != 0) || ((dirtyFlags & 0x608L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.subTitle
                        viewModelSubTitle = viewModel.getSubTitle();
                    }
                    updateLiveDataRegistration(3, viewModelSubTitle);
                    // read viewModel.subTitle.getValue()
                    if (viewModelSubTitle != null) {
                        viewModelSubTitleGetValue = viewModelSubTitle.getValue();
                    }
            }
            if (((dirtyFlags & 0x610L) != 0) || ((dirtyFlags & 0x610L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.showSeekBar
                        viewModelShowSeekBar = viewModel.getShowSeekBar();
                    }
                    updateLiveDataRegistration(4, viewModelShowSeekBar);
                    // read viewModel.showSeekBar.getValue()
                    if (viewModelShowSeekBar != null) {
                        viewModelShowSeekBarGetValue = viewModelShowSeekBar.getValue();
                    }
                    // Null unboxes to false, so clipLength, currentTime and seekbar are GONE until
                    // showSeekBar is true.
                    viewModelShowSeekBarGetValueViewDataBindingSafeUnboxViewModelShowSeekBarGetValue3 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowSeekBarGetValue);

                if((dirtyFlags & 0x610L) != 0) {
                    if(viewModelShowSeekBarGetValueViewDataBindingSafeUnboxViewModelShowSeekBarGetValue3) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                // read ViewModel.showSeekBar.getValue() ? View.VISIBLE : View.GONE
                viewModelShowSeekBarGetValueViewDataBindingSafeUnboxViewModelShowSeekBarGetValueViewVISIBLEViewGONE3 = ((viewModelShowSeekBarGetValueViewDataBindingSafeUnboxViewModelShowSeekBarGetValue3) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if (((dirtyFlags & 0x620L) != 0) || ((dirtyFlags & 0x620L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.currentTime
                        viewModelCurrentTime = viewModel.getCurrentTime();
                    }
                    updateLiveDataRegistration(5, viewModelCurrentTime);
                    // read viewModel.currentTime.getValue()
                    if (viewModelCurrentTime != null) {
                        viewModelCurrentTimeGetValue = viewModelCurrentTime.getValue();
                    }
            }
            if (((dirtyFlags & 0x640L) != 0) || ((dirtyFlags & 0x640L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.isRecording
                        viewModelIsRecording = viewModel.isRecording();
                    }
                    updateLiveDataRegistration(6, viewModelIsRecording);
                    // read viewModel.isRecording.getValue()
                    if (viewModelIsRecording != null) {
                        viewModelIsRecordingGetValue = viewModelIsRecording.getValue();
                    }
                    // A null isRecording unboxes to false, which selects not_recording_circle
                    // below.
                    viewModelIsRecordingGetValueViewDataBindingSafeUnboxViewModelIsRecordingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsRecordingGetValue);

                if((dirtyFlags & 0x640L) != 0) {
                    if(viewModelIsRecordingGetValueViewDataBindingSafeUnboxViewModelIsRecordingGetValue) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                // AppCompatResources loads the drawable through the circle view's context, so its
                // theme applies to the drawable.
                if(viewModelIsRecordingGetValueViewDataBindingSafeUnboxViewModelIsRecordingGetValue)
                    viewModelIsRecordingGetValueRecordingCircleNotRecordingCircle = AppCompatResources.getDrawable(circle.getContext(), R.drawable.recording_circle);
                else
                    viewModelIsRecordingGetValueRecordingCircleNotRecordingCircle = AppCompatResources.getDrawable(circle.getContext(), R.drawable.not_recording_circle);
            }
            if (((dirtyFlags & 0x680L) != 0) || ((dirtyFlags & 0x680L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.isPlaybackAvailable
                        viewModelIsPlaybackAvailable = viewModel.isPlaybackAvailable();
                    }
                    updateLiveDataRegistration(7, viewModelIsPlaybackAvailable);
                    // read viewModel.isPlaybackAvailable.getValue()
                    if (viewModelIsPlaybackAvailable != null) {
                        viewModelIsPlaybackAvailableGetValue = viewModelIsPlaybackAvailable.getValue();
                    }
                    // Null unboxes to false, which hides both buttons until playback is reported
                    // available.
                    viewModelIsPlaybackAvailableGetValueViewDataBindingSafeUnboxViewModelIsPlaybackAvailableGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsPlaybackAvailableGetValue);

                if((dirtyFlags & 0x680L) != 0) {
                    if(viewModelIsPlaybackAvailableGetValueViewDataBindingSafeUnboxViewModelIsPlaybackAvailableGetValue) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                // read ViewModel.isPlaybackAvailable.getValue() ? View.VISIBLE : View.GONE
                viewModelIsPlaybackAvailableGetValueViewDataBindingSafeUnboxViewModelIsPlaybackAvailableGetValueViewVISIBLEViewGONE = ((viewModelIsPlaybackAvailableGetValueViewDataBindingSafeUnboxViewModelIsPlaybackAvailableGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if (((dirtyFlags & 0x700L) != 0) || ((dirtyFlags & 0x700L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.stateImage
                        viewModelStateImage = viewModel.getStateImage();
                    }
                    updateLiveDataRegistration(8, viewModelStateImage);
                    // read viewModel.stateImage.getValue()
                    if (viewModelStateImage != null) {
                        viewModelStateImageGetValue = viewModelStateImage.getValue();
                    }
            }
        }

        // set whenever showLength was read, in either branch
        if ((dirtyFlags & 0x1001000L) != 0) {

                // showLength's block needs showSeekBar too, so it is read again here. This can
                // happen even when the 0x610 block did not run in this pass.
                if (viewModel != null) {
                    // read viewModel.showSeekBar
                    viewModelShowSeekBar = viewModel.getShowSeekBar();
                }
                // Uses slot 4, the same slot as the earlier showSeekBar block, so both paths keep
                // one observer for this property.
                updateLiveDataRegistration(4, viewModelShowSeekBar);


            // read viewModel.showSeekBar.getValue()
            if (viewModelShowSeekBar != null) {
                viewModelShowSeekBarGetValue = viewModelShowSeekBar.getValue();
            }
            viewModelShowSeekBarGetValueViewDataBindingSafeUnboxViewModelShowSeekBarGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowSeekBarGetValue);


            // The 0x4000/0x2000 bits set here change only the local copy.
            if((dirtyFlags & 0x610L) != 0) {
                if(viewModelShowSeekBarGetValueViewDataBindingSafeUnboxViewModelShowSeekBarGetValue) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }


                // read !viewModel.showSeekBar.getValue()
                boolean3 = !viewModelShowSeekBarGetValueViewDataBindingSafeUnboxViewModelShowSeekBarGetValue;
        }
        // Worked example: showLength true and showSeekBar false give notShowLength false and
        // boolean3 true. titleShown is false, so the title is GONE, and boolean3 becomes true &&
        // true, so the chronometer is VISIBLE. If showSeekBar is true, both are GONE. With no view
        // model both flags are false, so the title is VISIBLE and the chronometer GONE.
        if ((dirtyFlags & 0x612L) != 0) {

                    // read !viewModel.showLength.getValue() && !viewModel.showSeekBar.getValue()
                    titleShown = notViewModelShowLengthGetValue && boolean3;

                    // read viewModel.showLength.getValue() && !viewModel.showSeekBar.getValue()
                    boolean3 = viewModelShowLengthGetValueViewDataBindingSafeUnboxViewModelShowLengthGetValue && boolean3;

                if((dirtyFlags & 0x612L) != 0) {
                    if(titleShown) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                if((dirtyFlags & 0x612L) != 0) {
                    if(boolean3) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                // The booleans are turned into View constants once, so the writes at the end only
                // pass ints.
                titleShownViewVISIBLEViewGONE = ((titleShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                boolean3ViewVISIBLEViewGONE = ((boolean3) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Applied only when isRecording or the view model changed, so a recompute elsewhere does
        // not reset the background.
        if ((dirtyFlags & 0x640L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.circle, viewModelIsRecordingGetValueRecordingCircleNotRecordingCircle);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.clipLength, viewModelClipLengthGetValue);
        }
        // clipLength, currentTime and seekbar share one visibility value, so they always appear or
        // hide together.
        if ((dirtyFlags & 0x610L) != 0) {

            this.clipLength.setVisibility(viewModelShowSeekBarGetValueViewDataBindingSafeUnboxViewModelShowSeekBarGetValueViewVISIBLEViewGONE3);
            this.currentTime.setVisibility(viewModelShowSeekBarGetValueViewDataBindingSafeUnboxViewModelShowSeekBarGetValueViewVISIBLEViewGONE3);
            this.seekbar.setVisibility(viewModelShowSeekBarGetValueViewDataBindingSafeUnboxViewModelShowSeekBarGetValueViewVISIBLEViewGONE3);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentTime, viewModelCurrentTimeGetValue);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.materialTextView, viewModelSubTitleGetValue);
        }
        // The chronometer and the title hold complementary roles: at most one of them is VISIBLE,
        // and both are GONE when the seek bar shows.
        if ((dirtyFlags & 0x612L) != 0) {

            this.chronometer.setVisibility(boolean3ViewVISIBLEViewGONE);
            this.title.setVisibility(titleShownViewVISIBLEViewGONE);
        }
        // Listeners are set only on full invalidation. They read mViewModel at click time, so
        // replacing the view model needs no reattachment.
        if ((dirtyFlags & 0x400L) != 0) {

            this.mboundView0.setOnClickListener(mCallback29);
            this.mboundView8.setOnClickListener(mCallback30);
            this.mboundView9.setOnClickListener(mCallback31);
        }
        // Both buttons share one visibility, taken from isPlaybackAvailable.
        if ((dirtyFlags & 0x680L) != 0) {

            this.mboundView8.setVisibility(viewModelIsPlaybackAvailableGetValueViewDataBindingSafeUnboxViewModelIsPlaybackAvailableGetValueViewVISIBLEViewGONE);
            this.mboundView9.setVisibility(viewModelIsPlaybackAvailableGetValueViewDataBindingSafeUnboxViewModelIsPlaybackAvailableGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x700L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.recordImage, viewModelStateImageGetValue);
        }
        // Runs when maxSeek or the view model changed; with no value the max is 0.
        if ((dirtyFlags & 0x604L) != 0) {

            this.seekbar.setMax(viewModelMaxSeekGetValueViewDataBindingSafeUnboxViewModelMaxSeekGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source id 1 is the root view, 2 the button stored as mboundView8, and 3 the button
        // stored as mboundView9, as paired in the constructor.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                com.esri.workforce.RecordAudioViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                // mViewModel is copied first, so a concurrent setViewModel cannot null it between
                // the check and the call; with no view model the click is ignored.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.doCurrentAction();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                com.esri.workforce.RecordAudioViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.addFile();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                com.esri.workforce.RecordAudioViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.discardFile();
                }
                break;
            }
        }
    }
}
