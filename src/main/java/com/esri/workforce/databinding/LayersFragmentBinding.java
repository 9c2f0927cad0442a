/*
 * Gives typed access to the layers_fragment layout's header button, close button and layer list.
 * The concrete subclass finds the three views and passes them to the constructor, which stores
 * them in final fields for the life of the binding. Overloads without a component fetch
 * DataBindingUtil's default component and pass it to the matching deprecated overload. That
 * overload inflates or binds through ViewDataBinding with the layout id.
 */
package com.esri.workforce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.workforce.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the layers_fragment layout. It has no variables and only gives typed access to the
 * header buttons and the layer list.
 */
public abstract class LayersFragmentBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final MaterialButton headerButton;

  @NonNull
  public final RecyclerView layersRecyclerView;

  /**
   * The three views arrive from the subclass already found; _localFieldCount is the number of
   * observed slots, and the subclass passes zero.
   */
  protected LayersFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton closeButton, MaterialButton headerButton, RecyclerView layersRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.headerButton = headerButton;
    this.layersRecyclerView = layersRecyclerView;
  }

  @NonNull
  public static LayersFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayersFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent only supplies layout parameters; with true the inflated
    // view is also added to it.
    return ViewDataBinding.<LayersFragmentBinding>inflateInternal(inflater, R.layout.layers_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static LayersFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayersFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayersFragmentBinding>inflateInternal(inflater, R.layout.layers_fragment, null, false, component);
  }

  @NonNull
  public static LayersFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayersFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayersFragmentBinding)bind(component, view, R.layout.layers_fragment);
  }
}
