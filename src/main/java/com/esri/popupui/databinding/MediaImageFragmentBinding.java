/*
 * Exposes the media image screen's views, including the loading and failure views, and builds
 * bindings for the media_image_fragment layout. The static factories end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id. The subclass they
 * return passes the five located views into the constructor and implements setViewModel. A caller
 * sets a MediaImageViewModel after inflating.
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
 * Binding of media_image_fragment: the image of a popup media item with its title and caption.
 */
public abstract class MediaImageFragmentBinding extends ViewDataBinding {
  /**
   * All five view fields are final and set once from views the subclass found, so they stay bound
   * to the same views.
   */
  @NonNull
  public final com.google.android.material.textview.MaterialTextView captionTextView;

  @NonNull
  public final android.widget.ImageView failedImageView;

  @NonNull
  public final android.widget.ProgressBar loadingIndicator;

  @NonNull
  public final android.widget.ImageView mediaImageView;

  @NonNull
  public final com.google.android.material.textview.MaterialTextView titleTextView;

  /**
   * Written only by the subclass's setViewModel and null until it runs.
   */
  @Bindable
  protected com.esri.popupui.media.MediaImageViewModel mViewModel;

  protected MediaImageFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.textview.MaterialTextView captionTextView,
      android.widget.ImageView failedImageView,
      android.widget.ProgressBar loadingIndicator,
      android.widget.ImageView mediaImageView,
      com.google.android.material.textview.MaterialTextView titleTextView) {
    // The local field count is how many observed values the subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.captionTextView = captionTextView;
    this.failedImageView = failedImageView;
    this.loadingIndicator = loadingIndicator;
    this.mediaImageView = mediaImageView;
    this.titleTextView = titleTextView;
  }

  public abstract void setViewModel(@Nullable com.esri.popupui.media.MediaImageViewModel viewModel);

  @Nullable
  public com.esri.popupui.media.MediaImageViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MediaImageFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil's default component is null unless one has been installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MediaImageFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<MediaImageFragmentBinding>inflateInternal(inflater, R.layout.media_image_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static MediaImageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the caller attaches the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MediaImageFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<MediaImageFragmentBinding>inflateInternal(inflater, R.layout.media_image_fragment, null, false, component);
  }

  public static MediaImageFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MediaImageFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to be the root of an inflated media_image_fragment, mapped by this
    // layout id to a MediaImageFragmentBinding subclass.
    return (MediaImageFragmentBinding) bind(component, view, R.layout.media_image_fragment);
  }
}
