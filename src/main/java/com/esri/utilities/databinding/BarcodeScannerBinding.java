/*
 * Holds typed references to the views of the barcode_scanner layout and to the view model bound to
 * it. It also offers static factories that either inflate that layout or bind a view already
 * inflated from it. Every factory ends in ViewDataBinding's inflateInternal or bind with
 * R.layout.barcode_scanner, so the concrete binding that comes back is looked up by that layout
 * id. The view model is supplied afterwards through setViewModel, which subclasses implement to
 * record the change and schedule a rebind.
 */
package com.esri.utilities.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.utilities.R;
import com.esri.utilities.barcodescanner.BarcodeScannerViewModel;
import com.esri.utilities.barcodescanner.ViewfinderView;

public abstract class BarcodeScannerBinding extends ViewDataBinding {
  @NonNull
  public final SurfaceView barcodeCameraView;

  @NonNull
  public final AppCompatImageButton barcodeCancelButton;

  @NonNull
  public final AppCompatImageButton barcodeFlashButton;

  @NonNull
  public final ViewfinderView barcodeViewfinderView;

  @NonNull
  public final ConstraintLayout frameLayout;

  /**
   * Stays null until setViewModel is called, and getViewModel returns it as is, so callers must be
   * ready for null.
   */
  @Bindable
  protected BarcodeScannerViewModel mViewModel;

  /**
   * The five views are assigned once and never reassigned. _localFieldCount tells the base class
   * how many observable values the subclass will register.
   */
  protected BarcodeScannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SurfaceView barcodeCameraView, AppCompatImageButton barcodeCancelButton,
      AppCompatImageButton barcodeFlashButton, ViewfinderView barcodeViewfinderView,
      ConstraintLayout frameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barcodeCameraView = barcodeCameraView;
    this.barcodeCancelButton = barcodeCancelButton;
    this.barcodeFlashButton = barcodeFlashButton;
    this.barcodeViewfinderView = barcodeViewfinderView;
    this.frameLayout = frameLayout;
  }

  /**
   * BarcodeScannerBindingImpl stores the model, marks bit 0x4 dirty and requests a rebind; null is
   * accepted.
   */
  public abstract void setViewModel(@Nullable BarcodeScannerViewModel viewModel);

  @Nullable
  public BarcodeScannerViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component. As with LayoutInflater, root only supplies layout
   * parameters unless attachToRoot is true.
   */
  @NonNull
  public static BarcodeScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BarcodeScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BarcodeScannerBinding>inflateInternal(inflater, R.layout.barcode_scanner, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container.
   */
  @NonNull
  public static BarcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BarcodeScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<BarcodeScannerBinding>inflateInternal(inflater, R.layout.barcode_scanner, null, false, component);
  }

  /**
   * The view must be the root of a barcode_scanner layout, because the result is cast to this type
   * using that layout id.
   */
  public static BarcodeScannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BarcodeScannerBinding bind(@NonNull View view, @Nullable Object component) {
    return (BarcodeScannerBinding)bind(component, view, R.layout.barcode_scanner);
  }
}
