/*
 * Declares the typed view holder for the troubleshoot screen layout. Final fields expose its
 * views, mViewmodel holds the bound TroubleshootViewModel, and static factories inflate or bind
 * R.layout.troubleshoot_fragment. The constructor stores the views a concrete subclass hands it,
 * and setViewmodel is abstract so that subclass decides how a new model schedules a rebind.
 * Overloads without a component argument delegate using DataBindingUtil's default component.
 */
package com.esri.workforce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.workforce.R;
import com.esri.workforce.profile.TroubleshootViewModel;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

public abstract class TroubleshootFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout advancedSettingsGroup;

  @NonNull
  public final SwitchMaterial logSwitch;

  @NonNull
  public final LinearLayout loggingGroup;

  @NonNull
  public final MaterialTextView logs;

  @NonNull
  public final View logsSettingsDivider;

  @NonNull
  public final MaterialTextView measurement;

  @NonNull
  public final MaterialTextView measurementSubtitle;

  /**
   * Written through the subclass's setViewmodel and read through getViewmodel; it is null until
   * set.
   */
  @Bindable
  protected TroubleshootViewModel mViewmodel;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The view arguments
   * arrive already cast from the mapped bindings.
   */
  protected TroubleshootFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout advancedSettingsGroup, SwitchMaterial logSwitch, LinearLayout loggingGroup,
      MaterialTextView logs, View logsSettingsDivider, MaterialTextView measurement,
      MaterialTextView measurementSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.advancedSettingsGroup = advancedSettingsGroup;
    this.logSwitch = logSwitch;
    this.loggingGroup = loggingGroup;
    this.logs = logs;
    this.logsSettingsDivider = logsSettingsDivider;
    this.measurement = measurement;
    this.measurementSubtitle = measurementSubtitle;
  }

  public abstract void setViewmodel(@Nullable TroubleshootViewModel viewmodel);

  @Nullable
  public TroubleshootViewModel getViewmodel() {
    // Returns null until a view model has been set, or after null was set.
    return mViewmodel;
  }

  @NonNull
  public static TroubleshootFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TroubleshootFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<TroubleshootFragmentBinding>inflateInternal(inflater, R.layout.troubleshoot_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static TroubleshootFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TroubleshootFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root view is detached and gets no parent layout
    // parameters.
    return ViewDataBinding.<TroubleshootFragmentBinding>inflateInternal(inflater, R.layout.troubleshoot_fragment, null, false, component);
  }

  public static TroubleshootFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TroubleshootFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class for the view, so the cast succeeds only for a view
    // inflated from troubleshoot_fragment.
    return (TroubleshootFragmentBinding)bind(component, view, R.layout.troubleshoot_fragment);
  }
}
