/*
 * Declares the typed view holder for the audio_player_fragment layout. Six views become final
 * fields: a circle view, the clip length and current time labels, the record image, the seek group
 * and the seek bar. Alongside them sits a bindable AudioPlayerViewModel. setViewModel is left to a
 * subclass, and getViewModel returns the stored model. The overloads without a component use
 * DataBindingUtil.getDefaultComponent(). All of them end in ViewDataBinding.inflateInternal or
 * bind with R.layout.audio_player_fragment.
 */
package com.esri.utilities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.utilities.R;
import com.esri.utilities.attachments.AudioPlayerViewModel;

public abstract class AudioPlayerFragmentBinding extends ViewDataBinding {
  @NonNull
  public final View circle;

  @NonNull
  public final TextView clipLength;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final ImageView recordImage;

  @NonNull
  public final ConstraintLayout seekGroup;

  @NonNull
  public final SeekBar seekbar;

  /**
   * Null until setViewModel runs. getViewModel returns whatever was last stored.
   */
  @Bindable
  protected AudioPlayerViewModel mViewModel;

  /**
   * The six views come already resolved from the layout. _localFieldCount tells the base class how
   * many observable slots to reserve.
   */
  protected AudioPlayerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View circle, TextView clipLength, TextView currentTime, ImageView recordImage,
      ConstraintLayout seekGroup, SeekBar seekbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.circle = circle;
    this.clipLength = clipLength;
    this.currentTime = currentTime;
    this.recordImage = recordImage;
    this.seekGroup = seekGroup;
    this.seekbar = seekbar;
  }

  public abstract void setViewModel(@Nullable AudioPlayerViewModel viewModel);

  @Nullable
  public AudioPlayerViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static AudioPlayerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates under root, which may be null, and attaches to it only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.audio_player_fragment, root, attachToRoot, bindingComponent)
   */
  @Deprecated
  @NonNull
  public static AudioPlayerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which layout is inflated, so the result is always bound to
    // audio_player_fragment.
    return ViewDataBinding.<AudioPlayerFragmentBinding>inflateInternal(inflater, R.layout.audio_player_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static AudioPlayerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.audio_player_fragment, null, false, component)
   */
  @Deprecated
  @NonNull
  public static AudioPlayerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AudioPlayerFragmentBinding>inflateInternal(inflater, R.layout.audio_player_fragment, null, false, component);
  }

  public static AudioPlayerFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.bind(view, bindingComponent)
   */
  @Deprecated
  public static AudioPlayerFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only for a view inflated from audio_player_fragment.
    return (AudioPlayerFragmentBinding)bind(component, view, R.layout.audio_player_fragment);
  }
}
