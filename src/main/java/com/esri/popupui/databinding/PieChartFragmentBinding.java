/*
 * Exposes the pie chart screen's views as typed fields and builds bindings for the
 * pie_chart_fragment layout. Every static factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with that layout id. The subclass returned passes the located views to the
 * constructor and implements setViewModel. A caller sets a PieChartViewModel and can reach the
 * chart and legend list through the public fields.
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
 * Binding of pie_chart_fragment: a pie chart of the PieChartViewModel with its title, caption and legend list.
 */
public abstract class PieChartFragmentBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.textview.MaterialTextView captionTextView;

  /**
   * Unlike the bar and line bindings, this holds a pie chart view rather than a cartesian chart
   * view.
   */
  @NonNull
  public final com.telerik.widget.chart.visualization.pieChart.RadPieChartView chartView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView legendRecyclerView;

  @NonNull
  public final com.google.android.material.textview.MaterialTextView titleTextView;

  /**
   * Only the subclass's setViewModel writes this; it is null until called.
   */
  @Bindable
  protected com.esri.popupui.media.PieChartViewModel mViewModel;

  protected PieChartFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.textview.MaterialTextView captionTextView,
      com.telerik.widget.chart.visualization.pieChart.RadPieChartView chartView,
      androidx.recyclerview.widget.RecyclerView legendRecyclerView,
      com.google.android.material.textview.MaterialTextView titleTextView) {
    // The local field count is the number of observed values the subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.captionTextView = captionTextView;
    this.chartView = chartView;
    this.legendRecyclerView = legendRecyclerView;
    this.titleTextView = titleTextView;
  }

  public abstract void setViewModel(@Nullable com.esri.popupui.media.PieChartViewModel viewModel);

  @Nullable
  public com.esri.popupui.media.PieChartViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PieChartFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is null unless one has been installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PieChartFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<PieChartFragmentBinding>inflateInternal(inflater, R.layout.pie_chart_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PieChartFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PieChartFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PieChartFragmentBinding>inflateInternal(inflater, R.layout.pie_chart_fragment, null, false, component);
  }

  public static PieChartFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PieChartFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to be the root of an inflated pie_chart_fragment that the mapper
    // resolves to a PieChartFragmentBinding subclass.
    return (PieChartFragmentBinding) bind(component, view, R.layout.pie_chart_fragment);
  }
}
