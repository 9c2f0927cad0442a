/*
 * Lets callers inflate or attach the identify_result_list_item layout and give it an
 * IdentifyItemViewModel. Overloads without a component look up DataBindingUtil's default component
 * and pass it to the matching deprecated overload. That overload calls ViewDataBinding to inflate
 * or bind the layout. The model is kept in mViewModel, which the concrete subclass sets through
 * setViewModel and reads both when binding and when the row is clicked.
 */
package com.esri.workforce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.workforce.R;
import com.esri.workforce.resultlist.IdentifyItemViewModel;

/**
 * Binding for the identify_result_list_item layout: one identified element with symbol, title,
 * subtitle and distance.
 */
public abstract class IdentifyResultListItemBinding extends ViewDataBinding {
  /**
   * Shared with the subclass, whose click handler reads it at click time, so replacing it changes
   * what a later click acts on.
   */
  @Bindable
  protected IdentifyItemViewModel mViewModel;

  protected IdentifyResultListItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract so the concrete binding can store the model and schedule a rebind; null leaves every
   * view with a null value.
   */
  public abstract void setViewModel(@Nullable IdentifyItemViewModel viewModel);

  @Nullable
  public IdentifyItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static IdentifyResultListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IdentifyResultListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IdentifyResultListItemBinding>inflateInternal(inflater, R.layout.identify_result_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static IdentifyResultListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IdentifyResultListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout root's layout parameters are not applied, since LayoutInflater
    // has no parent to build them from.
    return ViewDataBinding.<IdentifyResultListItemBinding>inflateInternal(inflater, R.layout.identify_result_list_item, null, false, component);
  }

  @NonNull
  public static IdentifyResultListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IdentifyResultListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (IdentifyResultListItemBinding)bind(component, view, R.layout.identify_result_list_item);
  }
}
