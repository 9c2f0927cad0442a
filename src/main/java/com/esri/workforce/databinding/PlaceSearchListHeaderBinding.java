/*
 * Declares the views and view-model slot of the place search list header layout, plus static
 * factories that create a binding for it. Each inflate overload inflates
 * R.layout.place_search_list_header through inflateInternal. Each bind overload wraps a view
 * already inflated from that layout. The overloads without a component pass the default
 * DataBindingUtil component. Subclasses supply setViewModel, which holds the HeaderViewModel
 * returned by getViewModel.
 */
package com.esri.workforce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.workforce.R;
import com.esri.workforce.assignmentList.HeaderViewModel;

public abstract class PlaceSearchListHeaderBinding extends ViewDataBinding {
  @NonNull
  public final View separator;

  @NonNull
  public final TextView textView;

  /**
   * Written by a subclass's setViewModel and null until then.
   */
  @Bindable
  protected HeaderViewModel mViewModel;

  protected PlaceSearchListHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View separator, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.separator = separator;
    this.textView = textView;
  }

  public abstract void setViewModel(HeaderViewModel viewModel);

  @Nullable
  public HeaderViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PlaceSearchListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlaceSearchListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PlaceSearchListHeaderBinding>inflateInternal(inflater, R.layout.place_search_list_header, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the returned root view
   * to a parent itself.
   */
  @NonNull
  public static PlaceSearchListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlaceSearchListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PlaceSearchListHeaderBinding>inflateInternal(inflater, R.layout.place_search_list_header, null, false, component);
  }

  /**
   * Binds an existing view inflated from this layout instead of inflating a new one.
   */
  public static PlaceSearchListHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlaceSearchListHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (PlaceSearchListHeaderBinding)bind(component, view, R.layout.place_search_list_header);
  }
}
