/*
 * Abstract base for the attribute-item layout. It exposes two text views, a ConstraintLayout named
 * priorityGroup and the bound view model, and offers static factories that inflate or bind the
 * layout. Each overload ends in inflateInternal or bind with
 * R.layout.popup_details_attribute_item. The overloads without a component use DataBindingUtil's
 * default component. Subclasses supply setViewModel.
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
 * Base binding for popup_details_attribute_item: the title and value of one attribute of a popup.
 */
public abstract class PopupDetailsAttributeItemBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.textview.MaterialTextView attributeTitle;

  @NonNull
  public final com.google.android.material.textview.MaterialTextView attributeValue;

  /**
   * A ConstraintLayout from the layout, handed in by the subclass.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout priorityGroup;

  /**
   * Written by the subclass's setViewModel and returned by getViewModel. It is null until a view
   * model is set.
   */
  @Bindable
  protected com.esri.popupui.details.PopupAttributeViewModel mViewModel;

  /**
   * The subclass passes all three views in, already cast from its mapped bindings, and the count
   * of observed fields it tracks.
   */
  protected PopupDetailsAttributeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.textview.MaterialTextView attributeTitle,
      com.google.android.material.textview.MaterialTextView attributeValue,
      androidx.constraintlayout.widget.ConstraintLayout priorityGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attributeTitle = attributeTitle;
    this.attributeValue = attributeValue;
    this.priorityGroup = priorityGroup;
  }

  public abstract void setViewModel(@Nullable com.esri.popupui.details.PopupAttributeViewModel viewModel);

  @Nullable
  public com.esri.popupui.details.PopupAttributeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PopupDetailsAttributeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the item is added to root. Otherwise root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupDetailsAttributeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<PopupDetailsAttributeItemBinding>inflateInternal(inflater, R.layout.popup_details_attribute_item, root, attachToRoot, component);
  }

  @NonNull
  public static PopupDetailsAttributeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupDetailsAttributeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, so no parent layout parameters apply.
    return ViewDataBinding.<PopupDetailsAttributeItemBinding>inflateInternal(inflater, R.layout.popup_details_attribute_item, null, false, component);
  }

  public static PopupDetailsAttributeItemBinding bind(@NonNull View view) {
    // Uses DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupDetailsAttributeItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from this same layout.
    return (PopupDetailsAttributeItemBinding) bind(component, view, R.layout.popup_details_attribute_item);
  }
}
