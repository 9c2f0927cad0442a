/*
 * Binding for one attachment list row: it holds the row's download icon, progress bar, file icon,
 * linear layout and title as final view fields, together with the AttachmentViewModel that feeds
 * them. The static inflate and bind methods create an instance or attach one to existing views
 * through ViewDataBinding, and every one of them names the popup_attachment_list_item layout. A
 * concrete subclass implements setViewModel and copies the model's values into the views.
 */
package com.esri.popupui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.popupui.R;
import com.esri.popupui.attachments.AttachmentViewModel;
import com.google.android.material.textview.MaterialTextView;

public abstract class PopupAttachmentListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView downloadImage;

  @NonNull
  public final ProgressBar downloadingIndicator;

  @NonNull
  public final ImageView fileImage;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final MaterialTextView title;

  /**
   * Set through the subclass's setViewModel. It stays null until a model is set, and getViewModel
   * returns it unchanged.
   */
  @Bindable
  protected AttachmentViewModel mViewModel;

  protected PopupAttachmentListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView downloadImage, ProgressBar downloadingIndicator, ImageView fileImage,
      LinearLayout linearLayout, MaterialTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadImage = downloadImage;
    this.downloadingIndicator = downloadingIndicator;
    this.fileImage = fileImage;
    this.linearLayout = linearLayout;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable AttachmentViewModel viewModel);

  @Nullable
  public AttachmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PopupAttachmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads that take no component pass DataBindingUtil's default component, so the deprecated
    // variant below does the actual work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupAttachmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated row is added to root. With false, root only supplies
    // layout parameters, as with LayoutInflater.
    return ViewDataBinding.<PopupAttachmentListItemBinding>inflateInternal(inflater, R.layout.popup_attachment_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static PopupAttachmentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupAttachmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the row is inflated detached and its root layout parameters
    // are not resolved against any container.
    return ViewDataBinding.<PopupAttachmentListItemBinding>inflateInternal(inflater, R.layout.popup_attachment_list_item, null, false, component);
  }

  public static PopupAttachmentListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupAttachmentListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in is expected to be the root of the popup_attachment_list_item layout, and
    // the result of ViewDataBinding.bind is cast to this type.
    return (PopupAttachmentListItemBinding) bind(component, view, R.layout.popup_attachment_list_item);
  }
}
