/*
 * Declares the typed view holder for the app_integration_list_item layout. It holds the image and
 * title views and a bindable ActionViewModel. The static factories inflate the layout or bind to a
 * view that already exists, filling in DataBindingUtil.getDefaultComponent() when no component is
 * given. How the model reaches the views is left to the subclass through the abstract
 * setViewModel.
 */
package com.esri.workforce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.utilities.actionsheet.ActionViewModel;
import com.esri.workforce.R;

public abstract class AppIntegrationListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleField;

  @Bindable
  protected ActionViewModel mViewModel;

  /**
   * The subclass finds both views and passes them in. The base constructor receives the root view
   * and the count of observable fields to track.
   */
  protected AppIntegrationListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageView, TextView titleField) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.titleField = titleField;
  }

  /**
   * Implementations store the model and schedule a rebind. getViewModel returns the stored value
   * without touching the views.
   */
  public abstract void setViewModel(@Nullable ActionViewModel viewModel);

  @Nullable
  public ActionViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static AppIntegrationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppIntegrationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates app_integration_list_item. root and attachToRoot have the same
    // meaning as in LayoutInflater.inflate.
    return ViewDataBinding.<AppIntegrationListItemBinding>inflateInternal(inflater, R.layout.app_integration_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static AppIntegrationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppIntegrationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the row view comes back unattached, for a caller
    // that adds it to a parent itself.
    return ViewDataBinding.<AppIntegrationListItemBinding>inflateInternal(inflater, R.layout.app_integration_list_item, null, false, component);
  }

  @NonNull
  public static AppIntegrationListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppIntegrationListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must already have been inflated from app_integration_list_item. The cast assumes
    // bind returns the binding class for that layout.
    return (AppIntegrationListItemBinding)bind(component, view, R.layout.app_integration_list_item);
  }
}
