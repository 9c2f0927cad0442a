/*
 * Gives typed access to the views of the start_fragment layout and creates a binding for it,
 * either by inflating the layout or by attaching to a view that is already inflated. The concrete
 * subclass fills the final view fields through the protected constructor and implements
 * setViewModel. The model it stores in mViewModel is read back through getViewModel.
 */
package com.esri.workforce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.workforce.R;
import com.esri.workforce.StartViewModel;
import com.google.android.material.button.MaterialButton;

public abstract class StartFragmentBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton arcgisSignIn;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final ConstraintLayout buttonView;

  @NonNull
  public final MaterialButton enterpriseSignIn;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout start;

  @NonNull
  public final ImageView workforceLogo;

  @Bindable
  protected StartViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass registers. The view arguments
   * are supplied by the subclass after it has mapped the layout.
   */
  protected StartFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton arcgisSignIn, ImageView backgroundView, ConstraintLayout buttonView,
      MaterialButton enterpriseSignIn, ImageView logoImageView, ProgressBar progressBar,
      ConstraintLayout start, ImageView workforceLogo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arcgisSignIn = arcgisSignIn;
    this.backgroundView = backgroundView;
    this.buttonView = buttonView;
    this.enterpriseSignIn = enterpriseSignIn;
    this.logoImageView = logoImageView;
    this.progressBar = progressBar;
    this.start = start;
    this.workforceLogo = workforceLogo;
  }

  /**
   * Implementations must store the model and schedule a rebind; a null model is accepted.
   */
  public abstract void setViewModel(@Nullable StartViewModel viewModel);

  @Nullable
  public StartViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static StartFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the process-wide default component, which can be null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StartFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates start_fragment under root. With attachToRoot false, root only supplies layout
    // parameters and the view is returned unattached.
    return ViewDataBinding.<StartFragmentBinding>inflateInternal(inflater, R.layout.start_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static StartFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StartFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root view gets no parent layout parameters.
    return ViewDataBinding.<StartFragmentBinding>inflateInternal(inflater, R.layout.start_fragment, null, false, component);
  }

  @NonNull
  public static StartFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StartFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects view to be the root of an inflated start_fragment layout.
    return (StartFragmentBinding)bind(component, view, R.layout.start_fragment);
  }
}
