/*
 * Nineteen final view references for the profile screen, assigned once in the constructor, plus
 * the bindable ProfileViewModel variable. The static inflate and bind overloads build the concrete
 * binding for profile_fragment. The non-deprecated overloads pass DataBindingUtil's default
 * component to the deprecated ones that take an explicit component.
 */
package com.esri.workforce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.workforce.R;
import com.esri.workforce.profile.ProfileViewModel;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

/**
 * Typed access to the views of R.layout.profile_fragment and to its ProfileViewModel. The
 * concrete subclass supplies setViewmodel and the binding logic.
 */
public abstract class ProfileFragmentBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView aboutWorkforce;

  @NonNull
  public final LinearLayout batteryOptimizationGroup;

  @NonNull
  public final View batteryOptimizationTroubleshootingDivider;

  @NonNull
  public final MaterialTextView directions;

  @NonNull
  public final LinearLayout directionsSettingsGroup;

  @NonNull
  public final MaterialTextView directionsSubtitle;

  @NonNull
  public final SwitchMaterial logSwitch;

  @NonNull
  public final MaterialTextView logs;

  @NonNull
  public final View logsAboutDivider;

  @NonNull
  public final MaterialTextView measurement;

  @NonNull
  public final LinearLayout measurementSettingsGroup;

  @NonNull
  public final MaterialTextView measurementSubtitle;

  @NonNull
  public final MaterialTextView name;

  @NonNull
  public final MaterialTextView nameSubtitle;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final MaterialTextView signOut;

  @NonNull
  public final ConstraintLayout userInfoGroup;

  @NonNull
  public final View userInfoMeasurementDivider;

  @NonNull
  public final MaterialTextView userInitials;

  /** The variable is named viewmodel with a lowercase m, as in the troubleshooting binding. */
  @Bindable
  protected ProfileViewModel mViewmodel;

  /**
   * Views are matched by position. Swapping two arguments of the same type, such as two
   * MaterialTextViews, still compiles but binds the wrong views.
   */
  protected ProfileFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView aboutWorkforce, LinearLayout batteryOptimizationGroup,
      View batteryOptimizationTroubleshootingDivider, MaterialTextView directions,
      LinearLayout directionsSettingsGroup, MaterialTextView directionsSubtitle,
      SwitchMaterial logSwitch, MaterialTextView logs, View logsAboutDivider,
      MaterialTextView measurement, LinearLayout measurementSettingsGroup,
      MaterialTextView measurementSubtitle, MaterialTextView name, MaterialTextView nameSubtitle,
      ImageView profilePicture, MaterialTextView signOut, ConstraintLayout userInfoGroup,
      View userInfoMeasurementDivider, MaterialTextView userInitials) {
    // The local field count from the subclass sets how many observables the base class can track.
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutWorkforce = aboutWorkforce;
    this.batteryOptimizationGroup = batteryOptimizationGroup;
    this.batteryOptimizationTroubleshootingDivider = batteryOptimizationTroubleshootingDivider;
    this.directions = directions;
    this.directionsSettingsGroup = directionsSettingsGroup;
    this.directionsSubtitle = directionsSubtitle;
    this.logSwitch = logSwitch;
    this.logs = logs;
    this.logsAboutDivider = logsAboutDivider;
    this.measurement = measurement;
    this.measurementSettingsGroup = measurementSettingsGroup;
    this.measurementSubtitle = measurementSubtitle;
    this.name = name;
    this.nameSubtitle = nameSubtitle;
    this.profilePicture = profilePicture;
    this.signOut = signOut;
    this.userInfoGroup = userInfoGroup;
    this.userInfoMeasurementDivider = userInfoMeasurementDivider;
    this.userInitials = userInitials;
  }

  /**
   * The subclass must store the value in mViewmodel so getViewmodel returns it.
   */
  public abstract void setViewmodel(@Nullable ProfileViewModel viewmodel);

  @Nullable
  public ProfileViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates profile_fragment under root, attaching only when attachToRoot is true.
    return ViewDataBinding.<ProfileFragmentBinding>inflateInternal(inflater, R.layout.profile_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach: the caller must add getRoot() to a hierarchy itself.
    return ViewDataBinding.<ProfileFragmentBinding>inflateInternal(inflater, R.layout.profile_fragment, null, false, component);
  }

  public static ProfileFragmentBinding bind(@NonNull View view) {
    // Delegates with the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProfileFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a profile_fragment layout.
    return (ProfileFragmentBinding)bind(component, view, R.layout.profile_fragment);
  }
}
