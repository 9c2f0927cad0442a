/*
 * Declares the three views of a selectable list row and the view model variable. It also gives
 * static ways to inflate the selectable_list_item layout or to attach to a view already inflated
 * from it. Each inflate and bind variant without a component argument passes DataBindingUtil's
 * default component to the variant that takes one. The subclass implements setViewModel and the
 * binding logic.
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
import com.esri.utilities.SelectableListItemViewModel;

/**
 * Binding for the selectable_list_item layout: the icon, title and check mark of one
 * SelectableListItemViewModel.
 */
public abstract class SelectableListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView checkmark;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  /**
   * Written by the subclass's setViewModel and read back by getViewModel; it is marked bindable so
   * a change can be announced through notifyPropertyChanged.
   */
  @Bindable
  protected SelectableListItemViewModel mViewModel;

  protected SelectableListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView checkmark, ImageView icon, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkmark = checkmark;
    this.icon = icon;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable SelectableListItemViewModel viewModel);

  @Nullable
  public SelectableListItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SelectableListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelectableListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SelectableListItemBinding>inflateInternal(inflater, R.layout.selectable_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static SelectableListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelectableListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the caller must add the returned root view
    // to a layout itself.
    return ViewDataBinding.<SelectableListItemBinding>inflateInternal(inflater, R.layout.selectable_list_item, null, false, component);
  }

  public static SelectableListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SelectableListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the binding lookup which binding class to build for the given view.
    return (SelectableListItemBinding)bind(component, view, R.layout.selectable_list_item);
  }
}
