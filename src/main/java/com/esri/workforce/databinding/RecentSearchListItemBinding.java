/*
 * Declares the binding type for the recent-search list item layout. It holds the removeAction text
 * view and the bindable RecentListItemViewModel, and leaves setViewModel to a subclass. Its static
 * inflate and bind helpers all end in the library's inflateInternal or bind calls with
 * R.layout.recent_search_list_item, using the default binding component unless one is passed.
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
import com.esri.workforce.assignmentList.RecentListItemViewModel;

public abstract class RecentSearchListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView removeAction;

  @Bindable
  protected RecentListItemViewModel mViewModel;

  protected RecentSearchListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView removeAction) {
    // _localFieldCount tells the base class how many observed fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.removeAction = removeAction;
  }

  public abstract void setViewModel(@Nullable RecentListItemViewModel viewModel);

  @Nullable
  public RecentListItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecentSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root also supplies layout parameters for the new view, and with attachToRoot true the view
    // is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecentSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecentSearchListItemBinding>inflateInternal(inflater, R.layout.recent_search_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static RecentSearchListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecentSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller adds the returned view itself.
    return ViewDataBinding.<RecentSearchListItemBinding>inflateInternal(inflater, R.layout.recent_search_list_item, null, false, component);
  }

  public static RecentSearchListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecentSearchListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of recent_search_list_item.
    return (RecentSearchListItemBinding)bind(component, view, R.layout.recent_search_list_item);
  }
}
