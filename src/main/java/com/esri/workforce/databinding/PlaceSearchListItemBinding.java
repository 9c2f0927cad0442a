/*
 * Declares the four views of a place search list item (distance, location, thumbnail and title)
 * and the PlaceSearchListItem slot they are bound to, plus static factories for
 * R.layout.place_search_list_item. The inflate overloads create the view tree through
 * inflateInternal, optionally under a parent. The bind overloads wrap a view already inflated from
 * that layout. Overloads without a component use the default DataBindingUtil component, and a
 * subclass implements setViewModel.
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
import com.esri.workforce.assignmentList.PlaceSearchListItem;

public abstract class PlaceSearchListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView location;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  @Bindable
  protected PlaceSearchListItem mViewModel;

  /**
   * A subclass hands in views it has already located in the inflated layout. _localFieldCount goes
   * straight to ViewDataBinding as the number of observed fields.
   */
  protected PlaceSearchListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView distance, TextView location, ImageView thumbnail, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.distance = distance;
    this.location = location;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  public abstract void setViewModel(PlaceSearchListItem viewModel);

  @Nullable
  public PlaceSearchListItem getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PlaceSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated view is added to root. With false, root only supplies
   * layout parameters.
   */
  @NonNull
  @Deprecated
  public static PlaceSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PlaceSearchListItemBinding>inflateInternal(inflater, R.layout.place_search_list_item, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with no parent and attachToRoot false.
   */
  @NonNull
  public static PlaceSearchListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlaceSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PlaceSearchListItemBinding>inflateInternal(inflater, R.layout.place_search_list_item, null, false, component);
  }

  public static PlaceSearchListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of the base bind, which binds the view against this layout.
   */
  @Deprecated
  public static PlaceSearchListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (PlaceSearchListItemBinding)bind(component, view, R.layout.place_search_list_item);
  }
}
