/*
 * Connects the barcode scanner view model to its views. Two LiveData booleans drive the flash
 * button's icon and visibility, and two click listeners forward cancel and flash taps to the view
 * model. Pending work is a bit mask in mDirtyFlags: 0x1 for the torch-enabled LiveData, 0x2 for
 * the can-control-torch LiveData, 0x4 for a new view model and 0x8 for a full refresh. Setters and
 * LiveData callbacks set bits under this object's lock and ask for a rebind. executeBindings then
 * takes and clears the mask and updates only the views those bits cover.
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

public class BarcodeScannerBindingImpl extends BarcodeScannerBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the array that mapBindings fills: the camera view goes to slot 3
     * and the viewfinder to slot 4. Slots 0 to 2 are not in this map; they are the views whose
     * tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barcode_camera_view, 3);
        sViewsWithIds.put(R.id.barcode_viewfinder_view, 4);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    /**
     * mCallback2 and mCallback3 wrap this object with source ids 1 and 2. _internalCallbackOnClick
     * uses that id to choose between cancel and torch toggle.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // update flag
    private long mDirtyFlags = -1L;

    /**
     * mapBindings is asked for five slots. The private constructor's casts show their order: 0
     * root layout, 1 cancel button, 2 flash button, 3 camera view, 4 viewfinder.
     */
    public BarcodeScannerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BarcodeScannerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves registration slots 0 and 1 for the isTorchEnabled and
        // canControlTorch LiveData used in executeBindings and onFieldChange.
        super(bindingComponent, root, 2
            , (android.view.SurfaceView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[2]
            , (com.esri.utilities.barcodescanner.ViewfinderView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.barcodeCancelButton.setTag(null);
        this.barcodeFlashButton.setTag(null);
        this.frameLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 2);
        mCallback2 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The mask starts at -1 (all bits set), and this call replaces it with exactly 0x8. That
        // value passes every test in executeBindings (0xf, 0xd, 0xe and 0x8), so the next pass
        // refreshes every bound view and reattaches the listeners.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, until executeBindings takes the mask and clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids other than BR.viewModel return false, which tells the caller this layout has no such
        // variable.
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.utilities.barcodescanner.BarcodeScannerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.esri.utilities.barcodescanner.BarcodeScannerViewModel ViewModel) {
        // The field is written before the bit is set. Bit 0x4 passes both the 0xd and 0xe tests,
        // so both LiveData are re-read from the new model and re-registered. It does not pass the
        // 0x8 test, so the listeners are not attached again.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 for isTorchEnabled, 1
        // for canControlTorch. Any other id is reported as no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsTorchEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelCanControlTorch((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsTorchEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsTorchEnabled, int fieldId) {
        // Only a BR._all notification marks bit 0x1 and returns true. Any other fieldId returns
        // false and sets no bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCanControlTorch(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelCanControlTorch, int fieldId) {
        // Same rule as the torch-enabled callback, but it marks bit 0x2 for canControlTorch.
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
        // The mask is copied and cleared in one locked step. A change that arrives during this
        // pass then sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once into a local, so the whole pass works on one instance even
        // if setViewModel runs meanwhile.
        com.esri.utilities.barcodescanner.BarcodeScannerViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelIsTorchEnabledGetValue = null;
        int viewModelCanControlTorchViewBarcodeFlashButtonAndroidVisibilityViewGONEViewVISIBLE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsTorchEnabled = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelCanControlTorch = null;
        boolean viewModelCanControlTorchGetValue1 = false;
        int viewModelIsTorchEnabledBooleanViewBarcodeFlashButtonContextGetDrawableViewModelIsTorchEnabledGetValueR_drawableIc_flash_on_whiteR_drawableIc_flash_off_white = 0;
        java.lang.Boolean viewModelCanControlTorchGetValue = null;
        android.graphics.drawable.Drawable viewBarcodeFlashButtonContextGetDrawableViewModelIsTorchEnabledGetValueR_drawableIc_flash_on_whiteR_drawableIc_flash_off_white = null;
        int viewModelCanControlTorchViewBarcodeFlashButtonAndroidVisibilityViewGONEViewVISIBLEViewModelIsTorchEnabledGetValue = 0;
        boolean viewModelIsTorchEnabledBoolean = false;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1, 0x4 and 0x8 together: the torch-enabled value changed, a new view model
            // arrived, or a full refresh was requested.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isTorchEnabled
                        viewModelIsTorchEnabled = viewModel.isTorchEnabled();
                    }
                    // This is reached even when viewModel is null, so slot 0 is always updated to
                    // the current LiveData or to null.
                    updateLiveDataRegistration(0, viewModelIsTorchEnabled);


                    if (viewModelIsTorchEnabled != null) {
                        // read viewModel.isTorchEnabled.getValue()
                        viewModelIsTorchEnabledGetValue = viewModelIsTorchEnabled.getValue();
                    }


                    // read safeUnbox(viewModel.isTorchEnabled.getValue())
                    viewModelIsTorchEnabledBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsTorchEnabledGetValue);
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelIsTorchEnabledBoolean) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read viewModel.isTorchEnabled.getValue() ? R.drawable.ic_flash_on_white : R.drawable.ic_flash_off_white
                    viewModelIsTorchEnabledBooleanViewBarcodeFlashButtonContextGetDrawableViewModelIsTorchEnabledGetValueR_drawableIc_flash_on_whiteR_drawableIc_flash_off_white = ((viewModelIsTorchEnabledBoolean) ? (R.drawable.ic_flash_on_white) : (R.drawable.ic_flash_off_white));
                    // read AppCompatResources.getDrawable(barcodeFlashButton.getContext(), viewModel.isTorchEnabled.getValue() ? R.drawable.ic_flash_on_white : R.drawable.ic_flash_off_white)
                    viewBarcodeFlashButtonContextGetDrawableViewModelIsTorchEnabledGetValueR_drawableIc_flash_on_whiteR_drawableIc_flash_off_white = androidx.appcompat.content.res.AppCompatResources.getDrawable(barcodeFlashButton.getContext(), viewModelIsTorchEnabledBooleanViewBarcodeFlashButtonContextGetDrawableViewModelIsTorchEnabledGetValueR_drawableIc_flash_on_whiteR_drawableIc_flash_off_white);
            }
            // 0xe is 0x2, 0x4 and 0x8 together. For example, after setViewModel the mask is 0x4,
            // so both LiveData branches run, but the 0x8 listener block below is skipped.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.canControlTorch
                        viewModelCanControlTorch = viewModel.getCanControlTorch();
                    }
                    updateLiveDataRegistration(1, viewModelCanControlTorch);


                    if (viewModelCanControlTorch != null) {
                        // read viewModel.canControlTorch.getValue()
                        viewModelCanControlTorchGetValue = viewModelCanControlTorch.getValue();
                    }


                    // read safeUnbox(viewModel.canControlTorch.getValue())
                    viewModelCanControlTorchGetValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCanControlTorchGetValue);
                if((dirtyFlags & 0xeL) != 0) {
                    if(viewModelCanControlTorchGetValue1) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read viewModel.canControlTorch.getValue() ? View.VISIBLE : View.GONE
                    viewModelCanControlTorchViewBarcodeFlashButtonAndroidVisibilityViewGONEViewVISIBLEViewModelIsTorchEnabledGetValue = ((viewModelCanControlTorchGetValue1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                    // For example, canControlTorch holding false yields View.GONE, so the flash
                    // button is hidden and takes no layout space.
                    viewModelCanControlTorchViewBarcodeFlashButtonAndroidVisibilityViewGONEViewVISIBLE = viewModelCanControlTorchViewBarcodeFlashButtonAndroidVisibilityViewGONEViewVISIBLEViewModelIsTorchEnabledGetValue;
            }
        }
        // Only a full refresh reaches this block. Both buttons get their click listener and the
        // bottom-margin binding with 0.0f once per invalidateAll, not on every data change.
        if ((dirtyFlags & 0x8L) != 0) {

            this.barcodeCancelButton.setOnClickListener(mCallback2);
            com.esri.utilities.BindingUtilsKt.bindMarginBottomFromNavigationBar(this.barcodeCancelButton, 0.0f);
            this.barcodeFlashButton.setOnClickListener(mCallback3);
            com.esri.utilities.BindingUtilsKt.bindMarginBottomFromNavigationBar(this.barcodeFlashButton, 0.0f);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The visibility comes from canControlTorch as computed above; only bits in 0xe reach
            // this line.
            this.barcodeFlashButton.setVisibility(viewModelCanControlTorchViewBarcodeFlashButtonAndroidVisibilityViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The drawable is ic_flash_on_white when isTorchEnabled unboxes to true, otherwise
            // ic_flash_off_white. It is loaded through AppCompatResources with the button's
            // context.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.barcodeFlashButton, viewBarcodeFlashButtonContextGetDrawableViewModelIsTorchEnabledGetValueR_drawableIc_flash_on_whiteR_drawableIc_flash_off_white);
        }
    }
    /**
     * Handles source id 1, the cancel button's listener. It calls cancelScan only when a view
     * model is set; otherwise the tap does nothing.
     */
    private void _internalCallbackOnClick0(int sourceId , android.view.View callbackArg_0) {
        com.esri.utilities.barcodescanner.BarcodeScannerViewModel viewModel = mViewModel;
        boolean viewModelNull = false;
        // viewModel != null
        viewModelNull = (viewModel) != (null);
        // viewModel != null
        if (viewModelNull) {


            // inline fun: viewModel.cancelScan()
            viewModel.cancelScan();
        }
    }
    /**
     * Handles source id 2, the flash button's listener. toggleTorch is called only when a view
     * model is set.
     */
    private  void _internalCallbackOnClick1(int sourceId , android.view.View callbackArg_0) {
        com.esri.utilities.barcodescanner.BarcodeScannerViewModel viewModel = mViewModel;
        boolean viewModelNull = false;
        // viewModel != null
        viewModelNull = (viewModel) != (null);
        // viewModel != null
        if (viewModelNull) {


            // inline fun: viewModel.toggleTorch()
            viewModel.toggleTorch();
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Source ids other than 1 and 2 fall through the switch and are ignored.
        switch(sourceId) {
            case 1: {
                _internalCallbackOnClick0(sourceId, callbackArg_0);
                break;
            }
            case 2: {
                _internalCallbackOnClick1(sourceId, callbackArg_0);
                break;
            }
        }
    }
}
