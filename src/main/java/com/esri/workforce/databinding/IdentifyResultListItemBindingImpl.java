/*
 * Keeps one list row in step with an IdentifyItemViewModel whose image, title, subtitle and
 * distance text are LiveData. Each LiveData has its own observed slot, 0 to 3, and dirty bit 0x1
 * << slot; the model itself is bit 0x10 and invalidateAll is 0x20. When a LiveData changes,
 * onFieldChange sets that slot's bit and the base class schedules a rebind. executeBindings then
 * re-reads, re-registers and writes only the parts whose own bit, the model bit or the invalidate
 * bit is set. The root's click listener is set once and calls back into this binding, which
 * forwards the click to the model's onSelect.
 */
package com.esri.workforce.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binds an IdentifyItemViewModel to one row: symbol image, title, subtitle and distance, each
 * observed. A click on the row comes back through _internalCallbackOnClick.
 */
public class IdentifyResultListItemBindingImpl extends IdentifyResultListItemBinding implements com.esri.workforce.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * Single click listener for the root; it carries source id 1 and calls
     * _internalCallbackOnClick on this binding.
     */
    private final View.OnClickListener mCallback1;

    public IdentifyResultListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five views: the root LinearLayout at 0, the symbol image at 1, and the title, subtitle
        // and distance TextViews at 2 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private IdentifyResultListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local field slots: 0 image, 1 title, 2 subtitle, 3 distanceText.
        super(bindingComponent, root, 4
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Created after the views are assigned and before invalidateAll, so the first pass has a
        // listener to attach.
        mCallback1 = new com.esri.workforce.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone is enough: every section's mask contains it, so the first pass reads
                // all four LiveData and attaches the click listener.
                mDirtyFlags = 0x20L;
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
        // Only id 11 maps to the view model; other ids return false and leave the binding
        // untouched.
        if (11 == variableId) {
            setViewModel((com.esri.workforce.resultlist.IdentifyItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.esri.workforce.resultlist.IdentifyItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is in all four masks, so a new model makes every LiveData be re-read and
            // re-registered, which drops the observers on the old model's values.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each slot sets its own bit (0x1 << slot), so only that view is rebound.
        if (fieldId == 0 && localFieldId >= 0 && localFieldId < 4) {
            synchronized(this) {
                    // Example: the subtitle LiveData in slot 2 changes, so 0x1 << 2 gives 0x4; in
                    // the next pass only the 0x34 mask matches, and only the subtitle TextView is
                    // rewritten.
                    mDirtyFlags |= (0x1L << localFieldId);
            }
            return true;
        }
        // Other field ids are not tracked, so no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears under the lock that onFieldChange and setViewModel also use, so a
            // change that lands during the pass keeps its bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.esri.workforce.resultlist.IdentifyItemViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> viewModelImage = null;
        android.graphics.drawable.Drawable viewModelImageGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTitle = null;
        java.lang.String viewModelTitleGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSubtitle = null;
        java.lang.String viewModelSubtitleGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelDistanceText = null;
        java.lang.String viewModelDistanceTextGetValue = null;

        if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read viewModel.image
                    viewModelImage = viewModel.getImage();
                }
                // Moves slot 0's observer to the current image LiveData, or removes it when the
                // model or its image is null; LiveData only reports changes once a lifecycle owner
                // is set on the binding.
                updateLiveDataRegistration(0, viewModelImage);
                if (viewModelImage != null) {
                    viewModelImageGetValue = viewModelImage.getValue();
                }
        }
        if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }
                // Title, subtitle and distance text follow the same pattern in slots 1, 2 and 3.
                updateLiveDataRegistration(1, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGetValue = viewModelTitle.getValue();
                }
        }
        if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    // read viewModel.subtitle
                    viewModelSubtitle = viewModel.getSubtitle();
                }
                updateLiveDataRegistration(2, viewModelSubtitle);
                if (viewModelSubtitle != null) {
                    viewModelSubtitleGetValue = viewModelSubtitle.getValue();
                }
        }
        if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    // read viewModel.distanceText
                    viewModelDistanceText = viewModel.getDistanceText();
                }
                updateLiveDataRegistration(3, viewModelDistanceText);
                if (viewModelDistanceText != null) {
                    viewModelDistanceTextGetValue = viewModelDistanceText.getValue();
                }
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // The listener reads mViewModel at click time, so it is set once.
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Mask 0x31 repeats the read condition, so the image is written only when it was read;
            // a null value clears the image.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView1, viewModelImageGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelTitleGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelSubtitleGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelDistanceTextGetValue);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Read into a local once, so the null check and the onSelect call see the same model.
        com.esri.workforce.resultlist.IdentifyItemViewModel viewModel = mViewModel;
        // A click with a null view model does nothing.
        if (viewModel != null) {
            viewModel.onSelect();
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.image
        flag 1 (0x2L): viewModel.title
        flag 2 (0x4L): viewModel.subtitle
        flag 3 (0x8L): viewModel.distanceText
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): invalidate all
    flag mapping end*/
}
