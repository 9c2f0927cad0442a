/*
 * Exposes one legend row's swatch and title views and builds bindings for the
 * chart_legend_item_view_model layout. The static factories all reach
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id, and the subclass
 * they return supplies the views and implements setViewModel. One binding is made per row, and a
 * ChartLegendItemViewModel is set on it.
 */
package com.esri.popupui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.popupui.R;

/**
 * Binding of chart_legend_item_view_model: one legend row, a colour swatch and its title.
 */
public abstract class ChartLegendItemViewModelBinding extends ViewDataBinding {
  /**
   * Both view fields are final and filled once by the constructor, so they stay tied to the same
   * row views.
   */
  @NonNull
  public final android.view.View legendSwatch;

  @NonNull
  public final com.google.android.material.textview.MaterialTextView legendTitle;

  /**
   * Written only by the subclass's setViewModel and null before that.
   */
  @Bindable
  protected com.esri.popupui.media.ChartLegendItemViewModel mViewModel;

  protected ChartLegendItemViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View legendSwatch,
      com.google.android.material.textview.MaterialTextView legendTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.legendSwatch = legendSwatch;
    this.legendTitle = legendTitle;
  }

  public abstract void setViewModel(@Nullable com.esri.popupui.media.ChartLegendItemViewModel viewModel);

  @Nullable
  public com.esri.popupui.media.ChartLegendItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ChartLegendItemViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, null unless one was installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChartLegendItemViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the row
    // view itself.
    return ViewDataBinding.<ChartLegendItemViewModelBinding>inflateInternal(inflater, R.layout.chart_legend_item_view_model, root, attachToRoot, component);
  }

  @NonNull
  public static ChartLegendItemViewModelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent at all, so no container layout parameters are applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChartLegendItemViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ChartLegendItemViewModelBinding>inflateInternal(inflater, R.layout.chart_legend_item_view_model, null, false, component);
  }

  public static ChartLegendItemViewModelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChartLegendItemViewModelBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to be the root of an inflated chart_legend_item_view_model layout.
    return (ChartLegendItemViewModelBinding) bind(component, view, R.layout.chart_legend_item_view_model);
  }
}
