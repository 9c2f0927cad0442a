/*
 * Declares the binding type for the record-audio screen layout. It has nine final view fields set
 * once by the constructor, and a bindable RecordAudioViewModel whose setter a subclass supplies.
 * The static inflate and bind helpers all resolve R.layout.record_audio_fragment through the
 * library's inflateInternal or bind calls, using the default binding component unless one is
 * passed. Callers reach the views through these fields rather than looking them up by id, so the
 * field set must match the views the layout exposes.
 */
package com.esri.workforce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.workforce.R;
import com.esri.workforce.RecordAudioViewModel;
import com.google.android.material.textview.MaterialTextView;

public abstract class RecordAudioFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final View circle;

  @NonNull
  public final TextView clipLength;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final MaterialTextView materialTextView;

  @NonNull
  public final ImageView recordImage;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout titleGroup;

  @Bindable
  protected RecordAudioViewModel mViewModel;

  protected RecordAudioFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Chronometer chronometer, View circle, TextView clipLength, TextView currentTime,
      MaterialTextView materialTextView, ImageView recordImage, SeekBar seekbar, TextView title,
      ConstraintLayout titleGroup) {
    // _localFieldCount tells the base class how many observed fields the subclass tracks; the
    // views are then stored in the order the subclass passes them.
    super(_bindingComponent, _root, _localFieldCount);
    this.chronometer = chronometer;
    this.circle = circle;
    this.clipLength = clipLength;
    this.currentTime = currentTime;
    this.materialTextView = materialTextView;
    this.recordImage = recordImage;
    this.seekbar = seekbar;
    this.title = title;
    this.titleGroup = titleGroup;
  }

  /**
   * Left to a subclass. getViewModel only returns whatever mViewModel holds, which is null until
   * it is set.
   */
  public abstract void setViewModel(@Nullable RecordAudioViewModel viewModel);

  @Nullable
  public RecordAudioViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecordAudioFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. root also supplies layout parameters, and with attachToRoot true
    // the new view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecordAudioFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecordAudioFragmentBinding>inflateInternal(inflater, R.layout.record_audio_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static RecordAudioFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecordAudioFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller places the returned root view
    // itself.
    return ViewDataBinding.<RecordAudioFragmentBinding>inflateInternal(inflater, R.layout.record_audio_fragment, null, false, component);
  }

  public static RecordAudioFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecordAudioFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of record_audio_fragment.
    return (RecordAudioFragmentBinding)bind(component, view, R.layout.record_audio_fragment);
  }
}
