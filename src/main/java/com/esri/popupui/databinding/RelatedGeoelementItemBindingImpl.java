/*
 * Keeps a row for a GeoFeatureElementItem in step with its data: title and subtitle are read once
 * per view model, while distance text and symbol image come from LiveData that the row observes.
 * Four dirty bits record what changed (distance, symbol, view model, or everything), and
 * executeBindings uses them to refresh only the affected views. Taps on the root group go through
 * a single callback to the view model's doItemAction.
 */
package com.esri.popupui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.popupui.BR;

public class RelatedGeoelementItemBindingImpl extends RelatedGeoelementItemBinding implements com.esri.popupui.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @Nullable
    private final android.view.View.OnClickListener onClickCallback;

    public RelatedGeoelementItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // sViewsWithIds is null, so all five slots are filled without an id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RelatedGeoelementItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: slot 0 for the distance LiveData and slot 1 for the symbol image
        // LiveData.
        super(bindingComponent, root, 2
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.textview.MaterialTextView) bindings[4]
            );
        this.distanceTextView.setTag(null);
        this.featureSymbol.setTag(null);
        this.locationTextView.setTag(null);
        this.priorityGroup.setTag(null);
        this.titleTextView.setTag(null);
        setRootTag(root);
        // listeners
        onClickCallback = new com.esri.popupui.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone falls inside every mask checked in executeBindings (0xf, 0xd, 0xe,
                // 0xc, 0x8), so invalidation redraws all views and attaches the click listener.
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
        // Unknown variable ids return false; a value of the wrong type fails on the cast.
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.popupui.details.relatedrecords.GeoFeatureElementItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.esri.popupui.details.relatedrecords.GeoFeatureElementItem ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 matches masks 0xd, 0xe and 0xc but not 0x8, so a new view model refreshes all
            // texts and the image and re-registers both LiveData sources, yet leaves the listener
            // as it was.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the first arguments to updateLiveDataRegistration; any other slot is
        // ignored.
        switch (localFieldId) {
        case 0 :
            return onChangeViewModelDistance((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        case 1 :
            return onChangeViewModelSymbolImage((androidx.lifecycle.LiveData<android.graphics.drawable.Drawable>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDistance(androidx.lifecycle.LiveData<java.lang.String> ViewModelDistance, int fieldId) {
        // Only a whole-value change (BR._all) counts; it marks the distance bit 0x1 and returns
        // true to report the change as handled.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSymbolImage(androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> ViewModelSymbolImage, int fieldId) {
        // Same as the distance handler, but sets the symbol bit 0x2.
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
        // Taking and clearing the flags under the lock lets updates that arrive mid-pass queue
        // bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> viewModelDistance = null;
        com.esri.popupui.details.relatedrecords.GeoFeatureElementItem viewModel = mViewModel;
        java.lang.String viewModelDistanceGetValue = null;
        java.lang.String viewModelSubtitleText = null;
        android.graphics.drawable.Drawable viewModelSymbolImageGetValue = null;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> viewModelSymbolImage = null;
        java.lang.String viewModelTitle = null;

        // Example: if only the distance LiveData emits, flags are 0x1; 0x1 & 0xd is nonzero but
        // 0x1 & 0xe and 0x1 & 0xc are zero, so only distanceTextView changes.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.distance
                        viewModelDistance = viewModel.getDistance();
                    }
                    // Points observation slot 0 at the current distance LiveData, which is null
                    // when there is no view model.
                    updateLiveDataRegistration(0, viewModelDistance);


                    // A LiveData with no value yet yields null, which clears the text.
                    if (viewModelDistance != null) {
                        // read viewModel.distance.getValue()
                        viewModelDistanceGetValue = viewModelDistance.getValue();
                    }
            }
            if ((dirtyFlags & 0xcL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subtitleText
                        viewModelSubtitleText = viewModel.getSubtitleText();
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.symbolImage
                        viewModelSymbolImage = viewModel.getSymbolImage();
                    }
                    // Points slot 1 at the current symbol image LiveData in the same way.
                    updateLiveDataRegistration(1, viewModelSymbolImage);


                    if (viewModelSymbolImage != null) {
                        // read viewModel.symbolImage.getValue()
                        viewModelSymbolImageGetValue = viewModelSymbolImage.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.distanceTextView, viewModelDistanceGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.featureSymbol, viewModelSymbolImageGetValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationTextView, viewModelSubtitleText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, viewModelTitle);
        }
        // The listener is attached on invalidation only, since it reads the view model at click
        // time rather than capturing it.
        if ((dirtyFlags & 0x8L) != 0) {

            this.priorityGroup.setOnClickListener(onClickCallback);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.esri.popupui.details.relatedrecords.GeoFeatureElementItem viewModel = mViewModel;



        // The view model is read at click time into a local, so the null check and the call see
        // the same object; a tap with no view model is ignored.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.doItemAction();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.distance
        flag 1 (0x2L): viewModel.symbolImage
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
