/*
 * Holds typed references to the image preview, play image and video view of the
 * media_player_fragment layout, together with the view model bound to it. Static factories either
 * inflate that layout or bind an existing root view, and every one of them ends in
 * ViewDataBinding's inflateInternal or bind with R.layout.media_player_fragment. The view model is
 * set later through setViewModel, which subclasses implement.
 */
package com.esri.utilities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.utilities.R;
import com.esri.utilities.attachments.MediaPlayerViewModel;

public abstract class MediaPlayerFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final ImageView playImage;

  @NonNull
  public final VideoView videoPreview;

  /**
   * Null until setViewModel runs, and getViewModel returns it unchanged.
   */
  @Bindable
  protected MediaPlayerViewModel mViewModel;

  /**
   * The three views are assigned once. The root layout has no field in this class and is reached
   * through getRoot.
   */
  protected MediaPlayerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imagePreview, ImageView playImage, VideoView videoPreview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imagePreview = imagePreview;
    this.playImage = playImage;
    this.videoPreview = videoPreview;
  }

  /**
   * MediaPlayerFragmentBindingImpl stores the model, marks bit 0x4 dirty and requests a rebind;
   * null is accepted.
   */
  public abstract void setViewModel(@Nullable MediaPlayerViewModel viewModel);

  @Nullable
  public MediaPlayerViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component. root supplies layout parameters, and attachToRoot decides
   * whether the view is added to it.
   */
  @NonNull
  public static MediaPlayerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MediaPlayerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MediaPlayerFragmentBinding>inflateInternal(inflater, R.layout.media_player_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent container, so no layout parameters come from one.
   */
  @NonNull
  public static MediaPlayerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MediaPlayerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MediaPlayerFragmentBinding>inflateInternal(inflater, R.layout.media_player_fragment, null, false, component);
  }

  /**
   * The view must be the root of a media_player_fragment layout, because the result is cast using
   * that layout id.
   */
  public static MediaPlayerFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MediaPlayerFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (MediaPlayerFragmentBinding)bind(component, view, R.layout.media_player_fragment);
  }
}
