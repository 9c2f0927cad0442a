/*
 * Declares the typed view holder for the action_sheet layout, with the action RecyclerView and the
 * title TextView as final fields and a bindable ActionSheetViewModel. setViewModel is left to a
 * subclass, and getViewModel returns the stored model. The inflate and bind overloads without a
 * component pass DataBindingUtil.getDefaultComponent() on. Every path ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.action_sheet.
 */
package com.esri.utilities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.utilities.R;
import com.esri.utilities.actionsheet.ActionSheetViewModel;

public abstract class ActionSheetBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView actionList;

  @NonNull
  public final TextView titleTextView;

  /**
   * Stays null until setViewModel stores a model. getViewModel reads it as is.
   */
  @Bindable
  protected ActionSheetViewModel mViewModel;

  /**
   * Receives the list and title views already resolved from the layout, along with the component,
   * root and observed-field count for the base class.
   */
  protected ActionSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView actionList, TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionList = actionList;
    this.titleTextView = titleTextView;
  }

  public abstract void setViewModel(@Nullable ActionSheetViewModel viewModel);

  @Nullable
  public ActionSheetViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActionSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. With attachToRoot true the inflated sheet is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.action_sheet, root, attachToRoot, bindingComponent)
   */
  @Deprecated
  @NonNull
  public static ActionSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.action_sheet and returns the binding for it, cast to
    // ActionSheetBinding.
    return ViewDataBinding.<ActionSheetBinding>inflateInternal(inflater, R.layout.action_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static ActionSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.action_sheet, null, false, component)
   */
  @Deprecated
  @NonNull
  public static ActionSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActionSheetBinding>inflateInternal(inflater, R.layout.action_sheet, null, false, component);
  }

  public static ActionSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.bind(view, bindingComponent)
   */
  @Deprecated
  public static ActionSheetBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from action_sheet.
    return (ActionSheetBinding)bind(component, view, R.layout.action_sheet);
  }
}
