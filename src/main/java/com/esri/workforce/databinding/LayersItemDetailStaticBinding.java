/*
 * Abstract binding for the layers_item_detail_static layout, which carries only a LayerInfo
 * variable and exposes no views as fields. Its static inflate and bind overloads without a
 * component pass DataBindingUtil's default component to their deprecated counterparts, which do
 * the work through ViewDataBinding. The subclass in this document implements setLayerInfo by
 * storing the item and scheduling a rebind.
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
import com.esri.workforce.layers.LayerInfo;

public abstract class LayersItemDetailStaticBinding extends ViewDataBinding {
  /**
   * Written only by setLayerInfo; the subclass reads it when binding the title and again when the
   * row is clicked.
   */
  @Bindable
  protected LayerInfo mLayerInfo;

  protected LayersItemDetailStaticBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setLayerInfo(@Nullable LayerInfo layerInfo);

  @Nullable
  public LayerInfo getLayerInfo() {
    return mLayerInfo;
  }

  @NonNull
  public static LayersItemDetailStaticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayersItemDetailStaticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<LayersItemDetailStaticBinding>inflateInternal(inflater, R.layout.layers_item_detail_static, root, attachToRoot, component);
  }

  @NonNull
  public static LayersItemDetailStaticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayersItemDetailStaticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root view is detached.
    return ViewDataBinding.<LayersItemDetailStaticBinding>inflateInternal(inflater, R.layout.layers_item_detail_static, null, false, component);
  }

  @NonNull
  public static LayersItemDetailStaticBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayersItemDetailStaticBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to create for the view; the cast holds
    // because that binding extends this class.
    return (LayersItemDetailStaticBinding)bind(component, view, R.layout.layers_item_detail_static);
  }
}
