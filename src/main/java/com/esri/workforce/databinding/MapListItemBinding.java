/*
 * Holds the five views of a map list row and the MapItemViewModel bound to them, with static
 * factories that inflate map_list_item or attach to a view already inflated from it. A subclass
 * supplies the views through the constructor and implements setViewModel, which stores the model
 * that getViewModel returns. Factories without a component pass DataBindingUtil's default
 * component to the variants that take one.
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
import com.esri.workforce.browse.MapItemViewModel;
import com.google.android.material.button.MaterialButton;

public abstract class MapListItemBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton accessoryButton;

  @NonNull
  public final ImageView downloadStatusImage;

  @NonNull
  public final ImageView itemThumbnail;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final TextView titleTextView;

  @Bindable
  protected MapItemViewModel mViewModel;

  /**
   * The views arrive already resolved, and _localFieldCount is passed to ViewDataBinding as the
   * number of tracked observable fields.
   */
  protected MapListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton accessoryButton, ImageView downloadStatusImage, ImageView itemThumbnail,
      TextView subTitleTextView, TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accessoryButton = accessoryButton;
    this.downloadStatusImage = downloadStatusImage;
    this.itemThumbnail = itemThumbnail;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
  }

  /**
   * Implementations are expected to store the model in mViewModel and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable MapItemViewModel viewModel);

  @Nullable
  public MapItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MapListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MapListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflating path reaches inflateInternal with R.layout.map_list_item, either here or in
    // the parentless variant below.
    return ViewDataBinding.<MapListItemBinding>inflateInternal(inflater, R.layout.map_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static MapListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MapListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and without attaching to it.
    return ViewDataBinding.<MapListItemBinding>inflateInternal(inflater, R.layout.map_list_item, null, false, component);
  }

  /**
   * Wraps an existing view, which must have been inflated from map_list_item.
   */
  public static MapListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MapListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only because that layout id maps to this binding type.
    return (MapListItemBinding)bind(component, view, R.layout.map_list_item);
  }
}
