/*
 * Abstract base for the attachment-list layout. It exposes that layout's recycler view and the
 * bound view model, and offers static factories that inflate or bind the layout. Each overload
 * ends in inflateInternal or bind with R.layout.popup_attachment_list_fragment. The overloads
 * without a component use DataBindingUtil's default component. Subclasses supply setViewModel.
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
 * Binding of popup_attachment_list_fragment: the list of a popup's attachments.
 */
public abstract class PopupAttachmentListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView attachmentsRecyclerView;

  /**
   * Written by the subclass's setViewModel and returned unchanged by getViewModel. It is null
   * until a view model is set.
   */
  @Bindable
  protected com.esri.popupui.attachments.PopupAttachmentListViewModel mViewModel;

  protected PopupAttachmentListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView attachmentsRecyclerView) {
    // _localFieldCount is the number of observed fields the subclass tracks; the subclass passes
    // it.
    super(_bindingComponent, _root, _localFieldCount);
    this.attachmentsRecyclerView = attachmentsRecyclerView;
  }

  public abstract void setViewModel(@Nullable com.esri.popupui.attachments.PopupAttachmentListViewModel viewModel);

  @Nullable
  public com.esri.popupui.attachments.PopupAttachmentListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PopupAttachmentListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated view is added to root. Otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupAttachmentListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<PopupAttachmentListFragmentBinding>inflateInternal(inflater, R.layout.popup_attachment_list_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PopupAttachmentListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupAttachmentListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, so no parent layout parameters are applied to the
    // root.
    return ViewDataBinding.<PopupAttachmentListFragmentBinding>inflateInternal(inflater, R.layout.popup_attachment_list_fragment, null, false, component);
  }

  public static PopupAttachmentListFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupAttachmentListFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from this same layout.
    return (PopupAttachmentListFragmentBinding) bind(component, view, R.layout.popup_attachment_list_fragment);
  }
}
