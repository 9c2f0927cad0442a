/*
 * Holds the image and title views of an attachment list row plus its AttachmentViewModel, and
 * offers static inflate and bind helpers for the attachment_list_item layout; a concrete subclass
 * supplies setViewModel and the binding logic.
 */
package com.esri.workforce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.popupui.attachments.AttachmentViewModel;
import com.esri.workforce.R;
import com.google.android.material.textview.MaterialTextView;

public abstract class AttachmentListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView fileImage;

  @NonNull
  public final MaterialTextView title;

  /**
   * Written by the subclass's setViewModel and read back by getViewModel.
   */
  @Bindable
  protected AttachmentViewModel mViewModel;

  /**
   * _localFieldCount tells the base binding how many observable slots the subclass will use.
   */
  protected AttachmentListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView fileImage, MaterialTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fileImage = fileImage;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable AttachmentViewModel viewModel);

  @Nullable
  public AttachmentViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Both non-deprecated inflate forms fill in the default binding component and delegate to the
   * deprecated overloads, which take it explicitly.
   */
  @NonNull
  public static AttachmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AttachmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AttachmentListItemBinding>inflateInternal(inflater, R.layout.attachment_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static AttachmentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AttachmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the view is never attached and gets no layout params from a root.
    return ViewDataBinding.<AttachmentListItemBinding>inflateInternal(inflater, R.layout.attachment_list_item, null, false, component);
  }

  @NonNull
  public static AttachmentListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AttachmentListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from attachment_list_item.
    return (AttachmentListItemBinding)bind(component, view, R.layout.attachment_list_item);
  }
}
