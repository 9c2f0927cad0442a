/*
 * Declares the two bound views of the related_feature_element_item layout, an action image and a
 * title text view, and holds the RelatedElementItem that a subclass binds to them. Every inflate
 * and bind overload ends in ViewDataBinding with this layout id. Overloads without a component
 * pass DataBindingUtil's default one.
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
 * Base binding for related_feature_element_item: the title of a related feature without a shape, with an action image.
 */
public abstract class RelatedFeatureElementItemBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView actionImage;

  @NonNull
  public final com.google.android.material.textview.MaterialTextView attributeTitle;

  /**
   * Null by default; getViewModel returns whatever is held, so callers must handle null.
   */
  @Bindable
  protected com.esri.popupui.details.relatedrecords.RelatedElementItem mViewModel;

  protected RelatedFeatureElementItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.AppCompatImageView actionImage,
      com.google.android.material.textview.MaterialTextView attributeTitle) {
    // The local field count is how many observable slots the subclass may register.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionImage = actionImage;
    this.attributeTitle = attributeTitle;
  }

  public abstract void setViewModel(@Nullable com.esri.popupui.details.relatedrecords.RelatedElementItem viewModel);

  @Nullable
  public com.esri.popupui.details.relatedrecords.RelatedElementItem getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RelatedFeatureElementItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the root is used only for layout parameters, and the caller adds the
    // view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RelatedFeatureElementItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<RelatedFeatureElementItemBinding>inflateInternal(inflater, R.layout.related_feature_element_item, root, attachToRoot, component);
  }

  @NonNull
  public static RelatedFeatureElementItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RelatedFeatureElementItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a parent, the root view gets no layout parameters from a container.
    return ViewDataBinding.<RelatedFeatureElementItemBinding>inflateInternal(inflater, R.layout.related_feature_element_item, null, false, component);
  }

  public static RelatedFeatureElementItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RelatedFeatureElementItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime maps the layout id to its binding class, and the cast narrows the result to this
    // type.
    return (RelatedFeatureElementItemBinding) bind(component, view, R.layout.related_feature_element_item);
  }
}
