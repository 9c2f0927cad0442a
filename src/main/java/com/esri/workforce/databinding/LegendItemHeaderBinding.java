/*
 * Lets callers inflate or attach the legend_item_header layout and give it a
 * LegendSectionHeaderViewModel. Overloads without a component fetch DataBindingUtil's default
 * component and pass it to the matching deprecated overload. That overload inflates or binds
 * through ViewDataBinding with the layout id. The model is stored in mViewModel, shared with the
 * concrete subclass, which implements setViewModel and pushes the model into the views.
 */
package com.esri.workforce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.workforce.R;
import com.esri.workforce.legend.LegendSectionHeaderViewModel;

/**
 * Binding for the legend_item_header layout: a layer or group name with an optional separator.
 */
public abstract class LegendItemHeaderBinding extends ViewDataBinding {
  @Bindable
  protected LegendSectionHeaderViewModel mViewModel;

  protected LegendItemHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implemented by the concrete binding; null is allowed by the annotation.
   */
  public abstract void setViewModel(@Nullable LegendSectionHeaderViewModel viewModel);

  @Nullable
  public LegendSectionHeaderViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LegendItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LegendItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LegendItemHeaderBinding>inflateInternal(inflater, R.layout.legend_item_header, root, attachToRoot, component);
  }

  @NonNull
  public static LegendItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LegendItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the layout root's layout parameters are not applied.
    return ViewDataBinding.<LegendItemHeaderBinding>inflateInternal(inflater, R.layout.legend_item_header, null, false, component);
  }

  @NonNull
  public static LegendItemHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LegendItemHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (LegendItemHeaderBinding)bind(component, view, R.layout.legend_item_header);
  }
}
