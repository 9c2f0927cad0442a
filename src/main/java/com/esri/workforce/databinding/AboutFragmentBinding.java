/*
 * Declares the typed view holder for the about_fragment layout. It has one final field per view
 * with an id, plus a bindable AboutViewModel. Static factories either inflate the layout or attach
 * to a view that already exists. The overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads that take it.
 * Pushing view-model values into the views is left to the subclass, through the abstract
 * setViewModel.
 */
package com.esri.workforce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.workforce.R;
import com.esri.workforce.profile.AboutViewModel;

public abstract class AboutFragmentBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.textview.MaterialTextView acknowledgementsRow;

  @NonNull
  public final LinearLayout appVersionRow;

  @NonNull
  public final com.google.android.material.textview.MaterialTextView appVersionTitle;

  @NonNull
  public final LinearLayout buildRow;

  @NonNull
  public final com.google.android.material.textview.MaterialTextView contributorsRow;

  @NonNull
  public final com.google.android.material.textview.MaterialTextView copyright;

  @NonNull
  public final Guideline copyrightGuide;

  @NonNull
  public final com.google.android.material.textview.MaterialTextView learnMoreRow;

  @NonNull
  public final com.google.android.material.textview.MaterialTextView licensingRow;

  @NonNull
  public final LinearLayout poweredByRow;

  @NonNull
  public final com.google.android.material.textview.MaterialTextView provideFeedbackRow;

  @NonNull
  public final ConstraintLayout userInfoGroup;

  @Bindable
  protected AboutViewModel mViewModel;

  /**
   * The subclass finds the views and passes them in already cast. _localFieldCount is the number
   * of observable fields the base class tracks.
   */
  protected AboutFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.textview.MaterialTextView acknowledgementsRow,
      LinearLayout appVersionRow, com.google.android.material.textview.MaterialTextView appVersionTitle,
      LinearLayout buildRow, com.google.android.material.textview.MaterialTextView contributorsRow,
      com.google.android.material.textview.MaterialTextView copyright, Guideline copyrightGuide,
      com.google.android.material.textview.MaterialTextView learnMoreRow,
      com.google.android.material.textview.MaterialTextView licensingRow, LinearLayout poweredByRow,
      com.google.android.material.textview.MaterialTextView provideFeedbackRow,
      ConstraintLayout userInfoGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acknowledgementsRow = acknowledgementsRow;
    this.appVersionRow = appVersionRow;
    this.appVersionTitle = appVersionTitle;
    this.buildRow = buildRow;
    this.contributorsRow = contributorsRow;
    this.copyright = copyright;
    this.copyrightGuide = copyrightGuide;
    this.learnMoreRow = learnMoreRow;
    this.licensingRow = licensingRow;
    this.poweredByRow = poweredByRow;
    this.provideFeedbackRow = provideFeedbackRow;
    this.userInfoGroup = userInfoGroup;
  }

  /**
   * Implementations store the model and schedule a rebind. Reading it back through getViewModel
   * does not refresh any views.
   */
  public abstract void setViewModel(@Nullable AboutViewModel viewModel);

  @Nullable
  public AboutViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates about_fragment and returns its binding. root and attachToRoot have
    // the same meaning as in LayoutInflater.inflate.
    return ViewDataBinding.<AboutFragmentBinding>inflateInternal(inflater, R.layout.about_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the inflated view is returned unattached for the
    // caller to place.
    return ViewDataBinding.<AboutFragmentBinding>inflateInternal(inflater, R.layout.about_fragment, null, false, component);
  }

  @NonNull
  public static AboutFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AboutFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must already have been inflated from about_fragment. The cast assumes bind returns
    // the binding class for that layout.
    return (AboutFragmentBinding)bind(component, view, R.layout.about_fragment);
  }
}
