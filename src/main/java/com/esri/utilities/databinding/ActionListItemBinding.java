/*
 * Declares the typed view holder for the action_list_item layout. It exposes the row's ImageView
 * and TextView as final fields and keeps the current ActionViewModel in a bindable field, which a
 * subclass fills through setViewModel. The static inflate overloads hand R.layout.action_list_item
 * to ViewDataBinding.inflateInternal, and the bind overloads wrap a view that is already inflated.
 * Every overload without a component argument forwards DataBindingUtil.getDefaultComponent() to
 * the overload that takes one.
 */
package com.esri.utilities.databinding;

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

import com.esri.utilities.R;
import com.esri.utilities.actionsheet.ActionViewModel;

public abstract class ActionListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleField;

  /**
   * Holds the last model passed to setViewModel. It is null until one is set, and getViewModel
   * returns it unchanged.
   */
  @Bindable
  protected ActionViewModel mViewModel;

  /**
   * Both views arrive already looked up from the inflated layout. The base constructor also
   * receives the count of fields the binding may observe.
   */
  protected ActionListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, TextView titleField) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.titleField = titleField;
  }

  public abstract void setViewModel(@Nullable ActionViewModel viewModel);

  @Nullable
  public ActionViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated row is added to root. root may be null, and then no
    // parent supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.action_list_item, root, attachToRoot, bindingComponent)
   */
  @Deprecated
  @NonNull
  public static ActionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActionListItemBinding>inflateInternal(inflater, R.layout.action_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static ActionListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.action_list_item, null, false, component)
   */
  @Deprecated
  @NonNull
  public static ActionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActionListItemBinding>inflateInternal(inflater, R.layout.action_list_item, null, false, component);
  }

  public static ActionListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.bind(view, bindingComponent)
   */
  @Deprecated
  public static ActionListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from action_list_item.
    return (ActionListItemBinding)bind(component, view, R.layout.action_list_item);
  }
}
