/*
 * Abstract binding for the layers_item_detail_dynamic layout: it keeps the layout's visibility
 * check box and the LayerInfo variable, and offers static factories that either inflate the layout
 * or attach to a view that is already inflated. The overloads without a component pass
 * DataBindingUtil's default component to their deprecated counterparts, which do the work through
 * ViewDataBinding. The subclass in this document implements setLayerInfo by storing the value and
 * scheduling a rebind.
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
import com.google.android.material.checkbox.MaterialCheckBox;

public abstract class LayersItemDetailDynamicBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCheckBox layerVisibility;

  /**
   * Written only by setLayerInfo; the subclass reads it during each rebind and again at click
   * time, so it always holds the item the row currently shows, or null.
   */
  @Bindable
  protected LayerInfo mLayerInfo;

  protected LayersItemDetailDynamicBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialCheckBox layerVisibility) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layerVisibility = layerVisibility;
  }

  public abstract void setLayerInfo(@Nullable LayerInfo layerInfo);

  @Nullable
  public LayerInfo getLayerInfo() {
    return mLayerInfo;
  }

  @NonNull
  public static LayersItemDetailDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayersItemDetailDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<LayersItemDetailDynamicBinding>inflateInternal(inflater, R.layout.layers_item_detail_dynamic, root, attachToRoot, component);
  }

  @NonNull
  public static LayersItemDetailDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayersItemDetailDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root view is detached and gets no layout parameters
    // from a container.
    return ViewDataBinding.<LayersItemDetailDynamicBinding>inflateInternal(inflater, R.layout.layers_item_detail_dynamic, null, false, component);
  }

  @NonNull
  public static LayersItemDetailDynamicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayersItemDetailDynamicBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to create for the view; the cast holds
    // because that binding extends this class.
    return (LayersItemDetailDynamicBinding)bind(component, view, R.layout.layers_item_detail_dynamic);
  }
}
