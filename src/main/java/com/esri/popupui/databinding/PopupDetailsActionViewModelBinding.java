/*
 * Abstract base for an action row's layout. It exposes the row's icon and title views and the
 * bound view model, and offers static factories that inflate or bind the layout. Each overload
 * ends in inflateInternal or bind with R.layout.popup_details_action_view_model. The overloads
 * without a component use DataBindingUtil's default component. Subclasses supply setViewModel.
 */
package com.esri.popupui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.popupui.R;

/**
 * Binding of popup_details_action_view_model: an action row of the popup details, icon and title.
 */
public abstract class PopupDetailsActionViewModelBinding extends ViewDataBinding {
  /**
   * Receives the view model's image when a pass runs.
   */
  @NonNull
  public final android.widget.ImageView actionImage;

  /**
   * Receives the view model's title when a pass runs.
   */
  @NonNull
  public final com.google.android.material.textview.MaterialTextView actionTitle;

  /**
   * Written by the subclass's setViewModel and returned by getViewModel. It is null until a view
   * model is set.
   */
  @Bindable
  protected com.esri.popupui.details.PopupDetailActionViewModel mViewModel;

  /**
   * The subclass passes the icon and title views in, already cast from its mapped bindings.
   */
  protected PopupDetailsActionViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView actionImage,
      com.google.android.material.textview.MaterialTextView actionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionImage = actionImage;
    this.actionTitle = actionTitle;
  }

  public abstract void setViewModel(@Nullable com.esri.popupui.details.PopupDetailActionViewModel viewModel);

  @Nullable
  public com.esri.popupui.details.PopupDetailActionViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PopupDetailsActionViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the row is added to root. Otherwise root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupDetailsActionViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<PopupDetailsActionViewModelBinding>inflateInternal(inflater, R.layout.popup_details_action_view_model, root, attachToRoot, component);
  }

  @NonNull
  public static PopupDetailsActionViewModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupDetailsActionViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, so no parent layout parameters apply.
    return ViewDataBinding.<PopupDetailsActionViewModelBinding>inflateInternal(inflater, R.layout.popup_details_action_view_model, null, false, component);
  }

  public static PopupDetailsActionViewModelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupDetailsActionViewModelBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from this same layout.
    return (PopupDetailsActionViewModelBinding) bind(component, view, R.layout.popup_details_action_view_model);
  }
}
