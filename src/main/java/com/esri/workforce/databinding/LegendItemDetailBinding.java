/*
 * Abstract binding for the legend_item_detail layout, which holds a LegendRowViewModel variable
 * and exposes no views. Static inflate and bind overloads without a component pass
 * DataBindingUtil's default component to their deprecated counterparts, which work through
 * ViewDataBinding. The subclass in this document implements setViewModel by storing the model,
 * flagging it dirty and requesting a rebind.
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
import com.esri.workforce.legend.LegendRowViewModel;

public abstract class LegendItemDetailBinding extends ViewDataBinding {
  /**
   * Written only by setViewModel; the subclass reads it on each rebind to get the title, image and
   * padding.
   */
  @Bindable
  protected LegendRowViewModel mViewModel;

  protected LegendItemDetailBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable LegendRowViewModel viewModel);

  @Nullable
  public LegendRowViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LegendItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LegendItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<LegendItemDetailBinding>inflateInternal(inflater, R.layout.legend_item_detail, root, attachToRoot, component);
  }

  @NonNull
  public static LegendItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LegendItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root view is detached.
    return ViewDataBinding.<LegendItemDetailBinding>inflateInternal(inflater, R.layout.legend_item_detail, null, false, component);
  }

  @NonNull
  public static LegendItemDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LegendItemDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to create for the view; the cast depends
    // on the view coming from legend_item_detail.
    return (LegendItemDetailBinding)bind(component, view, R.layout.legend_item_detail);
  }
}
