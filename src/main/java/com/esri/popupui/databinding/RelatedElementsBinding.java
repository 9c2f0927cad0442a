/*
 * Declares the bound views of the related_elements layout and holds the RelatedElementsViewModel
 * that a subclass binds to them. The views are two buttons, a RecyclerView and three text views.
 * The static inflate and bind overloads all go through ViewDataBinding with this layout id. The
 * overloads without a component pass DataBindingUtil's default one, and the deprecated overloads
 * take an explicit component.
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
 * Binding of related_elements: the header (relationship title, what the records relate to, distance) and list of a popup's related records.
 */
public abstract class RelatedElementsBinding extends ViewDataBinding {
  /**
   * The binding only holds this button; no bound value is written to it.
   */
  @NonNull
  public final com.google.android.material.button.MaterialButton closeButton;

  @NonNull
  public final com.google.android.material.textview.MaterialTextView distanceTextView;

  @NonNull
  public final com.google.android.material.button.MaterialButton headerButton;

  /**
   * The binding itself sets no adapter or items on this list.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView relatedRecyclerView;

  @NonNull
  public final com.google.android.material.textview.MaterialTextView relatedToTextView;

  @NonNull
  public final com.google.android.material.textview.MaterialTextView titleTextView;

  @Bindable
  protected com.esri.popupui.details.relatedrecords.RelatedElementsViewModel mViewModel;

  protected RelatedElementsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.button.MaterialButton closeButton,
      com.google.android.material.textview.MaterialTextView distanceTextView,
      com.google.android.material.button.MaterialButton headerButton,
      androidx.recyclerview.widget.RecyclerView relatedRecyclerView,
      com.google.android.material.textview.MaterialTextView relatedToTextView,
      com.google.android.material.textview.MaterialTextView titleTextView) {
    // The local field count is how many LiveData slots the subclass registers;
    // RelatedElementsBindingImpl registers three.
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.distanceTextView = distanceTextView;
    this.headerButton = headerButton;
    this.relatedRecyclerView = relatedRecyclerView;
    this.relatedToTextView = relatedToTextView;
    this.titleTextView = titleTextView;
  }

  public abstract void setViewModel(@Nullable com.esri.popupui.details.relatedrecords.RelatedElementsViewModel viewModel);

  @Nullable
  public com.esri.popupui.details.relatedrecords.RelatedElementsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RelatedElementsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the root is used only for layout parameters, and the caller adds the
    // view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RelatedElementsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<RelatedElementsBinding>inflateInternal(inflater, R.layout.related_elements, root, attachToRoot, component);
  }

  @NonNull
  public static RelatedElementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RelatedElementsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a parent, the root view gets no layout parameters from a container.
    return ViewDataBinding.<RelatedElementsBinding>inflateInternal(inflater, R.layout.related_elements, null, false, component);
  }

  public static RelatedElementsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RelatedElementsBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime looks up the concrete binding for this layout id, and the cast narrows it.
    return (RelatedElementsBinding) bind(component, view, R.layout.related_elements);
  }
}
