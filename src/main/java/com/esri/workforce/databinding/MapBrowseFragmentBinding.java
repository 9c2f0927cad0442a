/*
 * Declares the view fields and the view model slot that a map browse layout binding exposes,
 * leaving setViewModel to a concrete subclass. The static inflate and bind methods all end in
 * ViewDataBinding calls for R.layout.map_browse_fragment. The overloads without a component supply
 * DataBindingUtil's default component and delegate to the overloads that take one.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.esri.workforce.R;
import com.esri.workforce.browse.MapBrowseViewModel;
import com.google.android.material.appbar.MaterialToolbar;

public abstract class MapBrowseFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView emptyStateSubtitle;
  @NonNull
  public final TextView emptyStateTitle;
  @NonNull
  public final RecyclerView mapList;
  @NonNull
  public final MaterialToolbar mapsToolbar;
  @NonNull
  public final View separator;
  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @Bindable
  protected MapBrowseViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks. The
   * views arrive already located through the subclass's slot mapping.
   */
  protected MapBrowseFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView emptyStateSubtitle, TextView emptyStateTitle, RecyclerView mapList,
      MaterialToolbar mapsToolbar, View separator, SwipeRefreshLayout swiperefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyStateSubtitle = emptyStateSubtitle;
    this.emptyStateTitle = emptyStateTitle;
    this.mapList = mapList;
    this.mapsToolbar = mapsToolbar;
    this.separator = separator;
    this.swiperefresh = swiperefresh;
  }

  public abstract void setViewModel(@Nullable MapBrowseViewModel viewModel);

  @Nullable
  public MapBrowseViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MapBrowseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MapBrowseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it, typed as this
    // class.
    return ViewDataBinding.<MapBrowseFragmentBinding>inflateInternal(inflater, R.layout.map_browse_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static MapBrowseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MapBrowseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent passed, nothing is attached and no container layout params are applied.
    return ViewDataBinding.<MapBrowseFragmentBinding>inflateInternal(inflater, R.layout.map_browse_fragment, null, false, component);
  }

  public static MapBrowseFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MapBrowseFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a map_browse_fragment layout, since bind looks up
    // the binding by that layout id.
    return (MapBrowseFragmentBinding)bind(component, view, R.layout.map_browse_fragment);
  }
}
