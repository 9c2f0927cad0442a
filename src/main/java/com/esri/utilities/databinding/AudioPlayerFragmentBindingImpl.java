/*
 * Connects five LiveData values of an AudioPlayerViewModel to the player screen: clip length,
 * title, current time, maximum seek and state image. Each LiveData has its own observed slot (0 to
 * 4) and dirty bit (0x1 to 0x10). Bit 0x20 marks a new model and 0x40 a full refresh.
 * onFieldChange sets a LiveData's bit when it reports a change. executeBindings then reads only
 * the values whose bits are set, updates their registrations and refreshes the matching views. A
 * tap on the root layout reaches _internalCallbackOnClick through the listener built in the
 * constructor, which calls doCurrentAction on the current model.
 */
package com.esri.utilities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.esri.utilities.BR;
import com.esri.utilities.R;

public class AudioPlayerFragmentBindingImpl extends AudioPlayerFragmentBinding implements com.esri.utilities.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // These two views are found by id into slots 6 and 7. Slot 0 is the root; slots 1 to 5 hold
    // the current time, seek bar, clip length, record image and title view.
    sViewsWithIds.put(R.id.seekGroup, 6);
    sViewsWithIds.put(R.id.circle, 7);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  /**
   * Shows the model's title. It has no public field, only this private reference taken from slot
   * 5.
   */
  @NonNull
  private final com.google.android.material.textview.MaterialTextView boundTextView5;
  /**
   * Built once in the constructor and reused, so rebinds never create a new listener.
   */
  @Nullable
  private final android.view.View.OnClickListener onClickCallback;

  private long mDirtyFlags = -1;

  public AudioPlayerFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 slots cover the root, the five bound views and the two views found by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private AudioPlayerFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 5 is the number of LiveData slots, matching indexes 0 to 4 used with
    // updateLiveDataRegistration.
    super(bindingComponent, root, 5
        , (android.view.View) bindings[7]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.ImageView) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        , (android.widget.SeekBar) bindings[2]
        );
    this.clipLength.setTag(null);
    this.currentTime.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.boundTextView5 = (com.google.android.material.textview.MaterialTextView) bindings[5];
    this.boundTextView5.setTag(null);
    this.recordImage.setTag(null);
    this.seekbar.setTag(null);
    setRootTag(root);
    // listeners
    onClickCallback = new com.esri.utilities.generated.callback.OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x40 alone refreshes everything, because every view mask below (0x61, 0x62, 0x64, 0x68,
      // 0x70) includes it. It is also the only bit that installs the click listener.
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
    if (BR.viewModel == variableId) {
      setViewModel((com.esri.utilities.attachments.AudioPlayerViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.esri.utilities.attachments.AudioPlayerViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x20 is part of every per-field mask. A new model therefore rereads all five LiveData
      // values and moves the observers onto that model's objects.
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateLiveDataRegistration. For example, a new current
    // time in slot 2 goes to onChangeViewModelCurrentTime and sets 0x4. Unknown slots return
    // false.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelClipLength((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeViewModelTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
      case 2 :
        return onChangeViewModelCurrentTime((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
      case 3 :
        return onChangeViewModelMaxSeek((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
      case 4 :
        return onChangeViewModelStateImage((androidx.lifecycle.LiveData<android.graphics.drawable.Drawable>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelClipLength(androidx.lifecycle.LiveData<java.lang.String> ViewModelClipLength, int fieldId) {
    // Only a change reported as BR._all counts. Any other fieldId leaves the flags alone and
    // returns false.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelTitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelTitle, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelCurrentTime(androidx.lifecycle.LiveData<java.lang.String> ViewModelCurrentTime, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelMaxSeek(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelMaxSeek, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelStateImage(androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> ViewModelStateImage, int fieldId) {
    if (fieldId == BR._all) {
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
      // Copying and clearing under the lock lets changes that arrive during this pass set bits for
      // a later rebind instead of being lost.
      mDirtyFlags = 0;
    }
    int viewModelSeekValue = 0;
    java.lang.Integer viewModelMaxSeekValue = null;
    java.lang.String viewModelCurrentTimeValue = null;
    androidx.lifecycle.LiveData<java.lang.String> viewModelTitle = null;
    androidx.lifecycle.LiveData<java.lang.Integer> viewModelMaxSeek = null;
    android.graphics.drawable.Drawable viewModelStateImageValue = null;
    java.lang.String viewModelClipLengthValue = null;
    androidx.lifecycle.LiveData<java.lang.String> viewModelCurrentTime = null;
    androidx.lifecycle.LiveData<java.lang.String> viewModelClipLength = null;
    java.lang.String viewModelTitleValue = null;
    androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> viewModelStateImage = null;
    // A local copy keeps every read in this pass on the same model.
    com.esri.utilities.attachments.AudioPlayerViewModel viewModel = mViewModel;

    // 0x7f covers all seven bits. If none is set, nothing is read and no view is touched.
    if ((dirtyFlags & 0x7fL) != 0) {


        // 0x61 combines clip length changed (0x1), new model (0x20) and full refresh (0x40). The
        // other groups follow the same pattern with 0x2, 0x4, 0x8 and 0x10.
        if ((dirtyFlags & 0x61L) != 0) {

                if (viewModel != null) {
                    // read viewModel.ClipLength
                    viewModelClipLength = viewModel.getClipLength();
                }
                // Registration also runs when the LiveData is null, so slot 0 stops watching a
                // previous model's LiveData.
                updateLiveDataRegistration(0, viewModelClipLength);


                if (viewModelClipLength != null) {
                    // read viewModel.ClipLength.getValue()
                    viewModelClipLengthValue = viewModelClipLength.getValue();
                }
        }
        if ((dirtyFlags & 0x62L) != 0) {

                if (viewModel != null) {
                    // read viewModel.Title
                    viewModelTitle = viewModel.getTitle();
                }
                updateLiveDataRegistration(1, viewModelTitle);


                if (viewModelTitle != null) {
                    // read viewModel.Title.getValue()
                    viewModelTitleValue = viewModelTitle.getValue();
                }
        }
        if ((dirtyFlags & 0x64L) != 0) {

                if (viewModel != null) {
                    // read viewModel.CurrentTime
                    viewModelCurrentTime = viewModel.getCurrentTime();
                }
                updateLiveDataRegistration(2, viewModelCurrentTime);


                if (viewModelCurrentTime != null) {
                    // read viewModel.CurrentTime.getValue()
                    viewModelCurrentTimeValue = viewModelCurrentTime.getValue();
                }
        }
        if ((dirtyFlags & 0x68L) != 0) {

                if (viewModel != null) {
                    // read viewModel.MaxSeek
                    viewModelMaxSeek = viewModel.getMaxSeek();
                }
                updateLiveDataRegistration(3, viewModelMaxSeek);


                if (viewModelMaxSeek != null) {
                    // read viewModel.MaxSeek.getValue()
                    viewModelMaxSeekValue = viewModelMaxSeek.getValue();
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.MaxSeek.getValue())
                viewModelSeekValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMaxSeekValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {

                if (viewModel != null) {
                    // read viewModel.StateImage
                    viewModelStateImage = viewModel.getStateImage();
                }
                updateLiveDataRegistration(4, viewModelStateImage);


                if (viewModelStateImage != null) {
                    // read viewModel.StateImage.getValue()
                    viewModelStateImageValue = viewModelStateImage.getValue();
                }
        }
    }
    // Views are only written when their mask matches. A value read as null, such as when no model
    // is set, clears the text.
    if ((dirtyFlags & 0x61L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.clipLength, viewModelClipLengthValue);
    }
    if ((dirtyFlags & 0x64L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentTime, viewModelCurrentTimeValue);
    }
    if ((dirtyFlags & 0x40L) != 0) {

      // The callback object never changes, so it is set only on a full refresh.
      this.rootLayout.setOnClickListener(onClickCallback);
    }
    if ((dirtyFlags & 0x62L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boundTextView5, viewModelTitleValue);
    }
    if ((dirtyFlags & 0x70L) != 0) {

      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.recordImage, viewModelStateImageValue);
    }
    if ((dirtyFlags & 0x68L) != 0) {

      // The seek bar's maximum follows MaxSeek. Its current progress is not set in this method.
      this.seekbar.setMax(viewModelSeekValue);
    }
  }
  /**
   * sourceId is not checked. The only callback, built in the constructor, uses id 1.
   */
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    com.esri.utilities.attachments.AudioPlayerViewModel viewModel = mViewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;



    viewModelJavaLangObjectNull = (viewModel) != (null);
    // With no model set, a tap does nothing.
    if (viewModelJavaLangObjectNull) {




        viewModel.doCurrentAction();
    }
  }
}
