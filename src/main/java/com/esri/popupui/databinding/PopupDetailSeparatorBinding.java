/*
 * Abstract base for the separator layout. It holds only the bound view model and offers static
 * factories that inflate or bind the layout. Each overload ends in inflateInternal or bind with
 * R.layout.popup_detail_separator. The overloads without a component use DataBindingUtil's default
 * component.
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
 * Binding of popup_detail_separator: a divider line between sections of the popup details.
 */
public abstract class PopupDetailSeparatorBinding extends ViewDataBinding {
  /**
   * Written by the subclass's setViewModel and returned by getViewModel. It is null until a view
   * model is set.
   */
  @Bindable
  protected com.esri.popupui.details.SeparatorViewModel mViewModel;

  /**
   * Takes no view fields, because the layout exposes no child view to this binding.
   */
  protected PopupDetailSeparatorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable com.esri.popupui.details.SeparatorViewModel viewModel);

  @Nullable
  public com.esri.popupui.details.SeparatorViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PopupDetailSeparatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the separator is added to root. Otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupDetailSeparatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<PopupDetailSeparatorBinding>inflateInternal(inflater, R.layout.popup_detail_separator, root, attachToRoot, component);
  }

  @NonNull
  public static PopupDetailSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupDetailSeparatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, so no parent layout parameters apply.
    return ViewDataBinding.<PopupDetailSeparatorBinding>inflateInternal(inflater, R.layout.popup_detail_separator, null, false, component);
  }

  public static PopupDetailSeparatorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupDetailSeparatorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from this same layout.
    return (PopupDetailSeparatorBinding) bind(component, view, R.layout.popup_detail_separator);
  }
}
