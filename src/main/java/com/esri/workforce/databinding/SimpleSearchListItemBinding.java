/*
 * Declares the binding for the simple_search_list_item layout. It exposes the thumbnail and title
 * views, holds a bindable SimpleListItemViewModel, and offers static inflate and bind factories.
 * Every factory goes through ViewDataBinding for that layout, with either the default binding
 * component or one passed in. A subclass supplies setViewModel and the view updates.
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

import com.esri.workforce.R;
import com.esri.workforce.assignmentList.SimpleListItemViewModel;

public abstract class SimpleSearchListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  /**
   * Only subclasses assign this; getViewModel reads it and returns null until a view model has
   * been set.
   */
  @Bindable
  protected SimpleListItemViewModel mViewModel;

  protected SimpleSearchListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView thumbnail, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnail = thumbnail;
    this.title = title;
  }

  /**
   * Implementations store the view model and schedule a rebind; null is accepted.
   */
  public abstract void setViewModel(@Nullable SimpleListItemViewModel viewModel);

  @Nullable
  public SimpleListItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SimpleSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component set through DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimpleSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout is fixed to simple_search_list_item. With attachToRoot false, root still supplies
    // layout params but the view is not added to it.
    return ViewDataBinding.<SimpleSearchListItemBinding>inflateInternal(inflater, R.layout.simple_search_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static SimpleSearchListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimpleSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root gets no layout params from a container.
    return ViewDataBinding.<SimpleSearchListItemBinding>inflateInternal(inflater, R.layout.simple_search_list_item, null, false, component);
  }

  @NonNull
  public static SimpleSearchListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimpleSearchListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from simple_search_list_item.
    return (SimpleSearchListItemBinding)bind(component, view, R.layout.simple_search_list_item);
  }
}
